/*
 * Renders a cell holding a Problem as an error or warning icon with no text; both icons are loaded
 * once from the class path.
 */
package ui;

import com.talvitec.engine.Problem;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a problem as the icon of its kind, error or warning.
 */
public final class ProblemIconRenderer extends DefaultTableCellRenderer {
    private static final ImageIcon ERROR = new ImageIcon(ClassLoader.getSystemResource("com/talvitec/resource/images/problemError.png"));
    private static final ImageIcon WARNING = new ImageIcon(ClassLoader.getSystemResource("com/talvitec/resource/images/problemWarning.png"));

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Passing null instead of the problem leaves the label's text empty, while the superclass
        // still applies selection and focus colours.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        // A value that is not a Problem throws here.
        label.setIcon(((Problem) value).isError() ? ERROR : WARNING);
        return label;
    }
}
