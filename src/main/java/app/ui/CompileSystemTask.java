/*
 * Applies the result of compiling a document to the inspector. Problems always go to the editor,
 * and a null system is reported to the user as syntax errors.
 */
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
		SystemInspector.editorOf(inspector).showProblems(items);
		// When compilation produced a system, it becomes the current one and the engine version is
		// taken from the document. Verifier statuses are then reset so they no longer describe the
		// previous system.
		if (system == null)
			Main.infoError.accept(SystemInspector.localeBundle().getString("si_syntaxErrorsMessage"));
		else {
			SystemInspector.systemOf(inspector).setCurrent(system);
			SystemInspector.setEngineVersion(inspector, document.getVersion());
			SystemInspector.verifierOf(inspector).resetStatuses();
		}
	}
}
