package com.talvitec.model.system.concrete;

import com.talvitec.model.system.SystemEdge;

/**
 * A choice in a state: its edges (the sender first) and the delays after which it can fire.
 */
public class ConcreteTransition {
	private final SystemEdge[] edges;
	private final boolean selectable;
	private final Limit startSelect;
	private final Limit endSelect;

	/**
	 * The arrays and limits are stored as given, not copied here.
	 */
	public ConcreteTransition(SystemEdge[] edges, boolean selectable, Limit startSelect, Limit endSelect) {
		this.edges = edges;
		this.selectable = selectable;
		this.startSelect = startSelect;
		this.endSelect = endSelect;
	}

	public SystemEdge[] getEdges() {
		return edges;
	}

	/** Whether some delay lets it fire. */
	public boolean isSelectable() {
		return selectable;
	}

	/** The earliest delay; always finite. */
	public Limit getStartSelect() {
		return startSelect;
	}

	/** The latest delay; unbounded for none. */
	public Limit getEndSelect() {
		return endSelect;
	}
}
