package com.talvitec.model.core2;

/**
 * A branch point: a location in the edge graph with a prototype and visitor method of its own.
 */
public class BranchPoint extends Location {
	/**
	 * Names the file element and selects the "#branchpoint" prototype.
	 */
	@Override
	String tag() {
		return "branchpoint";
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visitBranchPoint(this);
	}
}
