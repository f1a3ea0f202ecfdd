/*
 * Sets confirmed before disposing, because disposal ends showModal's blocking setVisible call,
 * which then reads the flag and copies the selection back.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Confirms the selection and closes this dialog.
 */
final class OkListener implements ActionListener {

    OkListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    private SelectionDialog dialog;

    public final void actionPerformed(ActionEvent e) {
        dialog.confirmed = true;
        dialog.dispose();
    }
}
