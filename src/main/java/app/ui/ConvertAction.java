/*
 * Asks the user to confirm, then rewrites the inspector's document with a ConvertSyntaxVisitor and
 * refreshes the document.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.ConvertSyntaxVisitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ConvertAction extends AbstractAction {
	private SystemInspector inspector;

	public ConvertAction(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			String message = Main.message("convertAction.Warning");

			// Declining the question leaves the document unchanged.
			if (Main.question.accept(message)) {
				SystemInspector.documentOf(inspector).accept(new ConvertSyntaxVisitor());
				
				SystemInspector.refreshDocumentOf(inspector);
			}
		} catch (Exception exc) {
			return;
		}
	}
}
