package com.talvitec.model.system;

import com.talvitec.model.system.concrete.Limit;

/**
 * The time a process spends in one location. GanttPanel caches the pixel bounds in the x/y
 * fields.
 */
public class GanttBar {
	/** The location's index in its template; it picks the colour. */
	public int value;
	public Limit fromTime;
	public Limit toTime;
	public int xStart, yStart, yStop, xStop;
	final String label;

	GanttBar(int value, String label, Limit fromTime, Limit toTime) {
		this.value = value;
		this.label = label;
		this.fromTime = fromTime;
		this.toTime = toTime;
	}

	/** An open-ended bar reaches to the right edge. */
	public boolean insideBar(int x, int y) {
		// Before this is called, GanttPanel must have set the pixel fields. An unbounded bar
		// ignores xStop.
		return x >= xStart && (toTime.isUnbounded() || x <= xStop) && y >= yStart && y <= yStop;
	}

	/** "A [2, 5)" */
	@Override
	public String toString() {
		// Bars made by extend have non-strict starts and ends; an open-ended bar prints as "A [5,
		// ∞)", since INFINITY is strict.
		return label + " " + (fromTime.isStrict() ? "(" : "[") + fromTime + ", " + toTime + (toTime.isStrict() ? ")" : "]");
	}
}
