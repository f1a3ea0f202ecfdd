package app.ui;

import com.talvitec.gui.simulator.Simulator2;

import java.util.Observable;
import java.util.Observer;

/**
 * Rebuilds the simulator's process panels on any notification, whatever its source or argument.
 */
public final class SimulatorUpdateObserver implements Observer {
    private Simulator2 simulator;

    public SimulatorUpdateObserver(Simulator2 simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void update(Observable observable, Object o) {
        simulator.rebuildProcessPanels();
    }
}
