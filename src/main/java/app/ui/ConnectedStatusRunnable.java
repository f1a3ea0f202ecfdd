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
		SystemInspector.getStatusPanel(engine.inspector).reset();
		SystemInspector.getStatusPanel(engine.inspector).setText(title);
		SystemInspector.getStatusPanel(engine.inspector).setText(version);
		SystemInspector.getStatusPanel(engine.inspector).setOptions(options);
	}
}
