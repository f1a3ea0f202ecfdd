/*
 * Takes the simulator's selected choice when the user double-clicks while a selectable choice is
 * selected.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public final class ChoiceDoubleClickListener extends MouseInputAdapter {
    private Simulator simulator;

    public ChoiceDoubleClickListener(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent) {
        int index;
        // The index test runs first, so a negative selectedChoice, meaning none is selected, never
        // indexes the choices array; a single click does nothing.
        if (((index = simulator.choiceViewModel.selectedChoice) >= 0)
                && (mouseEvent.getClickCount() > 1)
                && (simulator.choiceViewModel.choices[index].isSelectable())) {
            simulator.takeSelectedChoice();
        }
    }
}
