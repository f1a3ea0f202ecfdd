/*
 * Serves the current document as a Swing tree whose child lists come from a "#tree.children"
 * vector that TreeBuildVisitor stores on each element. When the document value changes, listeners
 * are detached from the old prototype and attached to the new one, and the child lists are
 * rebuilt. A structure-changed event from the root then makes the tree reload. Structure and
 * property listeners keep the view current after that.
 */
package app.ui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Template;
import com.talvitec.model.core2.Visitor;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class SystemTreeModel implements TreeModel {
    /**
     * Holds tree listeners as pairs of class and listener; both this class and
     * PropertyTreeListener walk it.
     */
    EventListenerList listeners;
    ObservableValue document;
    ObservableValue selection;
    private Visitor attachVisitor;
    private Visitor detachVisitor;
    EventListener structureListener;
    EventListener propertyListener;

    public SystemTreeModel(ObservableValue document, ObservableValue selection) {
        super();
        listeners = new EventListenerList();
        attachVisitor = new ListenerAttachVisitor(this);
        detachVisitor = new ListenerDetachVisitor(this);
        structureListener = new TreeStructureListener(this);
        propertyListener = new PropertyTreeListener(this);
        this.document = document;
        this.selection = selection;
        document.addObserver(new SystemTreeDocumentObserver(this));
        // Called with null so that the initial document, if there is one, gets listeners and child
        // lists without detaching anything.
        documentChanged(null);
    }

    void rebuild(Document document) {
        document.acceptSafe(new TreeBuildVisitor(this));
        fireStructureChanged(new TreeModelEvent(this, new TreePath(getRoot())));
    }

    final void documentChanged(Document previous) {
        if (previous != null) {
            // Detaching walks the old document's prototype, the same place attaching used, so each
            // listener that was added is removed.
            previous.getPrototype().acceptSafe(detachVisitor);
        }
        Document current;
        // A null current document leaves the old child lists in place and fires no event.
        if ((current = (Document) document.getValue()) != null) {
            current.getPrototype().acceptSafe(attachVisitor);
            rebuild(current);
        }
    }

    @Override
    public final Object getRoot() {
        return document.getValue();
    }

    private static Vector childrenOf(Object node) {
        return (Vector) ((Element) node).getPropertyValue("#tree.children");
    }

    @Override
    public final boolean isLeaf(Object node) {
        // An element without a stored children vector is a leaf.
        return childrenOf(node) == null;
    }

    @Override
    public final int getChildCount(Object node) {
        Vector vector;
        return (vector = childrenOf(node)) == null ? 0 : vector.size();
    }

    @Override
    public final Object getChild(Object node, int index) {
        return childrenOf(node).get(index);
    }

    @Override
    public final int getIndexOfChild(Object parent, Object child) {
        // Returns -1 when the child is not in the parent's vector.
        return childrenOf(parent).indexOf(child);
    }

    @Override
    public final void valueForPathChanged(TreePath path, Object value) {
        Object lastPathComponent;
        // Only templates accept an edited value, which is stored as their name; other nodes ignore
        // it.
        if ((lastPathComponent = path.getLastPathComponent()) instanceof Template) {
            ((Template) lastPathComponent).setProperty("name", value.toString());
        }
    }

    @Override
    public final void addTreeModelListener(TreeModelListener listener) {
        listeners.add(TreeModelListener.class, listener);
    }

    @Override
    public final void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(TreeModelListener.class, listener);
    }

    private void fireStructureChanged(TreeModelEvent event) {
        if (listeners != null) {
            Object[] listenerList;
            // Listeners are called in reverse order of registration, stepping over the class slot
            // of each pair.
            for (int i = (listenerList = listeners.getListenerList()).length - 2; i >= 0; i -= 2) {
                if (listenerList[i] == TreeModelListener.class) {
                    ((TreeModelListener) listenerList[i + 1]).treeStructureChanged(event);
                }
            }
        }
    }

}
