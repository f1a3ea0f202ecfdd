/*
 * Double dispatch over the model tree: an element's accept calls the method for its kind, as
 * Template.accept calls visitTemplate.
 */
package com.talvitec.model.core2;

public interface Visitor {
	void visitElement(Element element);

	void visitNode(Node node);

	void visitProperty(Property property);

	void visitDocument(Document document);

	void visitTemplate(Template template);

	void visitLocation(Location location);

	void visitBranchPoint(BranchPoint branchPoint);

	void visitEdge(Edge edge);

	void visitNail(Nail nail);
}
