/*
 * When the window is closing, calls ModePanel.dockBack on the given panel; other window events
 * keep WindowAdapter's empty handlers.
 */
package app.ui;

import com.talvitec.gui.ModePanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class ModeWindowListener extends WindowAdapter {

    public ModeWindowListener(ModePanel panel) {
        super();
        this.panel = panel;
    }

    private ModePanel panel;

    public final void windowClosing(WindowEvent e) {
        ModePanel.dockBack(panel);
    }
}
