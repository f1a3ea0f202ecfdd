package app.ui;

import com.talvitec.gui.SystemInspector;

final class DisconnectedStatusRunnable implements Runnable {
	private SystemEngine engine;
	
	DisconnectedStatusRunnable(SystemEngine engine) {
		this.engine = engine;
	}
	
	@Override
	public final void run() {
		SystemInspector.getStatusPanel(engine.inspector).setText(SystemInspector.getBundle().getString("si_disconnected"));
	}
}
