package com.talvitec.model.system;

import java.util.Vector;

/**
 * The bars of one process, in time order.
 */
public class GanttRow {
	public String label;
	/**
	 * The bars are package-private so that GanttChart can change them in place; they must stay in
	 * time order.
	 */
	final Vector<GanttBar> bars = new Vector<GanttBar>();

	GanttRow(String label) {
		this.label = label;
	}

	public int noOfBars() {
		return bars.size();
	}

	public GanttBar getFromNum(int i) {
		return bars.get(i);
	}
}
