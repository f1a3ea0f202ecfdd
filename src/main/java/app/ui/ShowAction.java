/*
 * Menu action that calls SystemInspector.showAbout for the given inspector; the action event
 * itself is not used.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ShowAction extends AbstractAction {

    public ShowAction(SystemInspector systemInspector) {
        super();
        this.systemInspector = systemInspector;
    }

    private SystemInspector systemInspector;

    public final void actionPerformed(ActionEvent e) {
        SystemInspector.showAbout(systemInspector);
    }
}
