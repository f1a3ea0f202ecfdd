package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class TabChangeListener implements ChangeListener {
	final SystemInspector inspector;

	public TabChangeListener(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		SystemInspector.getView(inspector).removePropertyChangeListener(SystemInspector.getPropertyListener(inspector));
		SystemInspector.getView(inspector).clear();
		switch (SystemInspector.getTabs(inspector).getSelectedIndex()) {
			case 0:
				SystemInspector.setCurrentView(inspector, SystemInspector.getErrorPanel(inspector));
				break;
			case 1:
				EventQueue.invokeLater(new TabSwitchRunnable(this));
				SystemInspector.setCurrentView(inspector, SystemInspector.getEditor(inspector));
				break;
			case 2:
				SystemInspector.setCurrentView(inspector, SystemInspector.getStatusPanel(inspector));
				break;
		}
		SystemInspector.getView(inspector).addPropertyChangeListener(SystemInspector.getPropertyListener(inspector));
		SystemInspector.getView(inspector).refresh();
		inspector.setActionsEnabled(SystemInspector.getView(inspector).isReady());
		inspector.setSelection(SystemInspector.getView(inspector).getSelection());
	}
}
