package app.ui;

import com.talvitec.gui.simulator.Simulator;

/**
 * Applies the simulator's pending display updates and then clears its updating flag, in that
 * order.
 */
public final class UpdateDisplayTask implements Runnable {
    private Simulator simulator;

    public UpdateDisplayTask(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void run() {
        Simulator.updateDisplay(simulator);
        // If updateDisplay throws, this line is never reached and the flag stays set.
        Simulator.clearUpdating(simulator, false);
    }
}
