package com.talvitec.model.system;

import com.talvitec.model.core2.Edge;

/**
 * One edge of one process, made once per compile, so edges of different steps compare by
 * identity.
 */
public class SystemEdge {
	private final Process process;
	private final Edge edge;
	private final String name;

	public SystemEdge(Process process, Edge edge, String name) {
		this.process = process;
		this.edge = edge;
		this.name = name;
	}

	public Process getProcess() {
		return process;
	}

	/** The edge of the compiled document copy. */
	public Edge getEdge() {
		return edge;
	}

	/** The synchronisation label, such as "coin!", or "". */
	public String getName() {
		return name;
	}

	/** "P: A \u2192 B" */
	@Override
	public String toString() {
		// Both ends must be attached; an edge with a free end has no target name to show.
		return process.getName() + ": " + edge.getSource().getPropertyValue("name") + " \u2192 " + edge.getTarget().getPropertyValue("name");
	}
}
