package app.ui;

import com.talvitec.gui.simulator.Simulator2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that selects the next trace entry.
 */
public final class NextTraceAction extends AbstractAction {
    private Simulator2 simulator;

    public NextTraceAction(Simulator2 simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        simulator.nextTrace();
    }
}
