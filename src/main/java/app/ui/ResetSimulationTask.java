package app.ui;

import com.talvitec.gui.simulator.Simulator2;

/**
 * Resets the simulator state and then clears the busy flag, in that order.
 */
public final class ResetSimulationTask implements Runnable {
    private Simulator2 simulator;

    public ResetSimulationTask(Simulator2 simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void run() {
        Simulator2.resetState(simulator);
        Simulator2.setBusy(simulator, false);
    }
}
