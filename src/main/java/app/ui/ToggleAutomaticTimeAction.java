package app.ui;

import com.talvitec.gui.simulator.Simulator2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts or stops the replay of the trace.
 */
public final class ToggleAutomaticTimeAction extends AbstractAction {
    private Simulator2 simulator;

    public ToggleAutomaticTimeAction(Simulator2 simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        Simulator2.setSimulationRunnable(simulator, Simulator2.getSimulateTraceRunnable(simulator));
    }
}
