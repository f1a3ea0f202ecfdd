package com.talvitec.model.system;

import com.talvitec.model.Translator;
import com.talvitec.model.core2.Template;

import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One process of a system: an instance of a template with its arguments.
 */
public class Process {
	private final int index;
	private final String name;
	private final Template template;
	private final Map<String, String> arguments;
	private final Vector<SystemLocation> locations = new Vector<SystemLocation>();
	private final Vector<SystemEdge> edges = new Vector<SystemEdge>();

	/** arguments: the template's parameter names mapped to the argument texts. */
	public Process(int index, String name, Template template, Map<String, String> arguments) {
		this.index = index;
		this.name = name;
		this.template = template;
		this.arguments = arguments;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	/** The template of the compiled document copy. */
	public Template getTemplate() {
		return template;
	}

	/** The locations in template order. */
	public Vector<SystemLocation> getLocations() {
		return locations;
	}

	/** The edges in template order. */
	public Vector<SystemEdge> getEdges() {
		return edges;
	}

	/** Label text with each parameter name replaced by this process's argument. */
	public Translator getTranslator() {
		// With no arguments the pattern would be "\b()\b", which matches an empty string at every
		// word boundary.
		if (arguments.isEmpty())
			return new EmptyTranslator();
		// The \b boundaries replace whole words only. With id mapped to 2, "a[id]" becomes "a[2]"
		// but "idle" is unchanged.
		Pattern names = Pattern.compile("\\b(" + String.join("|", arguments.keySet()) + ")\\b");
		return new Translator() {
			public String translate(String text) {
				// Null text stays null here, while EmptyTranslator turns it into "".
				if (text == null)
					return text;
				Matcher m = names.matcher(text);
				StringBuffer result = new StringBuffer();
				while (m.find())
					m.appendReplacement(result, Matcher.quoteReplacement(arguments.get(m.group())));
				return m.appendTail(result).toString();
			}
		};
	}
}
