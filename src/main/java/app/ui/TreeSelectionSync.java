/*
 * Copies the tree's last selected node into the shared selection value on each selection change; a
 * cleared selection writes null.
 */
package app.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class TreeSelectionSync implements TreeSelectionListener {
    private ObservableValue model;
    private SystemTree tree;

    TreeSelectionSync(SystemTree systemTree, ObservableValue source) {
        this.tree = systemTree;
        this.model = source;
    }

    @Override
    public final void valueChanged(TreeSelectionEvent treeselectionevent) {
        this.model.setValue(tree.getLastSelectedPathComponent());
    }
}
