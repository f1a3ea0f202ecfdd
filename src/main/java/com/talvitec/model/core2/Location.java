package com.talvitec.model.core2;

public class Location extends Node {
	/**
	 * Names the file element and selects the "#location" prototype.
	 */
	@Override
	String tag() {
		return "location";
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visitLocation(this);
	}
}
