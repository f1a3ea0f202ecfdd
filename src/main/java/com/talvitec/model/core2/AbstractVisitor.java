package com.talvitec.model.core2;

/**
 * Walks an element, its local properties (with their sub-properties) and, for nodes, the child
 * nodes. Each kind falls back on visitNode; a branch point is not visited as a location.
 */
public abstract class AbstractVisitor implements Visitor {
	public void visitElement(Element element) {
		// Only properties with a value are visited, taken from a snapshot, so a visitor may set
		// properties while walking.
		for (Property property : element.localProperties())
			property.acceptSafe(this);
	}

	public void visitNode(Node node) {
		visitElement(node);
		// Also a snapshot: children may be inserted or removed during the walk.
		for (Node child : node.children())
			child.acceptSafe(this);
	}

	public void visitProperty(Property property) {
		visitElement(property);
	}

	public void visitDocument(Document document) {
		visitNode(document);
	}

	public void visitTemplate(Template template) {
		visitNode(template);
	}

	public void visitLocation(Location location) {
		visitNode(location);
	}

	/**
	 * Goes to visitNode, not visitLocation, so overriding visitLocation never sees branch points.
	 */
	public void visitBranchPoint(BranchPoint branchPoint) {
		visitNode(branchPoint);
	}

	public void visitEdge(Edge edge) {
		visitNode(edge);
	}

	public void visitNail(Nail nail) {
		visitNode(nail);
	}
}
