package app.ui;

import com.talvitec.gui.simulator.Simulator2;

/**
 * Applies the simulator's pending display updates and then clears its updating flag, in that
 * order.
 */
public final class UpdateDisplayTask implements Runnable {
    private Simulator2 simulator;

    public UpdateDisplayTask(Simulator2 simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void run() {
        Simulator2.updateDisplay(simulator);
        Simulator2.clearUpdating(simulator, false);
    }
}
