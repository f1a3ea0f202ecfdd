/*
 * Removes the structure and property listeners that the attach visitor registered, element by
 * element, so that a replaced document stops notifying the tree model.
 */
package app.ui;

import com.talvitec.model.core2.Element;

final class ListenerDetachVisitor extends ListenerVisitor {
    private SystemTreeModel model;

    ListenerDetachVisitor(SystemTreeModel systemtreemodel) {
        model = systemtreemodel;
    }

    @Override
    public final void process(Element element, String s) {
        element.removeListener(model.structureListener);
        element.getProperty(s).removeListener(model.propertyListener);
    }
}
