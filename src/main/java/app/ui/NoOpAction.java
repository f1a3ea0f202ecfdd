/*
 * Action that does nothing when fired; the simulator passed to the constructor is neither read nor
 * stored.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class NoOpAction extends AbstractAction {
    public NoOpAction(Simulator simulator) {
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
    }
}
