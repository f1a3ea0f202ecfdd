/*
 * Engine task that, when executed, has the inspector write the stored document to the file with
 * the stored name.
 */
package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

public final class SaveSystemTask extends EngineTask {
	private String name;
	private Document document;
	private SystemInspector inspector;

	public SaveSystemTask(SystemInspector inspector, String name, Document document) {
		this.inspector = inspector;
		this.name = name;
		this.document = document;
	}

	@Override
	public final void execute(Engine engine) {
		SystemInspector.saveToFileOf(inspector, name, document);
	}
}
