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
		inspector.showGuardItem.setSelected(true);
		inspector.showSelectionItem.setSelected(true);
		inspector.showSyncItem.setSelected(true);
		inspector.showUpdateItem.setSelected(true);
		inspector.showInvariantItem.setSelected(true);
		inspector.showExponentialRateItem.setSelected(true);
		inspector.showProbabilityItem.setSelected(true);
		SystemInspector.editorOf(inspector).setDeclarationEnabled("guard", true);
		SystemInspector.editorOf(inspector).setDeclarationEnabled("select", true);
		SystemInspector.editorOf(inspector).setDeclarationEnabled("sync", true);
		SystemInspector.editorOf(inspector).setDeclarationEnabled("assign", true);
		SystemInspector.editorOf(inspector).setDeclarationEnabled("invariant", true);
		SystemInspector.editorOf(inspector).setDeclarationEnabled("exponentialrate", true);
		SystemInspector.editorOf(inspector).setDeclarationEnabled("probability", true);
	}
}
