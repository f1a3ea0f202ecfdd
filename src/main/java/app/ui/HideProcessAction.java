package app.ui;

import com.talvitec.gui.simulator.PTDisplayPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that tells the simulator to hide the process shown by the panel.
 */
public final class HideProcessAction extends AbstractAction {
    private PTDisplayPanel component;

    public HideProcessAction(PTDisplayPanel component) {
        this.component = component;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // The process is identified by the panel's name; the simulator, not the panel, hides it.
        component.simulator.hideProcess(component.name);
    }
}
