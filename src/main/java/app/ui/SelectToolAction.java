/*
 * Swing action that switches the trimmer to the tool named select-select-tool, passing true to
 * setTool.
 */
package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <h3>SelectToolAction: </h3> selects the select tool
 * 
 */
public final class SelectToolAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public SelectToolAction(PTEditorTrimmer pte) {
        trimmer = pte;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.trimmer.setTool("select-select-tool", true);
    }
}
