/*
 * Calls ModePanel.dragOut on the given panel whenever the button it listens to fires;
 * ModeWindowListener calls the matching dockBack.
 */
package app.ui;

import com.talvitec.gui.ModePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ModeButtonListener implements ActionListener {

    public ModeButtonListener(ModePanel panel) {
        super();
        this.panel = panel;
    }

    private ModePanel panel;

    public final void actionPerformed(ActionEvent e) {
        ModePanel.dragOut(panel);
    }
}
