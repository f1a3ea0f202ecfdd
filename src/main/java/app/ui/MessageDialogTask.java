/*
 * Runnable that shows a fixed message in a modal message dialog whose parent is the verification's
 * inspector component.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

import javax.swing.JOptionPane;

/**
 * Displays message dialog.
 */
public final class MessageDialogTask implements Runnable {

    private Verification verification;
    
    private String message;
    
    public MessageDialogTask(Verification application, String message) {
        this.verification = application;
        this.message = message;
    }

    /**
     * Opens a Swing dialog, so it belongs on the event dispatch thread; showMessageDialog blocks
     * until the user closes it.
     */
    public final void run() {
        JOptionPane.showMessageDialog(
            verification.inspector, message);
    }
}
