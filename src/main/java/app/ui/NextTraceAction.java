/*
 * Calls nextTrace on the simulator given at construction each time the action fires.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that selects the next trace entry.
 */
public final class NextTraceAction extends AbstractAction {
    private Simulator simulator;

    public NextTraceAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        simulator.nextTrace();
    }
}
