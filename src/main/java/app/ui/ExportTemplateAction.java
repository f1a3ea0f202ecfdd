/*
 * Swing action that, when fired, opens the default export dialog of the template view owned by the
 * trimmer's control.
 */
package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ExportTemplateAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public ExportTemplateAction(PTEditorTrimmer editor) {
        trimmer = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Exports the template shown in the trimmer's canvas.
        PTEditorTrimmer.getControl(trimmer).templateView.showDefaultExportDialog();
    }
}
