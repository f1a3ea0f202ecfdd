/*
 * Action that switches the editor trimmer to the branch point tool, picked by its string key; it
 * holds only the trimmer passed to its constructor.
 */
package ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <h3>BranchPointToolAction: </h3> selects the branch point tool
 * 
 */
public final class BranchPointToolAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public BranchPointToolAction(PTEditorTrimmer pte) {
        trimmer = pte;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.trimmer.setTool("select-branch-point-tool", true);
    }
}
