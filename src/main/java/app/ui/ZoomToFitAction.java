/*
 * Swing action that asks the inspector's current view to zoom so its content fits.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ZoomToFitAction extends AbstractAction {
	private SystemInspector inspector;

	public ZoomToFitAction(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The current view is asked first, so a view that cannot zoom to fit leaves the action
		// without effect.
		if (SystemInspector.currentViewOf(inspector).getCanZoomToFit())
			SystemInspector.currentViewOf(inspector).zoomToFit();
	}
}
