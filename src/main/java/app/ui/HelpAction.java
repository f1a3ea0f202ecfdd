/*
 * Opens the inspector's help window at the entry whose ID is "top".
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class HelpAction extends AbstractAction {
	private SystemInspector inspector;

	public HelpAction(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The ID is set before the window is displayed, so it opens on that entry.
		SystemInspector.helpBrokerOf(inspector).setCurrentID("top");
		SystemInspector.helpBrokerOf(inspector).setDisplayed(true);
	}
}
