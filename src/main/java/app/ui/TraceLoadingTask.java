/*
 * Runnable that prepares the verification's progress bar for loading a trace: it sets the bar's
 * maximum and switches the note text to the localized loading message.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

/**
 * Sets the progress for loading traces.
 */
public final class TraceLoadingTask implements Runnable {

    private Verification verification;

    private int maximum;
    
    public TraceLoadingTask(Verification application, int maximum) {
        this.verification = application;
        this.maximum = maximum;
    }

    public final void run() {
        // Only the maximum is set here; the bar's value is updated separately, for example by
        // VerificationProgressListener.
        Verification.getProgress(verification).setMaximum(maximum);
        Verification.getNote(verification).setText(
               Verification.getLocale().getString("v_loadingTrace"));
    }
}
