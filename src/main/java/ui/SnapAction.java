package ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * <h3>SnapAction: </h3> turns snapping to the grid on or off, following the state of the toggling button
 * 
 */
public final class SnapAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public SnapAction(PTEditorTrimmer pte) {
        trimmer = pte;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.trimmer.setSnapToGrid(((AbstractButton) ae.getSource()).isSelected());
    }
}
