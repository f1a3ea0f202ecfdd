package app.ui;

import com.talvitec.gui.simulator.PTDisplayPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that exports the panel's view, with its labels translated by the panel's translator.
 */
public final class ExportProcessViewAction extends AbstractAction {
    private PTDisplayPanel component;

    public ExportProcessViewAction(PTDisplayPanel component) {
        this.component = component;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Passes the panel's translator, so the export uses the same label translation as the
        // panel.
        component.view.showExportDialog(component.translator);
    }
}
