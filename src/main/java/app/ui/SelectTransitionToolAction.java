/*
 * Swing action that switches the trimmer to select-transition-tool, the same name that
 * InsertEdgeTool reports from getName.
 */
package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <h3>SelectTransitionToolAction: </h3> selects the transition tool
 * 
 */
public final class SelectTransitionToolAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public SelectTransitionToolAction(PTEditorTrimmer pte) {
        trimmer = pte;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.trimmer.setTool("select-transition-tool", true);
    }
}
