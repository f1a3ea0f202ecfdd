/*
 * Runnable that shows a verification's outcome in an information dialog and then clears the
 * simulator's trace. The optional error text is passed along with the result, and the dialog icon
 * comes from the result character.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

import javax.swing.JOptionPane;

/**
 * Displays error messages from the verifier thread.
 */
public final class VerificationErrorTask implements Runnable {

    private Verification verification;

    private String error;

    private char result;
    
    public VerificationErrorTask(Verification application, String error, char r) {
        this.verification = application;
        this.error = error;
        this.result = r;
    }

    public final void run() {
        String m = "";
        
        // A null or empty error leaves m empty; otherwise it ends with a newline before being
        // handed to getResultMessage.
        if (error != null && error.length() > 0)    
            m += error + "\n";

        verification.inspector.setEnabled(true);

        JOptionPane.showMessageDialog(verification.inspector,
            Verification.getResultMessage(verification, result, m),
            Verification.getLocale().getString("v_loadWarningTitle"),
            JOptionPane.INFORMATION_MESSAGE, Verification.getResultIcon(verification, result));

        // Runs only after the user closes the dialog, since showMessageDialog blocks until then.
        verification.simulator.loadTrace(null);
    }
}
