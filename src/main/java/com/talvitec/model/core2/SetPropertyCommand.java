package com.talvitec.model.core2;

/**
 * Sets a property of an element; null unsets it. Nothing changes before it is executed.
 */
public class SetPropertyCommand implements Command {
	private final Element element;
	private final String name;
	private final Object value;
	private Object old;

	public SetPropertyCommand(Element element, String name, Object value) {
		this.element = element;
		this.name = name;
		this.value = value;
	}

	public void execute() {
		// Only the local value is saved. When the property was inherited or unset, old is null, so
		// undo unsets it again.
		Property property = element.getLocalProperty(name);
		old = property == null ? null : property.value;
		element.setProperty(name, value);
	}

	public void undo() {
		element.setProperty(name, old);
	}
}
