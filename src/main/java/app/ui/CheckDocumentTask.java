/*
 * Runnable that passes its stored vector of problem items to the inspector's editor for display.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.util.Vector;

public final class CheckDocumentTask implements Runnable {
	private Vector items;
	private SystemInspector inspector;

	public CheckDocumentTask(SystemInspector inspector, Vector items) {
		this.inspector = inspector;
		this.items = items;
	}

	@Override
	public final void run() {
		SystemInspector.editorOf(inspector).showProblems(items);
	}
}
