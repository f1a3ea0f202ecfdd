/*
 * Appends the localized disconnected message to the verifier's statuses; unlike the connected
 * case, earlier statuses are kept.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

final class DisconnectedStatusRunnable implements Runnable {
	private SystemEngine engine;
	
	DisconnectedStatusRunnable(SystemEngine engine) {
		this.engine = engine;
	}
	
	@Override
	public final void run() {
		SystemInspector.verifierOf(engine.inspector).addStatus(SystemInspector.localeBundle().getString("si_disconnected"));
	}
}
