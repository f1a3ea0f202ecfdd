/*
 * Engine task that, when executed, has the inspector compile the document stored at construction.
 */
package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

public final class UpdateSystemTask extends EngineTask {
	private Document document;
	private SystemInspector inspector;

	public UpdateSystemTask(SystemInspector inspector, Document document) {
		this.inspector = inspector;
		this.document = document;
	}

	@Override
	public final void execute(Engine engine) {
		inspector.compileSystem(document);
	}
}
