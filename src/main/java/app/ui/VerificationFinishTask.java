/*
 * Runnable that, when run, only calls hideDialog on the verification it was given at construction.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

/**
 * Terminates the whole thing.
 */
public final class VerificationFinishTask implements Runnable {

    private Verification verification;
    
    public VerificationFinishTask(Verification application) {
        this.verification = application;
    }

    public final void run() {
        verification.hideDialog();
    }
}
