package ui;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * <h3>SetPropertyAction: </h3> sets the flag named by the action command to the state of the
 * toggling menu item. A command "a,b,c" sets flag a; setting it also clears the flags b and c,
 * which exclude it (e.g. "urgent,committed").
 * 
 */
public final class SetPropertyAction extends AbstractAction {
    private PopupMenuBase popup;

    public SetPropertyAction(PopupMenuBase popup) {
        this.popup = popup;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        String[] flags = ae.getActionCommand().split(",");
        boolean selected = ((AbstractButton) ae.getSource()).isSelected();
        Command[] commands = new Command[selected ? flags.length : 1];
        commands[0] = new SetPropertyCommand(popup.element, flags[0], Boolean.valueOf(selected));
        for (int i = 1; i < commands.length; i++)
            commands[i] = new SetPropertyCommand(popup.element, flags[i], Boolean.FALSE);
        // One step, so a single undo restores all flags.
        popup.element.getDocument().execute(commands);
    }
}
