package ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * <h3>GridOnAction: </h3> shows or hides the grid, following the state of the toggling button
 * 
 */
public final class GridOnAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public GridOnAction(PTEditorTrimmer pte) {
        trimmer = pte;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.trimmer.setGridVisible(((AbstractButton) ae.getSource()).isSelected());
    }
}
