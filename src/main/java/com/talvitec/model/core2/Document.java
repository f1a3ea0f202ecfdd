/*
 * Keeps a document's undo and redo stacks, resolves path expressions into its tree, and writes the
 * tree as XML. The commands passed to one execute call form one undo step; undo reverts that
 * step's commands in reverse order and moves the step to the redo stack, and redo executes them
 * again in their original order. Saving walks the nodes recursively, writing each node's
 * properties, then its children, and the document's system property last; location ids are
 * numbered in the order the locations are first mentioned.
 */
package com.talvitec.model.core2;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A document: global declarations ("declaration"), the templates as children and the system
 * declaration ("system"). It is its own undo manager, and its version counts every persistent
 * change (undo and redo included).
 */
public class Document extends Node {
	private static final Pattern STEP = Pattern.compile("property\\[@name='(.*)'\\]|(\\w+)(?:\\[(\\d+)\\])?");
	/**
	 * Package-private so that Element can raise it: setProperty does so for persistent names, and
	 * changed does so for insertions, removals and edge end changes.
	 */
	int version;
	/**
	 * Each entry is one step, the command array given to execute; the newest step is at the end.
	 */
	private Vector<Command[]> undos = new Vector<Command[]>();
	private Vector<Command[]> redos = new Vector<Command[]>();

	public int getVersion() {
		return version;
	}

	/**
	 * Rebinds every child subtree, so each node takes its prototype from the '#'-prefixed property
	 * that this document now inherits.
	 */
	public void setPrototype(PrototypeDocument prototype) {
		this.prototype = prototype;
		for (Node child : children())
			child.rebind(this);
	}

	public Template createTemplate() {
		return (Template) make("template");
	}

	/** The child template whose name is the given one, or null. */
	public Template getTemplate(String name) {
		for (Node child = first; child != null; child = child.next)
			if (child instanceof Template && name.equals(child.getPropertyValue("name")))
				return (Template) child;
		return null;
	}

	@Override
	public Document getDocument() {
		return this;
	}

	/** Applies the commands (those not applied yet) and records them as one undo step. */
	public void execute(Command... commands) {
		// Every command's execute runs, even for a command that is already applied;
		// InsertElementCommand checks for that itself.
		for (Command command : commands)
			command.execute();
		// An empty call records nothing and keeps the redo stack; any real step clears redo,
		// because the undone steps were recorded against the state before it.
		if (commands.length > 0) {
			undos.add(commands);
			redos.clear();
		}
	}

	public void undo() {
		if (undos.isEmpty())
			throw new CannotUndoException();
		Command[] commands = undos.remove(undos.size() - 1);
		// Reverse order, so a later command that builds on an earlier one is reverted first.
		for (int i = commands.length - 1; i >= 0; i--)
			commands[i].undo();
		redos.add(commands);
	}

	public void redo() {
		if (redos.isEmpty())
			throw new CannotRedoException();
		// Unlike execute, redo does not clear the redo stack, so several undone steps can be
		// redone one after another.
		Command[] commands = redos.remove(redos.size() - 1);
		for (Command command : commands)
			command.execute();
		undos.add(commands);
	}

	/**
	 * The node or property a path into the saved file names, e.g.
	 * /document/template[1]/edge[2]/property[@name='guard']; null if nothing matches.
	 */
	public Element resolveXPath(String path) {
		String[] steps = path.split("/");
		// Only paths that start with /document resolve: "/document/template[1]" splits into "",
		// "document" and "template[1]", so steps[0] is empty and steps[1] names the root; any
		// other path gives null.
		Element element = steps.length > 1 && steps[0].isEmpty() && steps[1].equals("document") ? this : null;
		for (int i = 2; element != null && i < steps.length; i++) {
			Matcher m = STEP.matcher(steps[i]);
			if (!m.matches())
				return null;
			// A property step looks up a local property; a tag step without an index takes the
			// first child of that tag, and edge[2] takes the second edge, skipping other kinds of
			// child; a tag step below a property gives null.
			if (m.group(1) != null)
				element = element.getLocalProperty(m.group(1));
			else
				element = element instanceof Node ? ((Node) element).child(m.group(2), m.group(3) == null ? 1 : Integer.parseInt(m.group(3))) : null;
		}
		return element;
	}

	public void save(String path) {
		// try-with-resources closes the file here, because the stream overload leaves closing to
		// its caller.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
			save(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the document in the model file format (the stream is not closed). */
	public void save(OutputStream out) {
		try {
			// The DOCTYPE public and system identifiers come from this bundle; a missing bundle or
			// key throws an unchecked MissingResourceException.
			ResourceBundle bundle = ResourceBundle.getBundle("com.talvitec.resource.talvitec");
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			writer.writeCharacters("\n");
			writer.writeDTD("<!DOCTYPE document PUBLIC \"" + bundle.getString("publicID") + "\" \"" + bundle.getString("systemID") + "\">");
			// A fresh identity map for each save, so ids start again at id0 every time.
			write(writer, this, new IdentityHashMap<Location, String>(), "\n");
			writer.writeCharacters("\n");
			writer.writeEndDocument();
			writer.flush();
		} catch (XMLStreamException e) {
			throw new UncheckedIOException(new IOException(e));
		}
	}

	/**
	 * Writes one node element; its attributes come before any nested content, which
	 * XMLStreamWriter requires.
	 */
	private static void write(XMLStreamWriter writer, Node node, Map<Location, String> ids, String indent) throws XMLStreamException {
		List<Property> properties = new ArrayList<Property>();
		// x and y go out as attributes through writePosition; non-persistent names and values of
		// unsupported types, for which type returns null, are not saved.
		for (Property property : node.localProperties())
			if (!property.name.equals("x") && !property.name.equals("y") && type(property) != null)
				properties.add(property);
		writer.writeCharacters(indent);
		// A node with nothing to nest becomes an empty element, and the early return below then
		// skips writeEndElement, which an empty element does not take.
		if (properties.isEmpty() && node.first == null)
			writer.writeEmptyElement(node.tag());
		else
			writer.writeStartElement(node.tag());
		// Ids are given on first mention, so an edge written before its target location uses the
		// same id that the location later writes.
		if (node instanceof Location)
			writer.writeAttribute("id", id(ids, (Location) node));
		if (node instanceof Edge) {
			writer.writeAttribute("source", id(ids, ((Edge) node).source));
			// A null target is left out, and the reader treats it as a free end.
			if (((Edge) node).target != null)
				writer.writeAttribute("target", id(ids, ((Edge) node).target));
		}
		writePosition(writer, node);
		if (properties.isEmpty() && node.first == null)
			return;
		// The system declaration is taken out of the list and written after the children, so it
		// follows the templates; without a local system property, remove(null) returns false and
		// nothing moves.
		Property system = node instanceof Document ? node.getLocalProperty("system") : null;
		if (!properties.remove(system))
			system = null;
		for (Property property : properties)
			write(writer, property, indent + "  ");
		for (Node child = node.first; child != null; child = child.next)
			write(writer, child, ids, indent + "  ");
		if (system != null)
			write(writer, system, indent + "  ");
		writer.writeCharacters(indent);
		writer.writeEndElement();
	}

	private static void write(XMLStreamWriter writer, Property property, String indent) throws XMLStreamException {
		writer.writeCharacters(indent);
		writer.writeStartElement("property");
		writer.writeAttribute("name", property.name);
		// Text properties carry no type attribute, which the reader reads as a string.
		if (!type(property).isEmpty())
			writer.writeAttribute("type", type(property));
		writePosition(writer, property);
		// Besides x and y, colour is the only sub-property written; font is not saved.
		if (property.getLocalProperty("color") != null)
			writer.writeAttribute("color", text(property.getLocalProperty("color").value));
		writer.writeCharacters(text(property.value));
		writer.writeEndElement();
	}

	private static void writePosition(XMLStreamWriter writer, Element element) throws XMLStreamException {
		for (String key : new String[] { "x", "y" })
			if (element.getLocalProperty(key) != null)
				writer.writeAttribute(key, element.getLocalProperty(key).value.toString());
	}

	/** The type attribute of a persistent property ("" for text), or null for one not saved. */
	private static String type(Property property) {
		Object value = property.value;
		if (!Element.isPersistent(property.name))
			return null;
		// String maps to "", Integer to int, Boolean to boolean and Color to color; a value of any
		// other class gives null.
		return value instanceof String ? "" : value instanceof Integer ? "int" : value instanceof Boolean ? "boolean" : value instanceof Color ? "color" : null;
	}

	private static String text(Object value) {
		// A colour is written as # plus six hex digits from its RGB bits, with alpha masked off:
		// new Color(0x99, 0x00, 0x66) gives "#990066", which Color.decode reads back.
		return value instanceof Color ? String.format("#%06x", ((Color) value).getRGB() & 0xffffff) : value.toString();
	}

	private static String id(Map<Location, String> ids, Location location) {
		String id = ids.get(location);
		// Numbering uses the map size before the insertion: the first location seen gets id0 and
		// the second id1.
		if (id == null)
			ids.put(location, id = "id" + ids.size());
		return id;
	}

	@Override
	Element copy(Map<Element, Element> copies) throws CloneNotSupportedException {
		Document copy = (Document) super.copy(copies);
		// Object.clone copies fields shallowly, so without fresh vectors the copy would share its
		// undo history with the original.
		copy.undos = new Vector<Command[]>();
		copy.redos = new Vector<Command[]>();
		return copy;
	}

	@Override
	String tag() {
		return "document";
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visitDocument(this);
	}
}
