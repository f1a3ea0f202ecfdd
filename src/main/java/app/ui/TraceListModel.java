/*
 * Holds a simulation trace as a vector of transition records, each carrying its target state, and
 * shows it as a flat list in which even rows are states and odd rows are transitions. Entry k
 * gives state row 2k and, for k above zero, transition row 2k-1, so n entries make 2n-1 rows.
 * insert cuts the trace after a chosen state, appends a transition and times its target by the
 * record's delay. findIndex searches the state times.
 */
package app.ui;

import com.talvitec.model.system.AbstractTransition;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.concrete.ConcreteState;
import com.talvitec.model.system.concrete.ConcreteTransitionRecord;

import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.AbstractListModel;

public class TraceListModel extends AbstractListModel {
    /**
     * The first entry has null transition parts and only carries the initial state.
     */
    private Vector entries;
    /**
     * After insert this equals getSize(), one past the last row. reset sets it to 0, which marks
     * every row as pending until the next insert.
     */
    private int lastIndex;
    /**
     * True when assertions are off for this class, so the checks below run only when assertions
     * are enabled.
     */
    private static boolean assertionsDisabled = !TraceListModel.class.desiredAssertionStatus();

    public TraceListModel() {
        super();
        entries = new Vector();
        lastIndex = 0;
    }

    public final void reset(ConcreteState state) {
        int i = getSize();
        entries = new Vector();
        lastIndex = 0;
        // Removal is fired only for a non-empty old list, because the interval 0 to -1 would not
        // name a row.
        if (i > 0) {
            fireIntervalRemoved(this, 0, i - 1);
        }
        if (state != null) {
            // The initial state is set to time zero, because the times of later states are summed
            // from it.
            state.setTime(BigDecimal.ZERO);
            entries.add(new ConcreteTransitionRecord(null, null, state));
            fireIntervalAdded(this, 0, 0);
        }
    }

    public final void insert(int pos, AbstractTransition transToInsert) {
        if (!assertionsDisabled && pos < 0) {
            throw new AssertionError("pos cant be negative");
        }
        if (!assertionsDisabled && pos >= getSize()) {
            throw new AssertionError("pos must be within range");
        }
        if (!assertionsDisabled && !isStateIndex(pos)) {
            throw new AssertionError("pos must be a state");
        }

        int oldSize = getSize();
        int lastKeptEntry;
        // Example: pos 4 with 5 entries (9 rows) keeps entries 0 to 2 and removes entries 4 and 3,
        // which are rows 5 to 8.
        if ((lastKeptEntry = pos / 2) < entries.size()) {
            for (int i = entries.size() - 1; i > lastKeptEntry; i--) {
                entries.remove(i);
            }
            // The removed rows end at oldSize - 1. At the last state none are removed and the
            // event names the row after it, on which the simulator clears its selection and so
            // asks for the new state again.
            fireIntervalRemoved(this, pos + 1, Math.max(oldSize - 1, pos + 1));
        }

        SystemState systemState = transToInsert.getTarget();
        if (systemState instanceof ConcreteState && transToInsert instanceof ConcreteTransitionRecord) {
            ConcreteState lastConcreteState;
            // The new state's time is the time of the state at pos plus the record's delay: time 3
            // and delay 1.5 give 4.5.
            if (isStateIndex(pos)) {
                lastConcreteState = (ConcreteState) getElementAt(pos);
            } else {
                if (!assertionsDisabled && pos - 1 < 0) {
                    throw new AssertionError();
                }
                lastConcreteState = (ConcreteState) getElementAt(pos - 1);
            }
            ConcreteState newConcreteState = (ConcreteState) systemState;
            newConcreteState.setTime(lastConcreteState.getTime().add(((ConcreteTransitionRecord) transToInsert).getDelay()));
        }
        entries.add(transToInsert);
        lastIndex = 2 * entries.size() - 1;
        if (!assertionsDisabled && !isTransitionIndex(pos + 1)) {
            throw new AssertionError(pos + 1 + " is not a transition");
        }
        if (!assertionsDisabled && !isStateIndex(pos + 2)) {
            throw new AssertionError(pos + 2 + "is not a state");
        }
        fireIntervalAdded(this, pos + 1, pos + 2);
    }

    public final int getLastIndex() {
        return lastIndex;
    }

    public static boolean isStateIndex(int index) {

        if ((index & 1) == 0) return true;
        return false;
    }
    public static boolean isTransitionIndex(int index) {
        if ((index & 1) == 1) return true;
        return false;
    }

    public final boolean isPending(int index) {
        // The last row, the state reached most recently, always counts as pending.
        return this.lastIndex <= index || index == getSize() - 1;
    }

    @Override
    public int getSize() {
        return entries.size() == 0 ? 0 : 2 * entries.size() - 1;
    }

    @Override
    public Object getElementAt(int index) {
        // An odd row 2k-1 maps to entry k through index/2+1, so row 3 gives entry 2.
        return (isStateIndex(index)) ? ((AbstractTransition) entries.get(index / 2)).getTarget() : entries.get(index / 2 + 1);
    }

    /**
     * For a state row, this returns the transition that leaves that state.
     */
    public final AbstractTransition getTransition(int index) {
        // For a transition row this returns the same transition that getElementAt returns.
        return (AbstractTransition) entries.get(index / 2 + 1);
    }

    public final SystemState getStateAt(int index) {
        // For a transition row this returns the state that the transition leaves: row 3 gives
        // state row 2.
        return ((AbstractTransition) entries.get(index / 2)).getTarget();
    }

    public final int findIndex(BigDecimal time) {
        int l;
        int mid;
        int r = (l = 0) + getSize() - 1;
        if (!assertionsDisabled && r % 2 != 0) {
            throw new AssertionError();
        }
        // Only even rows are searched, because mid is rounded up to an even row. Example: times 0,
        // 1 and 3 on rows 0, 2 and 4, searched for time 2: mid 2 has time 1, so l moves to 2 and
        // the loop stops. As 2 is below 3, row 2 is returned.
        while (l < r - 2) {
            if (((l + r) / 2) % 2 == 0) {
                mid=((l + r) / 2);
            } else {
                mid=(((l + r) / 2) + 1);
            }
            System.out.println("r=" + r + ", l=" + l + ", m=" + mid);
            if (!assertionsDisabled && mid % 2 != 0) {
                throw new AssertionError("r=" + r + ", l=" + l + ", m=" + mid);
            }
            if (time.compareTo(((ConcreteState) getElementAt(mid)).getTime()) < 0) {
                r = mid;
            } else if (time.compareTo(((ConcreteState) getElementAt(mid)).getTime()) <= 0) {
                return mid;
            } else {
                l = mid;
            }
        }
        // Once l and r are at most one state apart, r is returned only if its time is not after
        // the searched time.
        return (r <= l || time.compareTo(((ConcreteState) getElementAt(r)).getTime()) < 0) ? l : r;
    }
}
