/*
 * Reacts when the watched component reports a change of its value or inputValue property: it marks
 * the verification cancelled, cancels the inspector's engine, and appends a localized killing
 * notice to the verifier's status.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.verifier.Verification;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener for cancel function.
 */
public final class VerificationCancelListener implements PropertyChangeListener {

    private Verification verification;
    
    public VerificationCancelListener(Verification application) {
        this.verification = application;
    }

    public final void propertyChange(PropertyChangeEvent e) {
        // Any other property change is ignored.
        if (e.getPropertyName().equals("value")
            || e.getPropertyName().equals(
                    "inputValue")) {
            verification.cancelled = true;
            SystemInspector.engineOf(verification.inspector).cancel();
            verification.verifier.addStatus(Verification.getLocale().getString("v_killing") + '\n');
        }
    }
}
