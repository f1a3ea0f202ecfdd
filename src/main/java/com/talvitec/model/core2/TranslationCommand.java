package com.talvitec.model.core2;

import java.util.Vector;

/**
 * Moves elements that have a position (nodes, labels) by relative steps, live; commit records the
 * whole move as one step.
 */
public class TranslationCommand implements Command {
	private final Document document;
	private final Vector<Element> elements;
	private int dx, dy;
	/**
	 * Moves are applied live before commit, so the first execute must not shift again. Only a redo
	 * after undo shifts.
	 */
	private boolean applied = true;

	public TranslationCommand(Document document, Vector<Element> elements) {
		this.document = document;
		this.elements = elements;
	}

	public void move(int dx, int dy) {
		shift(dx, dy);
		this.dx += dx;
		this.dy += dy;
	}

	public void commit() {
		// A net zero move, such as (3, 0) followed by (-3, 0), records nothing.
		if (dx != 0 || dy != 0)
			document.execute(this);
	}

	private void shift(int dx, int dy) {
		for (Element element : elements) {
			// This writes an explicit position, so a label that derived its position has one of
			// its own afterwards.
			element.setProperty("x", element.getX() + dx);
			element.setProperty("y", element.getY() + dy);
		}
	}

	public void execute() {
		if (!applied)
			shift(dx, dy);
		applied = true;
	}

	public void undo() {
		shift(-dx, -dy);
		applied = false;
	}
}
