/*
 * Implements every listener callback as a no-op, so a subclass overrides only the events it
 * handles and can ignore the rest.
 */
package com.talvitec.model.core2;

public abstract class AbstractEventListener implements EventListener {
	public void propertyChanged(Property property, String name, Object oldValue, Object newValue) {
	}

	public void afterInsertion(Node parent, Node child) {
	}

	public void beforeRemoval(Node parent, Node child) {
	}

	public void afterRemoval(Node parent, Node child) {
	}

	public void edgeSourceChanged(Edge edge, Location oldSource, Location newSource) {
	}

	public void edgeTargetChanged(Edge edge, Location oldTarget, Location newTarget) {
	}
}
