package com.talvitec.model.core2;

import java.util.Map;

/**
 * A named value of an element. A property has sub-properties of its own (a label's x, y, color,
 * font, errors); its prototype is the property of the same name of its owner's prototype.
 */
public class Property extends Element {
	/** Where a label without a position of its own sits, relative to its owner. */
	private static final Map<String, int[]> OFFSETS = Map.of("name", new int[] { -10, -30 },
			"invariant", new int[] { -10, 15 }, "exponentialrate", new int[] { -10, 30 },
			"select", new int[] { 5, -35 }, "guard", new int[] { 5, -20 },
			"synchronisation", new int[] { 5, -5 }, "assignment", new int[] { 5, 10 },
			"probability", new int[] { 5, 25 });

	final String name;
	Object value;

	Property(Element parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public Element getPrototype() {
		// This is null when the owner has no prototype, or when that prototype has no property of
		// this name.
		Element prototype = parent == null ? null : parent.getPrototype();
		return prototype == null ? null : prototype.findProperty(name);
	}

	@Override
	public int getX() {
		// A position of its own wins, and so does a missing owner. Otherwise the label sits at its
		// owner plus its offset, and a name not in OFFSETS sits on the owner. For example, a
		// location at (200, 100) puts its name label at (190, 70). x and y are checked separately.
		return getPropertyValue("x") != null || parent == null ? super.getX() : parent.getX() + OFFSETS.getOrDefault(name, new int[2])[0];
	}

	@Override
	public int getY() {
		return getPropertyValue("y") != null || parent == null ? super.getY() : parent.getY() + OFFSETS.getOrDefault(name, new int[2])[1];
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visitProperty(this);
	}
}
