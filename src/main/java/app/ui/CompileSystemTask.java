package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;
import com.talvitec.model.system.TalvitecSystem;

import java.util.Vector;

public final class CompileSystemTask implements Runnable {
	private Vector items;
	private TalvitecSystem system;
	private Document document;
	private SystemInspector inspector;

	public CompileSystemTask(SystemInspector inspector, Vector items, TalvitecSystem system, Document document) {
		this.inspector = inspector;
		this.items = items;
		this.system = system;
		this.document = document;
	}

	@Override
	public final void run() {
		SystemInspector.getErrorPanel(inspector).setItems(items);
		if (system == null)
			Main.infoError.show(SystemInspector.getBundle().getString("si_syntaxErrorsMessage"));
		else {
			SystemInspector.getVerifier(inspector).setSystem(system);
			SystemInspector.setCompiledVersion(inspector, document.getVersion());
			SystemInspector.getStatusPanel(inspector).reset();
		}
	}
}
