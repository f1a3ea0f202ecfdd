/*
 * Makes every label kind visible by ticking the seven menu check items and telling the editor to
 * show each matching label kind.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ShowLabelsAllAction extends AbstractAction {
	private SystemInspector inspector;

	public ShowLabelsAllAction(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Menu items and editor label kinds are set separately here, so both lists must be kept in
		// step. They pair in order: guard, selection with select, sync, update with assign,
		// invariant, exponential rate and probability.
		inspector.showGuardItem.setSelected(true);
		inspector.showSelectionItem.setSelected(true);
		inspector.showSyncItem.setSelected(true);
		inspector.showUpdateItem.setSelected(true);
		inspector.showInvariantItem.setSelected(true);
		inspector.showExponentialRateItem.setSelected(true);
		inspector.showProbabilityItem.setSelected(true);
		SystemInspector.editorOf(inspector).setLabelsVisible("guard", true);
		SystemInspector.editorOf(inspector).setLabelsVisible("select", true);
		SystemInspector.editorOf(inspector).setLabelsVisible("sync", true);
		SystemInspector.editorOf(inspector).setLabelsVisible("assign", true);
		SystemInspector.editorOf(inspector).setLabelsVisible("invariant", true);
		SystemInspector.editorOf(inspector).setLabelsVisible("exponentialrate", true);
		SystemInspector.editorOf(inspector).setLabelsVisible("probability", true);
	}
}
