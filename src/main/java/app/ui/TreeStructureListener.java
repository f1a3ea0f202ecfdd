/*
 * Rebuilds the tree model's child lists from the current document whenever a node is inserted or
 * removed.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Node;

final class TreeStructureListener extends AbstractEventListener {
    private SystemTreeModel model;

    TreeStructureListener(SystemTreeModel systemTreeModel) {
        model = systemTreeModel;
    }

    public final void afterInsertion(Node parent, Node node) {
        // The selection is saved and set again because the rebuild fires a structure change, which
        // can clear the tree's selection.
        Object obj = model.selection.getValue();
        model.rebuild((Document) model.document.getValue());
        model.selection.setValue(obj);
    }

    public final void afterRemoval(Node parent, Node node) {
        model.rebuild((Document) model.document.getValue());
    }
}
