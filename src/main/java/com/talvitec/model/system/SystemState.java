package com.talvitec.model.system;

/**
 * A global state of a system: one location per process, in process order.
 */
public interface SystemState {
	/**
	 * Index p is the location of process p, as GanttChart.extend reads it.
	 */
	SystemLocation[] getLocations();
}
