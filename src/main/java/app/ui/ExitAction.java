/*
 * Swing action that, each time it is performed, passes the inspector it was built with to
 * SystemInspector.exitApplication.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ExitAction extends AbstractAction {
	private SystemInspector inspector;

	public ExitAction(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SystemInspector.exitApplication(inspector);
	}
}
