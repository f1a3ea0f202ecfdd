/*
 * Stops simulation by handing null to Simulator.setSimulationRunnable for the simulator that
 * SystemInspector.simulatorOf returns for the given inspector; the event's contents are not used.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SimulationStopAction extends AbstractAction {

    public SimulationStopAction(SystemInspector systemInspector) {
        super();
        this.systemInspector = systemInspector;
    }

    private SystemInspector systemInspector;

    public final void actionPerformed(ActionEvent e) {

        // Stops a running simulation or replay; repeated presses are harmless.
        Simulator.setSimulationRunnable(SystemInspector.simulatorOf(systemInspector), null);
    }
}
