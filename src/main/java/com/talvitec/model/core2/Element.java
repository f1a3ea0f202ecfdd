package com.talvitec.model.core2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * An element of a document: it holds named properties and answers the ones it lacks from its
 * prototype. A property set to null counts as unset. Changes are told to the listeners of the
 * changed element and of its prototype chain.
 */
public abstract class Element implements Cloneable {
	Element parent;
	/**
	 * Insertion order is kept, so properties are saved in the order first set.
	 */
	Map<String, Property> properties = new LinkedHashMap<String, Property>();
	/**
	 * Guarded by its own monitor in addListener, removeListener and notify.
	 */
	List<EventListener> listeners = new ArrayList<EventListener>();

	public Element getParent() {
		return parent;
	}

	public abstract Element getPrototype();

	/** The enclosing template, or null outside templates. */
	public Template getTemplate() {
		return parent == null ? null : parent.getTemplate();
	}

	/** The document this element belongs to, or null while it is detached. */
	public Document getDocument() {
		return parent == null ? null : parent.getDocument();
	}

	/** The local property if it has a value, else null. */
	public Property getLocalProperty(String name) {
		Property property = properties.get(name);
		// A property set to null stays as an entry but counts as absent.
		return property == null || property.value == null ? null : property;
	}

	public boolean isPropertyLocal(String name) {
		return getLocalProperty(name) != null;
	}

	/** The local value, else the value inherited from the prototype chain, else null. */
	public Object getPropertyValue(String name) {
		Property property = getLocalProperty(name);
		if (property != null)
			return property.value;
		Element prototype = getPrototype();
		return prototype == null ? null : prototype.getPropertyValue(name);
	}

	/**
	 * The local property if it has a value, else the one of the prototype chain. The root of the
	 * chain creates an empty property when it has none, so the result is never null.
	 */
	public Property getProperty(String name) {
		Property property = getLocalProperty(name);
		if (property != null)
			return property;
		Element prototype = getPrototype();
		// On the root of the chain this adds an empty entry. The property returned may belong to a
		// prototype, and setting it changes every element derived from it.
		return prototype != null ? prototype.getProperty(name) : holder(name);
	}

	/**
	 * Sets a local value; null unsets it (and does nothing where no local property exists). Returns
	 * the local property. Listeners hear of it while the element is part of a document.
	 */
	public Property setProperty(String name, Object value) {
		Property property = properties.get(name);
		if (property == null) {
			// Unsetting an absent property creates nothing and returns null.
			if (value == null)
				return null;
			property = holder(name);
		}
		Object old = property.value;
		// An equal value counts no change and tells no listener.
		if (Objects.equals(old, value))
			return property;
		property.value = value;
		// Detached elements change silently: no version change, no events.
		Document document = getDocument();
		if (document != null) {
			// Names such as "#location", "errors" and "font" notify listeners but leave the
			// version alone.
			if (isPersistent(name))
				document.version++;
			Property p = property;
			property.notify(new Consumer<EventListener>() {
				public void accept(EventListener l) {
					l.propertyChanged(p, name, old, value);
				}
			});
		}
		return property;
	}

	public boolean hasFlag(String name) {
		return Boolean.TRUE.equals(getPropertyValue(name));
	}

	public Color getColor() {
		return (Color) getPropertyValue("color");
	}

	public int getX() {
		Object x = getPropertyValue("x");
		// A value that is not an Integer throws ClassCastException.
		return x == null ? 0 : (Integer) x;
	}

	public int getY() {
		Object y = getPropertyValue("y");
		return y == null ? 0 : (Integer) y;
	}

	public void addListener(EventListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(EventListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public abstract void accept(Visitor visitor);

	public void acceptSafe(Visitor visitor) {
		accept(visitor);
	}

	/** A deep copy: local properties and children, without listeners. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Map<Element, Element> copies = new IdentityHashMap<Element, Element>();
		Element copy = copy(copies);
		// Edges are remapped only after all copying, since a target may be copied after its edge.
		for (Element element : copies.values())
			if (element instanceof Edge)
				((Edge) element).remap(copies);
		return copy;
	}

	Element copy(Map<Element, Element> copies) throws CloneNotSupportedException {
		// The shallow clone shares fields with the original. Parent, listeners and properties are
		// replaced so nothing is shared.
		Element copy = (Element) super.clone();
		copies.put(this, copy);
		copy.parent = null;
		copy.listeners = new ArrayList<EventListener>();
		copy.properties = new LinkedHashMap<String, Property>();
		for (Property property : properties.values()) {
			Property p = (Property) property.copy(copies);
			p.parent = copy;
			copy.properties.put(p.name, p);
		}
		return copy;
	}

	/** The local property, created without a value if absent. */
	synchronized Property holder(String name) {
		Property property = properties.get(name);
		if (property == null)
			properties.put(name, property = new Property(this, name));
		return property;
	}

	/** Sets a value without events or version change (reading and building prototypes). */
	Property put(String name, Object value) {
		Property property = holder(name);
		property.value = value;
		return property;
	}

	/** The first property object along the prototype chain; none is created. */
	Property findProperty(String name) {
		Property property = properties.get(name);
		if (property != null)
			return property;
		Element prototype = getPrototype();
		return prototype == null ? null : prototype.findProperty(name);
	}

	/** Whether a property of this name is saved, and a change of it counts as a change of the document. */
	static boolean isPersistent(String name) {
		// Names starting with "#" hold prototypes and other transient values.
		return !name.startsWith("#") && !name.equals("errors") && !name.equals("font");
	}

	/** The local properties that have a value, as a snapshot. */
	List<Property> localProperties() {
		// A snapshot, so callers may set or unset properties while iterating.
		List<Property> list = new ArrayList<Property>();
		for (Property property : properties.values())
			if (property.value != null)
				list.add(property);
		return list;
	}

	/** Counts a persistent change in the owning document. */
	void changed() {
		Document document = getDocument();
		if (document != null)
			document.version++;
	}

	/** Calls the listeners of this element and of its prototype chain. */
	void notify(Consumer<EventListener> call) {
		// Listeners on a prototype hear every element derived from it.
		for (Element element = this; element != null; element = element.getPrototype()) {
			EventListener[] list;
			synchronized (element.listeners) {
				// Copied under the lock and called outside it, so a listener may add or remove
				// listeners during the call.
				list = element.listeners.toArray(new EventListener[0]);
			}
			for (EventListener listener : list)
				call.accept(listener);
		}
	}
}
