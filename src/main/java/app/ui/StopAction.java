package app.ui;

import com.talvitec.gui.simulator.Simulator2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that lets the user choose which variables and clocks the simulator shows.
 */
public final class StopAction extends AbstractAction {
    private Simulator2 simulator;

    public StopAction(Simulator2 simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        simulator.chooseVisibleVariables();
    }
}
