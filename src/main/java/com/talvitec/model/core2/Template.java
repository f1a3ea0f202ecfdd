package com.talvitec.model.core2;

/**
 * A template: its locations, branch points and edges are its children.
 */
public class Template extends Node {
	public Location createLocation() {
		// The cast holds as long as make("location") yields a Location.
		return (Location) make("location");
	}

	public BranchPoint createBranchPoint() {
		return (BranchPoint) make("branchpoint");
	}

	/** Binds this template (a copy from another document) to the prototypes of document; it is not inserted. */
	public void importInto(Document document) {
		rebind(document);
	}

	@Override
	public Template getTemplate() {
		return this;
	}

	@Override
	String tag() {
		return "template";
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visitTemplate(this);
	}
}
