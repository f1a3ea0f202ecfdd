/*
 * Drags an edge's target end; its nail goes after the edge's last child, and convertToNail sets
 * the target to null.
 */
package com.talvitec.model.core2;

public class SetTargetCommand extends SetEndPointCommand {
	public SetTargetCommand(Document document, Edge edge) {
		super(document, edge);
	}

	Location getEnd() {
		return edge.target;
	}

	void setEnd(Location location) {
		edge.setTarget(location);
	}

	Location freeEnd() {
		return null;
	}

	Node nailAfter() {
		return edge.last;
	}
}
