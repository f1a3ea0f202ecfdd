/*
 * Action that calls increaseZoom on the display panel given at construction each time it fires.
 */
package app.ui;

import com.talvitec.gui.simulator.PTDisplayPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class IncreaseZoomAction extends AbstractAction {
    private PTDisplayPanel component;

    public IncreaseZoomAction(PTDisplayPanel component) {
        this.component = component;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        component.increaseZoom();
    }
}
