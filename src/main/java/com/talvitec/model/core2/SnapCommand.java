/*
 * Collects the moves on the first execute by visiting the template, then replays them; each later
 * execute reuses that list, so a redo moves exactly what the first pass moved.
 */
package com.talvitec.model.core2;

import java.util.Vector;

/**
 * Rounds every position in a template (nodes and labels with a position of their own) to the grid.
 */
public class SnapCommand implements Command {
	private final Template template;
	private final int grid;
	private Vector<SetPropertyCommand> moves;

	public SnapCommand(Template template, int grid) {
		this.template = template;
		this.grid = grid;
	}

	public void execute() {
		if (moves == null) {
			moves = new Vector<SetPropertyCommand>();
			template.acceptSafe(new AbstractVisitor() {
				public void visitElement(Element element) {
					snap(element, "x");
					snap(element, "y");
					super.visitElement(element);
				}
			});
		}
		for (SetPropertyCommand move : moves)
			move.execute();
	}

	private void snap(Element element, String key) {
		// Only a local property is snapped, so a value the element does not hold itself is left
		// alone.
		Property property = element.getLocalProperty(key);
		if (property != null && property.value instanceof Integer) {
			// The float quotient rounds halves up: with grid 10, 25 becomes 30, -25 becomes -20
			// and 24 becomes 20.
			int value = (Integer) property.value, snapped = Math.round((float) value / grid) * grid;
			if (snapped != value)
				moves.add(new SetPropertyCommand(element, key, snapped));
		}
	}

	public void undo() {
		// Undoes in the reverse order of recording.
		for (int i = moves.size() - 1; i >= 0; i--)
			moves.get(i).undo();
	}
}
