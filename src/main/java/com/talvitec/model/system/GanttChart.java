package com.talvitec.model.system;

import com.talvitec.model.system.concrete.Limit;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * The locations of each process over the time of a simulation: one row per process, one bar per
 * stay in a location.
 */
public class GanttChart implements Cloneable {
	private Vector<GanttRow> rows = new Vector<GanttRow>();

	public int noOfRows() {
		return rows.size();
	}

	public GanttRow getRow(int i) {
		return rows.get(i);
	}

	/** The latest finite end of a bar; unbounded for a chart without one. */
	public Limit maximalNonInfiniteEndTime() {
		// INFINITY here means no finite end has been found yet. Ends 3, 7 and ∞ give 7.
		Limit max = Limit.INFINITY;
		for (GanttRow row : rows)
			for (GanttBar bar : row.bars)
				if (!bar.toTime.isUnbounded() && (max.isUnbounded() || bar.toTime.getValue().compareTo(max.getValue()) > 0))
					max = bar.toTime;
		return max;
	}

	/** Drops the bars that start after t and ends the others at t at the latest. */
	public void truncate(BigDecimal t) {
		for (GanttRow row : rows) {
			// This relies on time order: removal stops at the first bar from the end that starts
			// at or before t.
			for (int i = row.bars.size() - 1; i >= 0 && row.bars.get(i).fromTime.getValue().compareTo(t) > 0; i--)
				row.bars.remove(i);
			// A bar ending after t, or open-ended, now ends at t. For example, with t = 6, bars
			// [0, 4] and [4, ∞) become [0, 4] and [4, 6].
			for (GanttBar bar : row.bars)
				if (bar.toTime.isUnbounded() || bar.toTime.getValue().compareTo(t) > 0)
					bar.toTime = new Limit(t, false);
		}
	}

	/**
	 * Records a step: each process stays in its location of state from time to end, then it is in
	 * its location of next from end on (open-ended).
	 */
	public void extend(TalvitecSystem system, SystemState state, BigDecimal time, SystemState next, BigDecimal end) {
		for (int p = 0; p < system.getNoOfProcesses(); p++) {
			Vector<SystemLocation> locations = system.getProcess(p).getLocations();
			// Rows are added on demand and row p belongs to process p.
			if (rows.size() <= p)
				rows.add(new GanttRow(system.getProcess(p).getName()));
			Vector<GanttBar> bars = rows.get(p).bars;
			SystemLocation here = state.getLocations()[p], there = next.getLocations()[p];
			GanttBar last = bars.isEmpty() ? null : bars.lastElement();
			int index = locations.indexOf(here);
			// A bar continues while the location index stays the same; otherwise a new bar starts
			// at time.
			if (last == null || last.value != index)
				bars.add(last = new GanttBar(index, here.getName(), new Limit(time, false), null));
			// Staying in the same location keeps the bar open-ended. Moving from A to B with end 2
			// gives A [.., 2] and B [2, ∞).
			if (there == here) {
				last.toTime = Limit.INFINITY;
			} else {
				last.toTime = new Limit(end, false);
				bars.add(new GanttBar(locations.indexOf(there), there.getName(), new Limit(end, false), Limit.INFINITY));
			}
		}
	}

	/** A deep copy: GanttPanel writes pixel fields into the bars of each copy. */
	@Override
	public Object clone() {
		try {
			GanttChart copy = (GanttChart) super.clone();
			copy.rows = new Vector<GanttRow>();
			for (GanttRow row : rows) {
				GanttRow r = new GanttRow(row.label);
				// New bars keep each copy's pixel fields apart. The Limits are shared, since their
				// fields are final.
				for (GanttBar bar : row.bars)
					r.bars.add(new GanttBar(bar.value, bar.label, bar.fromTime, bar.toTime));
				copy.rows.add(r);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
