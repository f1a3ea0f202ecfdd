package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that fires the selected transition after the chosen delay.
 */
public final class FireTransitionAction extends AbstractAction {
    private Simulator simulator;

    public FireTransitionAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // The simulator uses its own selected choice and delay; nothing from the event is used.
        simulator.takeSelectedChoice();
    }
}
