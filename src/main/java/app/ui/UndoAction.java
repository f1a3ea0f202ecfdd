/*
 * Calls undo on the given inspector's document and swallows CannotUndoException, so a refused undo
 * ends the action quietly and does not propagate to the event thread.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.CannotUndoException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class UndoAction extends AbstractAction {

    public UndoAction(SystemInspector systemInspector) {
        super();
        this.systemInspector = systemInspector;
    }

    private SystemInspector systemInspector;

    public final void actionPerformed(ActionEvent e) {
        try {
            SystemInspector.documentOf(systemInspector).undo();
        } catch (CannotUndoException E) { /* Ignore */ }
    }
}
