/*
 * Registers the tree model's structure listener on each visited element and its property listener
 * on the named property, so that model edits reach the tree.
 */
package app.ui;

import com.talvitec.model.core2.Element;

final class ListenerAttachVisitor extends ListenerVisitor {
    private SystemTreeModel model;

    ListenerAttachVisitor(SystemTreeModel systemTreeModel) {
        model = systemTreeModel;
    }

    @Override
    public final void process(Element element, String propertyName) {
        element.addListener(model.structureListener);
        element.getProperty(propertyName).addListener(model.propertyListener);
    }
}
