package com.talvitec.model.core2;

import java.util.Map;
import java.util.function.Consumer;

/**
 * An edge from a source location to a target location; a null target is a free end at the last
 * nail. The children are the nails, from the source side to the target side.
 */
public class Edge extends Node {
	/**
	 * InsertEdgeCommand and remap set these directly, without version change or events.
	 */
	Location source, target;

	public Location getSource() {
		return source;
	}

	public Location getTarget() {
		return target;
	}

	public Node getNails() {
		return first;
	}

	public Nail createNail() {
		return (Nail) make("nail");
	}

	/** The middle of the first segment, where labels without a position of their own hang. */
	@Override
	public int getX() {
		// Source at (0, 0) and first nail at (100, 40) give (50, 20).
		return source == null ? 0 : (source.getX() + end().getX()) / 2;
	}

	@Override
	public int getY() {
		return source == null ? 0 : (source.getY() + end().getY()) / 2;
	}

	private Element end() {
		// Without nails or target the end is the source itself, a segment of length zero.
		return first != null ? first : target != null ? target : source;
	}

	void setSource(Location location) {
		Location old = source;
		// Setting the same location counts no change and tells no listener.
		if (old == location)
			return;
		source = location;
		changed();
		notify(new Consumer<EventListener>() {
			public void accept(EventListener l) {
				l.edgeSourceChanged(Edge.this, old, location);
			}
		});
	}

	void setTarget(Location location) {
		Location old = target;
		if (old == location)
			return;
		target = location;
		changed();
		notify(new Consumer<EventListener>() {
			public void accept(EventListener l) {
				l.edgeTargetChanged(Edge.this, old, location);
			}
		});
	}

	/**
	 * Ends point to their copies only when those were copied too; ends outside the copied tree
	 * stay shared with the original.
	 */
	void remap(Map<Element, Element> copies) {
		source = (Location) copies.getOrDefault(source, source);
		target = (Location) copies.getOrDefault(target, target);
	}

	@Override
	String tag() {
		return "edge";
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visitEdge(this);
	}
}
