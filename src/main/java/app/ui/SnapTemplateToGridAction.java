/*
 * Swing action that, when fired, asks the trimmer to snap its template to the grid; the event is
 * ignored.
 */
package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SnapTemplateToGridAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public SnapTemplateToGridAction(PTEditorTrimmer editor) {
        trimmer = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        trimmer.snapTemplateToGrid();
    }
}
