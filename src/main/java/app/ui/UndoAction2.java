package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class UndoAction2 extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public UndoAction2(PTEditorTrimmer p4e) {
        trimmer = p4e;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Exports the template shown in the trimmer's canvas.
        PTEditorTrimmer.getControl(trimmer).templateView.showDefaultExportDialog();
    }
}
