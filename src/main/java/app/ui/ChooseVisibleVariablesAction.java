package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that lets the user choose which variables and clocks the simulator shows.
 */
public final class ChooseVisibleVariablesAction extends AbstractAction {
    private Simulator simulator;

    public ChooseVisibleVariablesAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Forwards to the simulator; the action keeps no state besides that simulator reference.
        simulator.chooseVisibleVariables();
    }
}
