/*
 * Takes the simulator's selected choice when run, but only when a current state exists and
 * selectedChoice is not negative.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

public final class TakeSelectedChoiceTask implements Runnable {
    private Simulator simulator;

    public TakeSelectedChoiceTask(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void run() {
        if (((simulator.currentState) != null) && (simulator.choiceViewModel.selectedChoice >= 0)) {
            simulator.takeSelectedChoice();
        }
    }
}
