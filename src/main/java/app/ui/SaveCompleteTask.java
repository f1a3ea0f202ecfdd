/*
 * Finishes a save on the UI side. It records the saved name, raises the file version when needed,
 * and shows the message unless quiet is set.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

public final class SaveCompleteTask implements Runnable {
	private String name;
	private Document document;
	private boolean quiet;
	private String message;
	private SystemInspector inspector;

	public SaveCompleteTask(SystemInspector inspector, String name, Document document, boolean quiet, String message) {
		this.inspector = inspector;
		this.name = name;
		this.document = document;
		this.quiet = quiet;
		this.message = message;
	}

	@Override
	public final void run() {
		SystemInspector.setSystemNameOf(inspector, name);
		// The file version only moves forward. For example, with file version 5 and document
		// version 3 it stays at 5, and with document version 7 it becomes 7.
		if (SystemInspector.fileVersionOf(inspector) < document.getVersion())
			SystemInspector.setFileVersion(inspector, document.getVersion());
		if (!quiet)
			Main.warning.accept(message);
	}
}
