package app.ui;

import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.concrete.ConcreteTransition;
import com.talvitec.model.system.concrete.Limit;

import java.math.BigDecimal;
import java.util.Arrays;

import javax.swing.event.EventListenerList;

/**
 * The transitions enabled in the simulator's current state, the chosen one (-1 for none) and the
 * delay before it fires, relative to the state.
 */
public final class ChoiceViewModel {
    /**
     * Every notification below walks this list.
     */
    public EventListenerList listeners = new EventListenerList();
    public ConcreteTransition[] choices = new ConcreteTransition[0];
    public int selectedChoice = -1;
    public BigDecimal time = BigDecimal.ZERO;
    /**
     * The longest delay the invariants of the current state allow.
     */
    public Limit invariant;

    public final void addListener(SimulatorListener listener) {
        listeners.add(SimulatorListener.class, listener);
    }

    /**
     * Drops the choices and the chosen one, and sets the delay back to zero.
     */
    public final void reset() {
        choices = new ConcreteTransition[0];
        selectedChoice = -1;
        time = BigDecimal.ZERO;
        // Listeners hear that the selection was cleared before they get the new, empty choices.
        for (SimulatorListener listener : listeners.getListeners(SimulatorListener.class)) {
            listener.onSelectionCleared();
        }
        fireChoicesChanged();
    }

    /**
     * Only onStateChanged is fired; the choices and the chosen index stay as they are.
     */
    public final void setTime(BigDecimal time) {
        this.time = time;
        for (SimulatorListener listener : listeners.getListeners(SimulatorListener.class)) {
            listener.onStateChanged();
        }
    }

    public final void setInvariant(Limit invariant) {
        // Stored without notifying any listener.
        this.invariant = invariant;
    }

    /**
     * New choices start with none chosen.
     */
    public final void setChoices(ConcreteTransition[] choices) {
        this.choices = choices;
        // Reset because an old index does not point into the new array.
        selectedChoice = -1;
        fireChoicesChanged();
    }

    /**
     * Chooses the choice that fires exactly these edges, or none if no choice does.
     */
    public final void setEdges(SystemEdge[] edges) {
        int index = -1;
        // Stops at the first match, so duplicate choices resolve to the lower index. Arrays.equals
        // needs the same edges in the same order.
        for (int i = 0; i < choices.length && index == -1; i++) {
            if (Arrays.equals(choices[i].getEdges(), edges)) {
                index = i;
            }
        }
        setSelectedChoice(index);
    }

    public final void setSelectedChoice(int index) {
        // Nothing fires for an unchanged index, so choosing the same index twice notifies only
        // once.
        if (index != selectedChoice) {
            selectedChoice = index;
            for (SimulatorListener listener : listeners.getListeners(SimulatorListener.class)) {
                listener.onEdgesChanged();
            }
        }
    }

    private void fireChoicesChanged() {
        // Each listener gets all three calls, in this order, before the next listener is called.
        for (SimulatorListener listener : listeners.getListeners(SimulatorListener.class)) {
            listener.onChoiceViewModelChanged(this);
            listener.onEdgesChanged();
            listener.onStateChanged();
        }
    }
}
