package com.talvitec.model.core2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * An element with an ordered list of child nodes. Its prototype is the element that the owner's
 * property "#" + tag names (for example "#location" of the template prototype).
 */
public abstract class Node extends Element {
	Element prototype;
	/**
	 * Siblings form a doubly linked list; first and last are this node's own children.
	 */
	Node first, last, next, previous;

	@Override
	public Element getPrototype() {
		return prototype;
	}

	public Node getFirst() {
		return first;
	}

	public Node getLast() {
		return last;
	}

	public Node getNext() {
		return next;
	}

	/** The element name of this kind of node in the file and in paths. */
	abstract String tag();

	/** A new detached child of the given kind, bound to its prototype. */
	Node make(String tag) {
		Node node;
		switch (tag) {
			case "template":
				node = new Template();
				break;
			case "location":
				node = new Location();
				break;
			case "branchpoint":
				node = new BranchPoint();
				break;
			case "edge":
				node = new Edge();
				break;
			case "nail":
				node = new Nail();
				break;
			default:
				throw new IllegalArgumentException(tag);
		}
		// Looked up along this node's prototype chain; null when no "#" + tag entry exists.
		node.prototype = (Element) getPropertyValue("#" + tag);
		return node;
	}

	/** Binds this node and its descendants to the prototypes that owner supplies. */
	void rebind(Element owner) {
		// Children bind through their new parent, so the whole subtree follows the new owner.
		prototype = (Element) owner.getPropertyValue("#" + tag());
		for (Node child : children())
			child.rebind(this);
	}

	/** The index-th child (1-based) of the given kind, or null. */
	Node child(String tag, int index) {
		for (Node child = first; child != null; child = child.next)
			if (child.tag().equals(tag) && --index == 0)
				return child;
		return null;
	}

	List<Node> children() {
		List<Node> list = new ArrayList<Node>();
		for (Node child = first; child != null; child = child.next)
			list.add(child);
		return list;
	}

	/** Links child after the given one (null: at the head), without events. */
	void link(Node after, Node child) {
		child.parent = this;
		child.previous = after;
		// A null after puts the child at the head, ahead of the old first.
		child.next = after == null ? first : after.next;
		if (child.next == null)
			last = child;
		else
			child.next.previous = child;
		if (after == null)
			first = child;
		else
			after.next = child;
	}

	void unlink(Node child) {
		if (child.previous == null)
			first = child.next;
		else
			child.previous.next = child.next;
		if (child.next == null)
			last = child.previous;
		else
			child.next.previous = child.previous;
		// A detached child keeps no links, so it can be linked again.
		child.parent = child.next = child.previous = null;
	}

	void insert(Node after, Node child) {
		link(after, child);
		changed();
		// Told to the child's listeners and its prototype chain, not the parent's.
		child.notify(new Consumer<EventListener>() {
			public void accept(EventListener l) {
				l.afterInsertion(Node.this, child);
			}
		});
	}

	void remove(Node child) {
		// Sent while the child is still linked, so listeners can still see its place.
		child.notify(new Consumer<EventListener>() {
			public void accept(EventListener l) {
				l.beforeRemoval(Node.this, child);
			}
		});
		unlink(child);
		changed();
		child.notify(new Consumer<EventListener>() {
			public void accept(EventListener l) {
				l.afterRemoval(Node.this, child);
			}
		});
	}

	@Override
	Element copy(Map<Element, Element> copies) throws CloneNotSupportedException {
		Node copy = (Node) super.copy(copies);
		// The clone's links still point into the original tree and are cleared before the copied
		// children are linked.
		copy.first = copy.last = copy.next = copy.previous = null;
		for (Node child = first; child != null; child = child.next)
			copy.link(copy.last, (Node) child.copy(copies));
		return copy;
	}
}
