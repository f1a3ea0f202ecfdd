package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SimulationStopAction extends AbstractAction {

    public SimulationStopAction(SystemInspector systemInspector) {
        super();
        this.systemInspector = systemInspector;
    }

    private SystemInspector systemInspector;

    public final void actionPerformed(ActionEvent e) {

        // Stops only a running simulation, so repeated presses are harmless.
        if (SystemInspector.getSimulationPanel(systemInspector).isRunning()) {
            SystemInspector.getSimulationPanel(systemInspector).stop();
        }
    }
}
