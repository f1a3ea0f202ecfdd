/*
 * Shows the SystemTreeModel with single selection and keeps that selection in step with a shared
 * value in both directions. Tree clicks write the value through TreeSelectionSync, and changes to
 * the value select the matching node here.
 */
package app.ui;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class SystemTree extends JTree implements Observer {
    private ObservableValue model;

    public SystemTree(ObservableValue document, ObservableValue source) {
        super(new SystemTreeModel(document, source));
        SystemTreeRenderer systemTreeRenderer;
        setCellRenderer(systemTreeRenderer = new SystemTreeRenderer(this));
        setCellEditor(new TreeNodeEditor(this, this, systemTreeRenderer));
        setEditable(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setRootVisible(true);
        setInvokesStopCellEditing(true);
        // Expands the root row so that the document's children show from the start.
        expandRow(0);
        putClientProperty("JTree.lineStyle", "Angled");
        addTreeSelectionListener(new TreeSelectionSync(this, source));
        source.addObserver(this);
        model = source;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        Element selected;
        if ((selected = (Element) model.getValue()) != null) {
            // The ancestors are counted first, then the array is filled from the end. An element
            // two levels below the root gives [root, parent, element].
            int i = 0;
            for (Element element = selected; element != null; element = element.getParent()) {
                i++;
            }
            Object[] path = new Object[i];
            for (i--; i >= 0; i--) {
                path[i] = selected;
                selected = selected.getParent();
            }
            setSelectionPath(new TreePath(path));
            return;
        }
        // A null value clears the tree selection.
        clearSelection();
    }

    @Override
    public final boolean isPathEditable(TreePath treePath) {
        // Only templates can be edited in place; the model stores the edited text as their name.
        return treePath.getLastPathComponent() instanceof Template;
    }

}
