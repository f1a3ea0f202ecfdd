package com.talvitec.model;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Property;

/**
 * Converts a document to the current syntax: the old assignment operator ":=" becomes "=" in every
 * assignment label and in the declarations and the system declaration.
 */
public class ConvertSyntaxVisitor extends AbstractVisitor {
	@Override
	public void visitProperty(Property property) {
		String name = property.getName();
		// Only text values are rewritten, through the owning element, so the change counts in the
		// document version and reaches the listeners.
		if ((name.equals("assignment") || name.equals("declaration") || name.equals("system")) && property.getValue() instanceof String)
			property.getParent().setProperty(name, ((String) property.getValue()).replace(":=", "="));
		super.visitProperty(property);
	}
}
