package com.talvitec.model.core2;

/**
 * A change of a document that Document.execute records for undo. execute applies it unless it is
 * applied already (interactive commands apply live); undo reverts it.
 */
public interface Command {
	/**
	 * Must not apply a change twice, since commit and redo both call it.
	 */
	void execute();

	void undo();
}
