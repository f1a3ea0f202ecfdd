/*
 * Hides every label kind by unticking the seven menu check items and telling the editor to hide
 * each matching label kind.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ShowLabelsNoneAction extends AbstractAction {
	private SystemInspector inspector;

	public ShowLabelsNoneAction(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Menu items and editor label kinds are set separately here, so both lists must be kept in
		// step. They pair in order: guard, selection with select, sync, update with assign,
		// invariant, exponential rate and probability.
		inspector.showGuardItem.setSelected(false);
		inspector.showSelectionItem.setSelected(false);
		inspector.showSyncItem.setSelected(false);
		inspector.showUpdateItem.setSelected(false);
		inspector.showInvariantItem.setSelected(false);
		inspector.showExponentialRateItem.setSelected(false);
		inspector.showProbabilityItem.setSelected(false);
		SystemInspector.editorOf(inspector).setLabelsVisible("guard", false);
		SystemInspector.editorOf(inspector).setLabelsVisible("select", false);
		SystemInspector.editorOf(inspector).setLabelsVisible("sync", false);
		SystemInspector.editorOf(inspector).setLabelsVisible("assign", false);
		SystemInspector.editorOf(inspector).setLabelsVisible("invariant", false);
		SystemInspector.editorOf(inspector).setLabelsVisible("exponentialrate", false);
		SystemInspector.editorOf(inspector).setLabelsVisible("probability", false);
	}
}
