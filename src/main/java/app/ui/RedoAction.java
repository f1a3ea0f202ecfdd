package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RedoAction extends AbstractAction {

    public RedoAction(SystemInspector systemInspector) {
        super();
        this.systemInspector = systemInspector;
    }

    private SystemInspector systemInspector;

    public final void actionPerformed(ActionEvent e) {
        // Nothing to redo throws CannotRedoException; SafeRedoAction is the variant that ignores it.
        SystemInspector.documentOf(systemInspector).redo();
    }
}
