/*
 * Swing action that, each time it is performed, calls deleteTemplate on the editor
 * SystemInspector.editorOf returns for its inspector.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class DeleteTemplateAction extends AbstractAction {
	private SystemInspector inspector;

	public DeleteTemplateAction(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SystemInspector.editorOf(inspector).deleteTemplate();
	}
}
