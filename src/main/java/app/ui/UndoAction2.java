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
        // Only refreshes the control obtained from the trimmer through the static accessor.
        PTEditorTrimmer.getControl(trimmer).refreshControl();
    }
}
