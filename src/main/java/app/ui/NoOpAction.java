package app.ui;

import com.talvitec.gui.simulator.Simulator2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that does nothing; the simulator argument is accepted and ignored.
 */
public final class NoOpAction extends AbstractAction {
    public NoOpAction(Simulator2 simulator) {
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
    }
}
