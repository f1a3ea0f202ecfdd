/*
 * Moves the simulator's trace selection forward one entry each run; at the last entry it instead
 * passes null to setSimulationRunnable.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

public final class StepForwardTask implements Runnable {
    private Simulator simulator;

    public StepForwardTask(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void run() {
        int selectedIndex = this.simulator.getSelectedTraceIndex();
        // Example: with 5 entries, index 3 moves to 4, and at index 4 the else branch runs.
        if (selectedIndex < this.simulator.traceList.getModel().getSize() - 1) {
            this.simulator.selectTraceIndex(selectedIndex + 1);
        } else {
            Simulator.setSimulationRunnable(this.simulator, null);
        }
    }
}
