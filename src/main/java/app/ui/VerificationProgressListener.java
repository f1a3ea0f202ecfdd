/*
 * Timer listener that copies the verification's current progress count into its progress bar on
 * each timer event, so the bar advances only as often as the timer fires.
 */
package app.ui;

import com.talvitec.gui.verifier.Verification;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the timer in order to update the progressbar.
 */
public final class VerificationProgressListener implements ActionListener {

    private Verification verification;
    
    public VerificationProgressListener(Verification application) {
        this.verification = application;
    }

    public final void actionPerformed(ActionEvent a) {
        Verification.getProgress(verification).setValue(Verification.getCurrent(verification));
    }
}
