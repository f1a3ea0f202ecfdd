package app.ui;

import com.talvitec.gui.simulator.Simulator2;

/**
 * Takes the selected choice only when a current state exists and a choice is selected.
 */
public final class TakeSelectedChoiceTask implements Runnable {
    private Simulator2 simulator;

    public TakeSelectedChoiceTask(Simulator2 simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void run() {
        if (((simulator.currentState) != null) && (simulator.choiceViewModel.selectedChoice >= 0)) {
            simulator.takeSelectedChoice();
        }
    }
}
