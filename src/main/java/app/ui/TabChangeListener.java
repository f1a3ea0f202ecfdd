/*
 * Moves the zoom listener and the active role from the old view to the view of the newly selected
 * tab, then updates the zoom controls to match that view.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class TabChangeListener implements ChangeListener {
	final SystemInspector inspector;

	public TabChangeListener(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// The listener is removed from the old view first, so only one view reports zoom changes
		// at a time.
		SystemInspector.currentViewOf(inspector).removePropertyChangeListener(SystemInspector.zoomListenerOf(inspector));
		SystemInspector.currentViewOf(inspector).refresh();
		// Index 0 is the editor, 1 the simulator and 2 the verifier. Any other index keeps the old
		// view, which gets the listener back and is activated again.
		switch (SystemInspector.tabsOf(inspector).getSelectedIndex()) {
			case 0:
				SystemInspector.setCurrentView(inspector, SystemInspector.editorOf(inspector));
				break;
			case 1:
				// For the simulator, the system update is queued to run after this event, so the
				// view switch finishes first.
				EventQueue.invokeLater(new TabSwitchRunnable(this));
				SystemInspector.setCurrentView(inspector, SystemInspector.simulatorOf(inspector));
				break;
			case 2:
				SystemInspector.setCurrentView(inspector, SystemInspector.verifierOf(inspector));
				break;
		}
		SystemInspector.currentViewOf(inspector).addPropertyChangeListener(SystemInspector.zoomListenerOf(inspector));
		SystemInspector.currentViewOf(inspector).activate();
		inspector.setZoomEnabled(SystemInspector.currentViewOf(inspector).getCanZoom());
		inspector.setZoomToFitEnabledFor(SystemInspector.currentViewOf(inspector).getCanZoomToFit());
	}
}
