/*
 * Menu action that disconnects the engine of the given SystemInspector and then sets that
 * inspector's current system to null, reaching both through static accessors.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class DisconnectAction extends AbstractAction {

    public DisconnectAction(SystemInspector systemInspector) {
        super();
        this.systemInspector = systemInspector;
    }

    private SystemInspector systemInspector;

    public final void actionPerformed(ActionEvent e) {
        SystemInspector.engineOf(systemInspector).disconnect();
        SystemInspector.systemOf(systemInspector).setCurrent(null);
    }
}
