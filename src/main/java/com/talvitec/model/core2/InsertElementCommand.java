package com.talvitec.model.core2;

/**
 * Inserts child under parent after the given node (null: at the head). The insertion is live from
 * construction on: move places the child, commit records the step, cancel takes it back.
 */
public class InsertElementCommand implements Command {
	private final Node parent, after, child;
	private final Document document;

	public InsertElementCommand(Node parent, Node after, Node child) {
		this.parent = parent;
		this.after = after;
		this.child = child;
		// Taken at construction; commit on a parent outside a document throws
		// NullPointerException.
		document = parent.getDocument();
		parent.insert(after, child);
	}

	public void move(int x, int y) {
		child.setProperty("x", x);
		child.setProperty("y", y);
	}

	public void commit() {
		document.execute(this);
	}

	public void cancel() {
		// Takes the child back without recording a step.
		parent.remove(child);
	}

	public void execute() {
		// Skipped on commit, where the child is already inserted; redo after undo inserts it
		// again.
		if (child.parent == null)
			parent.insert(after, child);
	}

	public void undo() {
		parent.remove(child);
	}
}
