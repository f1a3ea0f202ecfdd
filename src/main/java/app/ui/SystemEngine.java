/*
 * Engine subclass that reports connection changes to the inspector. Both callbacks hand the UI
 * work to the event dispatch thread through EventQueue.invokeLater.
 */
package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;
import java.text.MessageFormat;

public final class SystemEngine extends Engine {
	final SystemInspector inspector;

	public SystemEngine(SystemInspector inspector) {
		this.inspector = inspector;
	}

	public final void connected() {
		// Options and version are read here on the calling thread, before the UI update is queued.
		String header = getOptionsInfo();
		String version = getVersion();
		// A remote connection formats the server host and port into a localized message; a local
		// connection uses a fixed localized text.
		String text = stub.isRemoteConnection() ? MessageFormat.format (SystemInspector.localeBundle().getString("si_connectRemote"), stub.getServerHost(), stub.getConnectedPort()) : SystemInspector.localeBundle().getString("si_connectLocal");

		EventQueue.invokeLater(new ConnectedStatusRunnable(this, text, version, header));
	}

	public final void disconnected() {
		EventQueue.invokeLater(new DisconnectedStatusRunnable(this));
	}
}
