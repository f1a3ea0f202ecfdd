package com.talvitec.model.core2;

public class Nail extends Node {
	/**
	 * Names the file element and selects the "#nail" prototype.
	 */
	@Override
	String tag() {
		return "nail";
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visitNail(this);
	}
}
