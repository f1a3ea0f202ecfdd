package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;

/**
 * Walks a prototype document and hands every prototype element shown in the tree (one with a
 * "#tree.label") to process, with the name of the property that labels it. The template
 * prototype is the value of "#template", which the walk does not reach by itself.
 */
abstract class ListenerVisitor extends AbstractVisitor {
    public abstract void process(Element element, String propertyName);

    @Override
    public void visitElement(Element element) {
        Object label = element.getPropertyValue("#tree.label");
        // A non-String label throws ClassCastException.
        if (label != null)
            process(element, (String) label);
        // Children are visited after the element itself.
        super.visitElement(element);
    }

    @Override
    public void visitDocument(Document document) {
        // The template prototype is visited after the rest of the document.
        super.visitDocument(document);
        ((Element) document.getPropertyValue("#template")).acceptSafe(this);
    }
}
