/*
 * Shows the simulator's choice model as a single-selection list and keeps the list's selection and
 * the model's chosen index in step both ways. The model pushes a new choice array through
 * onChoiceViewModelChanged and a new chosen index through onEdgesChanged. A row the user clicks
 * goes back to the simulator through pickChoice, which the valueChanged guard limits to user
 * picks.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.AbstractTransition;
import com.talvitec.model.system.concrete.ConcreteTransition;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List of the enabled transitions of the simulator's {@link ChoiceViewModel}. Clicking a row picks
 * it in the simulator; rows that cannot fire are drawn disabled.
 */
public final class ChoiceView extends JList implements SimulatorListener, ListSelectionListener, ListCellRenderer {
    private Simulator simulator;
    private ChoiceViewModel model;
    private final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

    public ChoiceView(Simulator simulator) {
        this.simulator = simulator;
        // The model is taken from the simulator once, and the view stays registered with that same
        // model.
        this.model = simulator.choiceViewModel;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(this);
        addListSelectionListener(this);
        model.addListener(this);
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Each row shows the description of the transition's edges, drawn by the shared default
        // renderer instead of the transition itself.
        ConcreteTransition choice = (ConcreteTransition) value;
        Component c = renderer.getListCellRendererComponent(list, AbstractTransition.describe(choice.getEdges()), index, isSelected, cellHasFocus);
        // A row is enabled only while both the list and the transition are selectable.
        c.setEnabled(list.isEnabled() && choice.isSelectable());
        return c;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Only a row the user picks differs from the model's choice; the view following the model
        // does not.
        if (getSelectedIndex() != model.selectedChoice) {
            simulator.pickChoice(getSelectedIndex());
        }
    }

    @Override
    public final void onChoiceViewModelChanged(ChoiceViewModel model) {
        // Replacing the data clears the list's selection; fireChoicesChanged calls onEdgesChanged
        // right after, which restores the model's index.
        setListData(model.choices);
    }

    @Override
    public final void onEdgesChanged() {
        if (model.selectedChoice != getSelectedIndex()) {
            // Index -1 means no choice, so the selection is cleared rather than passed on as an
            // index.
            if (model.selectedChoice == -1) {
                clearSelection();
            } else {
                setSelectedIndex(model.selectedChoice);
                ensureIndexIsVisible(model.selectedChoice);
            }
        }
    }

    /**
     * reset follows onSelectionCleared with a full refresh of choices and index, so these notices
     * need no work here.
     */
    @Override
    public final void onStateChanged() {
    }

    @Override
    public final void onSelectionCleared() {
    }

    @Override
    public final void onSimulationStopped() {
    }
}
