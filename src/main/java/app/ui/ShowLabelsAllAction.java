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
		SystemInspector.getErrorPanel(inspector).setFilter("guard", true);
		SystemInspector.getErrorPanel(inspector).setFilter("select", true);
		SystemInspector.getErrorPanel(inspector).setFilter("sync", true);
		SystemInspector.getErrorPanel(inspector).setFilter("assign", true);
		SystemInspector.getErrorPanel(inspector).setFilter("invariant", true);
		SystemInspector.getErrorPanel(inspector).setFilter("exponentialrate", true);
		SystemInspector.getErrorPanel(inspector).setFilter("probability", true);
	}
}
