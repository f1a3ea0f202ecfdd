package app.ui;

import com.talvitec.model.core2.Element;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;

/**
 * Edits a template's name in the tree; SystemTreeModel.valueForPathChanged stores the result.
 */
final class TreeNodeEditor extends DefaultTreeCellEditor {
    TreeNodeEditor(SystemTree tree, SystemTree owner, SystemTreeRenderer renderer) {
        super(tree, renderer);
    }

    @Override
    public final Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row) {
        // The superclass creates editingComponent, which has to exist before its text is set
        // below.
        Component component = super.getTreeCellEditorComponent(tree, value, selected, expanded, leaf, row);
        // Only templates are editable (SystemTree.isPathEditable), so the edit starts from the name.
        ((JTextComponent) editingComponent).setText((String) ((Element) value).getPropertyValue("name"));
        // The returned component contains editingComponent, so the name set above is what the user
        // edits.
        return component;
    }
}
