/*
 * Sets the current view's zoom to a factor of 0.5, and does nothing when that view cannot zoom.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ZoomTo50Action extends AbstractAction {
	private SystemInspector inspector;

	public ZoomTo50Action(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (SystemInspector.currentViewOf(inspector).getCanZoom())
			SystemInspector.currentViewOf(inspector).zoom(0.5);
	}
}
