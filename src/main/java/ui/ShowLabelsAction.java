package ui;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * <h3>ShowLabelsAction: </h3> shows or hides the labels named by the action command (guard,
 * select, sync, assign, invariant), following the state of the toggling button
 * 
 */
public final class ShowLabelsAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public ShowLabelsAction(PTEditorTrimmer pte) {
        trimmer = pte;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.trimmer.setLabelsVisible(ae.getActionCommand(),
                ((AbstractButton) ae.getSource()).isSelected());
    }
}
