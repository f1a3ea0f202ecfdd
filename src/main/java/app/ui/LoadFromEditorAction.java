/*
 * Swing action that, each time it is performed, passes the inspector it was built with to
 * SystemInspector.updateSystemOf.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class LoadFromEditorAction extends AbstractAction {
	private SystemInspector inspector;

	public LoadFromEditorAction(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SystemInspector.updateSystemOf(inspector);
	}
}
