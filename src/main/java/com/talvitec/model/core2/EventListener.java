package com.talvitec.model.core2;

/**
 * Told about changes of the element it is added to, and of every element whose prototype chain
 * holds that element. Old and new values are local values; null means unset.
 */
public interface EventListener {
	/**
	 * The property is the local one that changed; its parent is the changed element.
	 */
	void propertyChanged(Property property, String name, Object oldValue, Object newValue);

	void afterInsertion(Node parent, Node child);

	/**
	 * beforeRemoval runs while the child is still linked; afterRemoval runs after unlinking, when
	 * its parent is null.
	 */
	void beforeRemoval(Node parent, Node child);

	void afterRemoval(Node parent, Node child);

	void edgeSourceChanged(Edge edge, Location oldSource, Location newSource);

	void edgeTargetChanged(Edge edge, Location oldTarget, Location newTarget);
}
