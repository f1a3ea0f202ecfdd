/*
 * Paints every row of the selection dialog with this one check box, taking its text and tick from
 * the dialog's labels and selected arrays at the row's index.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/*
 * The renderer used for elements in the selection dialog.
 */
final class CheckBoxRenderer extends JCheckBox
implements ListCellRenderer {

    CheckBoxRenderer(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    private SelectionDialog dialog;

    public final Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        setText(dialog.labels[index]);
        setSelected(dialog.selected[index]);
        // Transparent, and isSelected is ignored, so list selection leaves no highlight behind the
        // tick.
        setOpaque(false);
        return this;
    }
}
