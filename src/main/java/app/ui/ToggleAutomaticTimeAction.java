/*
 * Swing action for one simulator: each time it is performed, it hands the simulator's trace-replay
 * runnable, read from Simulator.getSimulateTraceRunnable, to Simulator.setSimulationRunnable.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts or stops the replay of the trace.
 */
public final class ToggleAutomaticTimeAction extends AbstractAction {
    private Simulator simulator;

    public ToggleAutomaticTimeAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        Simulator.setSimulationRunnable(simulator, Simulator.getSimulateTraceRunnable(simulator));
    }
}
