/*
 * Deferred step queued when the simulator tab is selected; it asks the inspector to update the
 * system if needed.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

final class TabSwitchRunnable implements Runnable {
	private TabChangeListener tabListener;
	
	TabSwitchRunnable(TabChangeListener tabListener) {
		this.tabListener = tabListener;
	}
	
	@Override
	public final void run() {
		SystemInspector.updateSystemIfNeeded(tabListener.inspector);
	}
}
