/*
 * Drags an edge's source end; its nail goes at the head, and convertToNail keeps the source
 * attached.
 */
package com.talvitec.model.core2;

public class SetSourceCommand extends SetEndPointCommand {
	public SetSourceCommand(Document document, Edge edge) {
		super(document, edge);
	}

	Location getEnd() {
		return edge.source;
	}

	void setEnd(Location location) {
		edge.setSource(location);
	}

	Location freeEnd() {
		return edge.source;
	}

	Node nailAfter() {
		return null;
	}
}
