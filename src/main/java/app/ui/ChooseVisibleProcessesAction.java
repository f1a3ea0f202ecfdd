package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that lets the user choose which processes the simulator shows.
 */
public final class ChooseVisibleProcessesAction extends AbstractAction {
    private Simulator simulator;

    public ChooseVisibleProcessesAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Forwards to the simulator; the action keeps no state besides that simulator reference.
        simulator.chooseVisibleProcesses();
    }
}
