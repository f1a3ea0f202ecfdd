package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.util.Observable;
import java.util.Observer;

/**
 * Rebuilds the simulator's process panels on any notification, whatever its source or argument.
 */
public final class SimulatorUpdateObserver implements Observer {
    private Simulator simulator;

    public SimulatorUpdateObserver(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void update(Observable observable, Object o) {
        simulator.rebuildProcessPanels();
    }
}
