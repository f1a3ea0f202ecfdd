/*
 * Passes the window-closing event on to SystemInspector.exitApplication, which decides how the
 * application exits.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class WindowCloseListener extends WindowAdapter {
	private SystemInspector inspector;

	public WindowCloseListener(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		SystemInspector.exitApplication(inspector);
	}
}
