package com.talvitec.model.core2;

/**
 * Draws a new edge from a source location. The edge is inserted into the template from construction
 * on, with its free end at a last nail that follows move; commit ends it at a target or with the
 * free end, cancel takes it back.
 */
public class InsertEdgeCommand {
	private final Edge edge;
	private final InsertElementCommand insert;
	private Nail end;

	public InsertEdgeCommand(Location source, int x, int y) {
		Template template = source.getTemplate();
		edge = (Edge) template.make("edge");
		// Set directly, so no edgeSourceChanged event fires before the edge is in the template.
		edge.source = source;
		end = edge.createNail();
		// put, not setProperty: the nail is still detached and must not raise events.
		end.put("x", x);
		end.put("y", y);
		edge.link(null, end);
		// Constructing the command already inserts the edge as the template's last child.
		insert = new InsertElementCommand(template, template.last, edge);
	}

	public Location getSource() {
		return edge.source;
	}

	/** Whether bend points were fixed (the moving end does not count). */
	public boolean hasNails() {
		return edge.first != end;
	}

	public void move(int x, int y) {
		end.setProperty("x", x);
		end.setProperty("y", y);
	}

	/** Fixes the moving end as a bend point at x, y; a new moving end follows. */
	public void addNail(int x, int y) {
		move(x, y);
		Nail nail = edge.createNail();
		nail.put("x", x);
		nail.put("y", y);
		// The fixed nail keeps x, y; the new nail after it becomes the moving end.
		edge.insert(end, nail);
		end = nail;
	}

	/** Ends the edge with a free end at x, y. */
	public void commit(int x, int y) {
		move(x, y);
		insert.commit();
	}

	public void commit(Location target) {
		edge.setTarget(target);
		// Reaching a target drops the moving end. The undo step covers only the insertion, not the
		// drawing moves.
		edge.remove(end);
		insert.commit();
	}

	public void cancel() {
		insert.cancel();
	}
}
