/*
 * Action that switches the editor trimmer to the nail tool, picked by its string key; it holds
 * only the trimmer passed to its constructor.
 */
package ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <h3>NailToolAction: </h3> selects the nail tool
 * 
 */
public final class NailToolAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public NailToolAction(PTEditorTrimmer pte) {
        trimmer = pte;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.trimmer.setTool("select-nail-tool", true);
    }
}
