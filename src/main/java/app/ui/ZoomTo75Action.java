package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ZoomTo75Action extends AbstractAction {
	private SystemInspector inspector;

	public ZoomTo75Action(SystemInspector inspector) {
		this.inspector = inspector;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (SystemInspector.getView(inspector).isReady())
			SystemInspector.getView(inspector).setZoom(0.75);
	}
}
