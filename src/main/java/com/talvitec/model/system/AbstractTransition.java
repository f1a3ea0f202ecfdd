package com.talvitec.model.system;

/**
 * One step of a trace: the edges taken (the sender first) and the state reached.
 */
public abstract class AbstractTransition {
	private final SystemEdge[] edges;
	private final SystemState target;

	protected AbstractTransition(SystemEdge[] edges, SystemState target) {
		// A null array becomes empty, so callers can loop over the edges without a check.
		this.edges = edges == null ? new SystemEdge[0] : edges;
		this.target = target;
	}

	public SystemState getTarget() {
		return target;
	}

	/** Never null; empty for the first entry of a trace. */
	public SystemEdge[] getEdges() {
		return edges;
	}

	/** "P1: A \u2192 B, P2: C \u2192 D" */
	public String getEdgeDescription() {
		return describe(edges);
	}

	/** The edges, the sender first, as getEdgeDescription shows them. */
	public static String describe(SystemEdge[] edges) {
		StringBuilder text = new StringBuilder();
		for (SystemEdge edge : edges)
			text.append(text.length() > 0 ? ", " : "").append(edge);
		return text.toString();
	}
}
