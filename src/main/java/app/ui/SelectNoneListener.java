/*
 * Clears every tick through the dialog's list model, which sets all selected flags to false and
 * refreshes the whole list.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Deselects all items in the list.
 */
final class SelectNoneListener implements ActionListener {

    SelectNoneListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    private SelectionDialog dialog;

    public final void actionPerformed(ActionEvent e) {
        dialog.listModel.selectNone();
    }
}
