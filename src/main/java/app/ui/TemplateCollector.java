/*
 * Visitor that appends each visited template and its name property to two parallel vectors, so the
 * same index in both refers to the same template.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Template;

import java.util.Vector;

public final class TemplateCollector extends AbstractVisitor {
	private Vector templates;
	private Vector names;

	public TemplateCollector(SystemInspector inspector, Vector templates, Vector names) {
		this.templates = templates;
		this.names = names;
	}

	public final void visitTemplate(Template template) {
		templates.add(template);
		// The name is cast to String, and a missing name is added as null, which keeps the two
		// vectors the same length.
		names.add((String)template.getPropertyValue("name"));
	}
}
