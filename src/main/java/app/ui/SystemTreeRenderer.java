package app.ui;

import com.talvitec.model.core2.Element;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each node as the value of the property its "#tree.label" names: the caption of the
 * document and of the declarations, the name of a template.
 */
final class SystemTreeRenderer extends DefaultTreeCellRenderer {
    SystemTreeRenderer(SystemTree tree) {
    }

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Every node must be an Element; any other value throws ClassCastException.
        Element element = (Element) value;
        // Two lookups: "#tree.label" gives a property name, and that property's value is what the
        // default renderer turns into text.
        return super.getTreeCellRendererComponent(tree,
                element.getPropertyValue((String) element.getPropertyValue("#tree.label")),
                selected, expanded, leaf, row, hasFocus);
    }
}
