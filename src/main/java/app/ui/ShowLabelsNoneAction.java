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
		inspector.showGuardItem.setSelected(false);
		inspector.showSelectionItem.setSelected(false);
		inspector.showSyncItem.setSelected(false);
		inspector.showUpdateItem.setSelected(false);
		inspector.showInvariantItem.setSelected(false);
		inspector.showExponentialRateItem.setSelected(false);
		inspector.showProbabilityItem.setSelected(false);
		SystemInspector.getErrorPanel(inspector).setFilter("guard", false);
		SystemInspector.getErrorPanel(inspector).setFilter("select", false);
		SystemInspector.getErrorPanel(inspector).setFilter("sync", false);
		SystemInspector.getErrorPanel(inspector).setFilter("assign", false);
		SystemInspector.getErrorPanel(inspector).setFilter("invariant", false);
		SystemInspector.getErrorPanel(inspector).setFilter("exponentialrate", false);
		SystemInspector.getErrorPanel(inspector).setFilter("probability", false);
	}
}
