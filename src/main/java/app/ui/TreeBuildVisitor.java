/*
 * Stores a "#tree.children" vector on the document and on each template visited, and the tree
 * model reads these vectors as child lists. A document lists its declaration property, then its
 * nodes in order, then its system property; a template lists only its declaration.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.util.Vector;

final class TreeBuildVisitor extends AbstractVisitor {
    TreeBuildVisitor(SystemTreeModel systemTreeModel) {
    }

    private static Property getOrCreateProperty(Element element, String name) {
        Property property;
        // A missing local property is created as an empty string, so each child list has a
        // property to show even in a new document.
        if ((property = element.getLocalProperty(name)) == null) {
            property = element.setProperty(name, "");
        }
        return property;
    }

    @Override
    public final void visitDocument(Document document) {
        Vector vector;
        (vector = new Vector()).add(getOrCreateProperty(document, "declaration"));
        for (Node node = document.getFirst(); node != null; node = node.getNext()) {
            vector.add(node);
        }
        vector.add(getOrCreateProperty(document, "system"));
        document.setProperty("#tree.children", vector);
        super.visitDocument(document);
    }

    public final void visitTemplate(Template template) {
        Vector vector;
        (vector = new Vector()).add(getOrCreateProperty(template, "declaration"));
        template.setProperty("#tree.children", vector);
    }

}
