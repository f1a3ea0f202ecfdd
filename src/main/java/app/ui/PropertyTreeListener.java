/*
 * Turns a property change into a treeNodesChanged event for the element that owns the property,
 * and sends it to each tree listener registered on the shared model.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

final class PropertyTreeListener extends AbstractEventListener {
    private SystemTreeModel model;

    PropertyTreeListener(SystemTreeModel systemTreeModel) {
        model = systemTreeModel;
    }

    public final void propertyChanged(Property property, String string, Object oldVal, Object newVal) {
        // The event path runs from the root down to the owner's parent. If the owner is not
        // listed under its parent, the index is -1.
        Vector path = new Vector();
        for (Element element = property.getParent().getParent(); element != null;
                element = element.getParent())
            path.add(0, element);
        // The changed node is the property's owner, given as the only child of the event, with its
        // index looked up in the parent's child vector.
        TreeModelEvent treeModelEvent = new TreeModelEvent(
                this,
                new TreePath(path.toArray()),
                new int[]{model.getIndexOfChild(property.getParent().getParent(),
                        property.getParent())},
                new Object[]{property.getParent()});
        if (model.listeners != null) {
            Object[] listenerList;
            // The listener list holds class and listener in pairs, so the loop steps by two from
            // the end and calls listeners in reverse order of registration.
            for (int i = (listenerList = model.listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
                if (listenerList[i] == TreeModelListener.class) {
                    ((TreeModelListener) listenerList[i + 1]).treeNodesChanged(treeModelEvent);
                }
            }
        }
    }

}
