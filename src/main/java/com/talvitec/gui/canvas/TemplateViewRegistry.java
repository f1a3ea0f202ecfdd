package com.talvitec.gui.canvas;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The drawn elements of one template, kept in parallel arrays and addressed by index. An index
 * stays valid until the registry is replaced: a removed element leaves an empty slot behind.
 */
public final class TemplateViewRegistry {
	/**
	 * Bits of flags, combined per element.
	 */
	private static final int VISIBLE = 1;
	private static final int SELECTED = 2;
	private static final int HOVERED = 4;
	private static final int HIGHLIGHTED = 8;

	int count = 0;
	Object[] elements = new Object[16];
	/** Four coordinates per element: minX, minY, maxX, maxY at index << 2. */
	double[] bounds = new double[64];
	/** Element indexes in drawing order. */
	int[] order = new int[16];
	private int[] components = new int[16];
	private int[] drawOrders = new int[16];
	private int[] flags = new int[16];
	private boolean sorted = true;

	public Object getElement(int index) {
		return this.elements[index];
	}

	public int componentOf(int index) {
		return this.components[index];
	}

	public int addElement(Object element, int component, int drawOrder) {
		// All parallel arrays double together, bounds at four doubles per slot, so an index is
		// valid in each of them.
		if (this.count == this.elements.length) {
			int size = 2 * this.count;
			this.elements = Arrays.copyOf(this.elements, size);
			this.bounds = Arrays.copyOf(this.bounds, 4 * size);
			this.order = Arrays.copyOf(this.order, size);
			this.components = Arrays.copyOf(this.components, size);
			this.drawOrders = Arrays.copyOf(this.drawOrders, size);
			this.flags = Arrays.copyOf(this.flags, size);
		}
		int index = this.count++;
		this.elements[index] = element;
		this.components[index] = component;
		this.drawOrders[index] = drawOrder;
		this.flags[index] = 0;
		// The new element goes last in order until ensureSorted places it by draw order.
		this.order[index] = index;
		this.sorted = false;
		return index;
	}

	/**
	 * Empties the slot: it matches no element, has no flags and its NaN bounds touch nothing.
	 */
	public void removeElement(int index) {
		// count is not lowered and order still lists the index, so users of order meet the null
		// element.
		this.elements[index] = null;
		this.flags[index] = 0;
		// Slot k holds its coordinates at 4k to 4k + 3; for example, index 3 fills 12 to 15.
		Arrays.fill(this.bounds, index << 2, (index << 2) + 4, Double.NaN);
	}

	public int indexOf(Object element, int component) {
		// Matches by identity and component, so one element drawn for two components has two
		// slots; removed slots hold null and never match.
		if (element != null)
			for (int i = 0; i < this.count; i++)
				if (this.elements[i] == element && this.components[i] == component)
					return i;
		return -1;
	}

	public void setBounds(int index, double minX, double minY, double maxX, double maxY) {
		// For example, index 2 writes bounds[8] to bounds[11].
		int k = index << 2;
		this.bounds[k] = minX;
		this.bounds[k + 1] = minY;
		this.bounds[k + 2] = maxX;
		this.bounds[k + 3] = maxY;
	}

	/**
	 * Union of the bounds of all elements; 0..1 on both axes when there are none.
	 */
	public Rectangle2D getBounds() {
		Rectangle2D union = null;
		for (int i = 0; i < this.count; i++) {
			// Removed slots are skipped; their NaN bounds would otherwise spoil the union.
			if (this.elements[i] == null)
				continue;
			int k = i << 2;
			// Rectangle2D takes a width and height, so the max corner becomes a size: 1, 2, 4, 6
			// gives width 3, height 4.
			Rectangle2D box = new Rectangle2D.Double(this.bounds[k], this.bounds[k + 1],
					this.bounds[k + 2] - this.bounds[k], this.bounds[k + 3] - this.bounds[k + 1]);
			if (union == null)
				union = box;
			else
				union.add(box);
		}
		return union != null ? union : new Rectangle2D.Double(0.0D, 0.0D, 1.0D, 1.0D);
	}

	/**
	 * Sorts the drawing order by descending draw order, ties in insertion order, so elements with
	 * a lower draw order are painted on top and found first by hit tests.
	 */
	public void ensureSorted() {
		if (this.sorted)
			return;
		// Boxed indexes, because Arrays.sort with a comparator needs objects; that sort is stable.
		Integer[] sorting = new Integer[this.count];
		for (int i = 0; i < this.count; i++)
			sorting[i] = i;
		Arrays.sort(sorting, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				// Higher draw order comes first; draw orders 5, 1, 5 at indexes 0, 1, 2 give the
				// order 0, 2, 1.
				return drawOrders[a] != drawOrders[b] ? drawOrders[b] - drawOrders[a] : a - b;
			}
		});
		for (int i = 0; i < this.count; i++)
			this.order[i] = sorting[i];
		this.sorted = true;
	}

	private void setFlag(int index, int flag, boolean on) {
		if (on)
			this.flags[index] |= flag;
		else
			this.flags[index] &= ~flag;
	}

	/**
	 * An element hidden by default is still drawn while it is selected, hovered or highlighted.
	 */
	public boolean isVisible(int index) {
		return this.flags[index] != 0;
	}

	public void setVisible(int index, boolean visible) {
		setFlag(index, VISIBLE, visible);
	}

	public boolean isSelected(int index) {
		return (this.flags[index] & SELECTED) != 0;
	}

	public void setSelected(int index, boolean selected) {
		setFlag(index, SELECTED, selected);
	}

	public boolean isHovered(int index) {
		return (this.flags[index] & HOVERED) != 0;
	}

	public void setHovered(int index, boolean hovered) {
		setFlag(index, HOVERED, hovered);
	}

	/**
	 * Set while an element related to this one is hovered.
	 */
	public boolean isHighlighted(int index) {
		return (this.flags[index] & HIGHLIGHTED) != 0;
	}

	public void setHighlighted(int index, boolean highlighted) {
		setFlag(index, HIGHLIGHTED, highlighted);
	}
}
