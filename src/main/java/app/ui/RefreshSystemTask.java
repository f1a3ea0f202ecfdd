/*
 * Installs the given system as the inspector's current one and records the version of its document
 * as the engine version.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.system.TalvitecSystem;

public final class RefreshSystemTask implements Runnable {
	private TalvitecSystem system;
	private SystemInspector inspector;

	public RefreshSystemTask(SystemInspector inspector, TalvitecSystem system) {
		this.inspector = inspector;
		this.system = system;
	}

	@Override
	public final void run() {
		SystemInspector.systemOf(inspector).setCurrent(system);
		// A null system clears the current system and sets the engine version to -1.
		SystemInspector.setEngineVersion(inspector, system == null ? -1 : system.getDocument().getVersion());
	}
}
