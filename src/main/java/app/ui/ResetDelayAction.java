package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;

/**
 * Action that sets the delay before the chosen transition back to zero.
 */
public final class ResetDelayAction extends AbstractAction {
    private Simulator simulator;

    public ResetDelayAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Passes an exact BigDecimal zero, the type the simulator uses for times.
        simulator.updateTimeDisplays(BigDecimal.ZERO);
    }
}
