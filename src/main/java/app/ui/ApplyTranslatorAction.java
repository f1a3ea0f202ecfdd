package app.ui;

import com.talvitec.gui.simulator.PTDisplayPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that sets the panel's own translator on its view.
 */
public final class ApplyTranslatorAction extends AbstractAction {
    private PTDisplayPanel component;

    public ApplyTranslatorAction(PTDisplayPanel component) {
        this.component = component;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        component.view.setTranslator(component.translator);
    }
}
