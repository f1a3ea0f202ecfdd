package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that puts the inspector's speed control back to its default rate.
 */
public final class ResetSpeedAction extends AbstractAction {
    private SystemInspector inspector;

    public ResetSpeedAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Only reset when the speed can currently be changed
        if (SystemInspector.getSpeedControl(this.inspector).isEnabled()) {
            // Speed 1.0 is the default rate; the action does nothing while the control is
            // disabled.
            SystemInspector.getSpeedControl(this.inspector).setSpeed(1.0);
        }
    }
}
