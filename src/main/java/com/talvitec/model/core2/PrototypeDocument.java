/*
 * Builds the default tree that documents inherit from and parses saved files into documents bound
 * to it. The constructor fills in the defaults with put, so it fires no events. setProperties can
 * then override the defaults by path. load reads elements recursively and creates each node
 * through make, so the node picks up its prototype. Edge ends are kept as id strings and resolved
 * only once the whole tree is read, because an edge may name a location that appears later in the
 * file.
 */
package com.talvitec.model.core2;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import com.talvitec.model.io2.XMLReader;

/**
 * The prototype of documents: it holds the defaults that concrete documents inherit, and under
 * "#template" the template prototype with "#location", "#branchpoint" and "#edge" (which holds
 * "#nail"). It loads documents from the model file format.
 */
public class PrototypeDocument extends Document {
	/**
	 * Shared by every label that the constructor makes, as its font sub-property.
	 */
	private static final Font LABEL_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

	public PrototypeDocument() {
		put("declaration", "");
		put("system", "");
		Template template = new Template();
		// Stored as a property value under '#template', where Node.make looks it up as '#' plus
		// the tag.
		put("#template", template);
		template.put("name", "");
		template.put("parameter", "");
		template.put("declaration", "");
		Location location = new Location();
		template.put("#location", location);
		// Each label is an empty string with colour and font sub-properties, which the labels of
		// concrete nodes inherit through Property.getPrototype.
		label(location, "name", new Color(0x99, 0x00, 0x66));
		label(location, "invariant", new Color(0x99, 0x00, 0x99));
		label(location, "exponentialrate", new Color(0x99, 0x33, 0x00));
		location.put("comments", "");
		location.put("init", Boolean.FALSE);
		location.put("committed", Boolean.FALSE);
		location.put("urgent", Boolean.FALSE);
		location.put("color", new Color(0xa8, 0xc8, 0xf0));
		BranchPoint branchPoint = new BranchPoint();
		template.put("#branchpoint", branchPoint);
		branchPoint.put("name", "");
		branchPoint.put("color", Color.darkGray);
		Edge edge = new Edge();
		template.put("#edge", edge);
		label(edge, "select", new Color(0x99, 0x99, 0x00));
		label(edge, "guard", new Color(0x00, 0x80, 0x00));
		label(edge, "synchronisation", new Color(0x00, 0x99, 0xcc));
		label(edge, "assignment", new Color(0x00, 0x00, 0xcc));
		label(edge, "probability", new Color(0x99, 0x66, 0x33));
		edge.put("action", "");
		edge.put("comments", "");
		edge.put("controllable", Boolean.TRUE);
		edge.put("color", Color.darkGray);
		// The nail prototype sits under the edge prototype, because nails are made through the
		// edge's make.
		edge.put("#nail", new Nail());
	}

	private static void label(Element owner, String name, Color color) {
		Property label = owner.put(name, "");
		label.put("color", color);
		label.put("font", LABEL_FONT);
	}

	/**
	 * Sets prototype values from alternating keys and values. A key "a/b:c" sets sub-property c of
	 * property b of the element that property a holds.
	 */
	public void setProperties(Object[] keysAndValues) {
		// Walks the array in pairs; a trailing key without a value is ignored.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			String[] path = ((String) keysAndValues[i]).split("/");
			Element element = this;
			// For "#template/#location/name:color" the path is "#template", "#location",
			// "name:color": this loop walks down to the location prototype, and holder then
			// fetches its name property, whose color is set.
			for (int j = 0; j < path.length - 1; j++)
				element = (Element) element.getPropertyValue(path[j]);
			String[] names = path[path.length - 1].split(":");
			for (int j = 0; j < names.length - 1; j++)
				element = element.holder(names[j]);
			// A null value unsets the property; an intermediate key that holds nothing fails with
			// a NullPointerException.
			element.setProperty(names[names.length - 1], keysAndValues[i + 1]);
		}
	}

	/** Reads a document in the model file format; this is its prototype. */
	public Document load(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			XMLStreamReader reader = XMLReader.open(in, url.toString());
			// Skips the prolog and DOCTYPE up to the root start tag, whose name is not checked;
			// read then handles the root's content.
			while (reader.next() != XMLStreamConstants.START_ELEMENT)
				;
			Document document = new Document();
			// Set directly, so the children that read makes through document.make bind to this
			// object's '#template'.
			document.prototype = this;
			Map<String, Location> ids = new HashMap<String, Location>();
			List<Object[]> ends = new ArrayList<Object[]>();
			read(reader, document, ids, ends);
			for (Object[] end : ends) {
				Edge edge = (Edge) end[0];
				// The fields are set directly, not through setSource or setTarget, so no events
				// fire; the loaded document's version stays zero, since link and put do not count
				// changes either.
				edge.source = ids.get(end[1]);
				edge.target = end[2] == null ? null : ids.get(end[2]);
				// A missing source, or a target id that names no location, aborts the load; a
				// missing target attribute leaves the edge with a free end.
				if (edge.source == null || (end[2] != null && edge.target == null))
					throw new IOException(url + ": unknown location id " + end[1] + " or " + end[2]);
			}
			reader.close();
			return document;
		} catch (XMLStreamException | RuntimeException e) {
			throw new IOException(url + ": " + e.getMessage(), e);
		}
	}

	/** Reads the content of the owner's element up to its end tag. */
	private static void read(XMLStreamReader reader, Element owner, Map<String, Location> ids, List<Object[]> ends) throws XMLStreamException {
		// nextTag skips whitespace and returns the owner's end tag, which ends the loop; text
		// other than whitespace between elements makes it throw.
		while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
			String tag = reader.getLocalName();
			if (tag.equals("property")) {
				String name = reader.getAttributeValue(null, "name");
				String type = reader.getAttributeValue(null, "type");
				// The property is created with a null value first, so that its position and colour
				// can be attached before the text is read.
				Property property = owner.put(name, null);
				readPosition(reader, property);
				String color = reader.getAttributeValue(null, "color");
				if (color != null)
					property.put("color", Color.decode(color));
				String text = reader.getElementText();
				// With no type or the type "string", the raw text is kept; int and boolean values
				// are trimmed and parsed, and Boolean.valueOf gives false for anything but "true";
				// any other type is decoded as a colour.
				property.value = type == null || type.equals("string") ? text
						: type.equals("int") ? (Object) Integer.valueOf(text.trim())
						: type.equals("boolean") ? (Object) Boolean.valueOf(text.trim())
						: (Object) Color.decode(text.trim());
				continue;
			}
			Node parent = (Node) owner;
			Node node = parent.make(tag);
			readPosition(reader, node);
			if (node instanceof Location)
				ids.put(reader.getAttributeValue(null, "id"), (Location) node);
			if (node instanceof Edge)
				ends.add(new Object[] { node, reader.getAttributeValue(null, "source"), reader.getAttributeValue(null, "target") });
			read(reader, node, ids, ends);
			// Linked at the end of the list only after its own content is read, which keeps the
			// file order; link sends no events.
			parent.link(parent.last, node);
		}
	}

	/**
	 * x and y attributes are trimmed and parsed as integers and stored with put; a value that is
	 * not a number throws, and load reports it as an IOException.
	 */
	private static void readPosition(XMLStreamReader reader, Element element) {
		for (String key : new String[] { "x", "y" }) {
			String value = reader.getAttributeValue(null, key);
			if (value != null)
				element.put(key, Integer.valueOf(value.trim()));
		}
	}
}
