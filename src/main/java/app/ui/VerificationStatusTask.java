/*
 * Runnable that hands a stored integer state, together with the verification, to
 * Verification.showPropertyStart, deferring that call until the task is run.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

/**
 * Displays the status line for the current property.
 */
public final class VerificationStatusTask implements Runnable {

    private Verification verification;

    private int state;
    
    public VerificationStatusTask(Verification application, int state) {
        this.verification = application;
        this.state = state;
    }

    public final void run() {
        Verification.showPropertyStart(verification, state);
    }
}
