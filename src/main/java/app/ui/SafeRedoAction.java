/*
 * Swing action that redoes the last undone step on the inspector's document, treating a redo that
 * cannot happen as a silent no-op.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.CannotRedoException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SafeRedoAction extends AbstractAction {
    private SystemInspector inspector;

    public SafeRedoAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        try {
            // The document is fetched anew on each event rather than stored at construction.
            SystemInspector.documentOf(this.inspector).redo();
        } catch (CannotRedoException ignored) {
            // Nothing to redo
        }
    }
}
