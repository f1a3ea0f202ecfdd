/*
 * Ticks every row through the dialog's list model, which sets all selected flags to true and
 * refreshes the whole list.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Selects all items in the list.
 */
final class SelectAllListener implements ActionListener {

    SelectAllListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    private SelectionDialog dialog;

    public final void actionPerformed(ActionEvent e) {
        dialog.listModel.selectAll();
    }
}
