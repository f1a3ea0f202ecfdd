/*
 * Swing action that switches the trimmer to the tool named select-location-tool, passing true to
 * setTool as it stands.
 */
package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <h3>SelectLocationToolAction: </h3> selects the location tool
 * 
 */
public final class SelectLocationToolAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public SelectLocationToolAction(PTEditorTrimmer pte) {
        trimmer = pte;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {

        this.trimmer.setTool("select-location-tool", true);
    }
}
