/*
 * Calls firstTrace on the simulator given at construction each time the action fires.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that selects the first trace entry.
 */
public final class FirstTraceAction extends AbstractAction {

    private Simulator simulator;

    public FirstTraceAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        simulator.firstTrace();
    }
}
