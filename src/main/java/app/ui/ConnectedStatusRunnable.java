/*
 * Replaces the verifier's status lines with the connection text and the engine version, then sets
 * the options text; SystemEngine queues this on the event thread.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

final class ConnectedStatusRunnable implements Runnable {
	private String title;
	private String version;
	private String options;
	private SystemEngine engine;
	
	ConnectedStatusRunnable(SystemEngine engine, String title, String version, String options) {
		this.engine = engine;
		this.title = title;
		this.version = version;
		this.options = options;
	}
	
	@Override
	public final void run() {
		// Resetting first stops statuses from an earlier connection from piling up.
		SystemInspector.verifierOf(engine.inspector).resetStatuses();
		SystemInspector.verifierOf(engine.inspector).addStatus(title);
		SystemInspector.verifierOf(engine.inspector).addStatus(version);
		SystemInspector.verifierOf(engine.inspector).setOptionsText(options);
	}
}
