package com.talvitec.model.core2;

/**
 * Removes a node with its subtree. Nothing changes before it is executed.
 */
public class RemoveElementCommand implements Command {
	private final Node node;
	private Node parent, after;

	public RemoveElementCommand(Node node) {
		this.node = node;
	}

	public void execute() {
		// A node without a parent is left as it is.
		if (node.parent == null)
			return;
		parent = (Node) node.parent;
		// Remembering the previous sibling lets undo put the node back at the same place.
		after = node.previous;
		parent.remove(node);
	}

	public void undo() {
		parent.insert(after, node);
	}
}
