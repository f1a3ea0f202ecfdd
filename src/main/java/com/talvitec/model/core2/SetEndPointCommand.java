package com.talvitec.model.core2;

/**
 * Drags one end of an edge, live: setEndPoint attaches it to a location, convertToNail turns it
 * into a nail at that end (a free end for the target; the source stays attached), commit records
 * the change as one step. Each step keeps the edge drawable: an end or a nail is added before the
 * other goes.
 */
public abstract class SetEndPointCommand implements Command {
	final Edge edge;
	private final Document document;
	private final Location old;
	private Location end;
	private Nail nail;

	SetEndPointCommand(Document document, Edge edge) {
		this.document = document;
		this.edge = edge;
		// The end at construction is what undo restores and what commit compares against.
		old = end = getEnd();
	}

	abstract Location getEnd();

	abstract void setEnd(Location location);

	/** The end that convertToNail leaves. */
	abstract Location freeEnd();

	/** The nail after which the nail of this end goes (null: at the head). */
	abstract Node nailAfter();

	public void setEndPoint(Location location) {
		// The new end is set before the nail is removed, so the edge always keeps one of them.
		setEnd(end = location);
		if (nail != null)
			edge.remove(nail);
		nail = null;
	}

	public Nail convertToNail(int x, int y) {
		if (nail == null) {
			nail = edge.createNail();
			nail.put("x", x);
			nail.put("y", y);
			// The nail is inserted before the end is freed.
			edge.insert(nailAfter(), nail);
			setEnd(end = freeEnd());
		}
		return nail;
	}

	/**
	 * This needs convertToNail to have run first; nail is null otherwise.
	 */
	public void moveNailTo(int x, int y) {
		nail.setProperty("x", x);
		nail.setProperty("y", y);
	}

	public void commit() {
		// Nothing is recorded when the end is unchanged and no nail was made.
		if (nail != null || end != old)
			document.execute(this);
	}

	public void execute() {
		// Only after an undo has removed the nail is it inserted again.
		if (nail != null && nail.parent == null)
			edge.insert(nailAfter(), nail);
		setEnd(end);
	}

	public void undo() {
		// The old end comes back before the nail goes.
		setEnd(old);
		if (nail != null)
			edge.remove(nail);
	}
}
