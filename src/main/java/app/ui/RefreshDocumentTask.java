/*
 * Engine task that, when executed, runs the inspector's document check on the document stored at
 * construction.
 */
package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

public final class RefreshDocumentTask extends EngineTask {
	private Document document;
	private SystemInspector inspector;

	public RefreshDocumentTask(SystemInspector inspector, Document document) {
		this.inspector = inspector;
		this.document = document;
	}

	@Override
	public final void execute(Engine engine) {
		SystemInspector.checkDocumentOf(inspector, document);
	}
}
