/*
 * Disposes the selection dialog without setting its confirmed flag, so showModal returns false and
 * leaves the caller's array unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Closes this dialog immediately.
 */
final class CloseListener implements ActionListener {

    CloseListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    private SelectionDialog dialog;

    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
