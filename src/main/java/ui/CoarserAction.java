/*
 * Action that asks the editor trimmer to enlarge its grid each time it fires; how far it grows is
 * left to the trimmer.
 */
package ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <h3>CoarserAction: </h3> makes the grid coarser
 * 
 */
public final class CoarserAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public CoarserAction(PTEditorTrimmer pte) {
        trimmer = pte;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.trimmer.enlargeGrid();
    }
}
