package ui;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <h3>SetColorAction: </h3> gives the popup's element the colour named by the action command,
 * e.g. "#FF0000"
 * 
 */
public final class SetColorAction extends AbstractAction {
    private PopupMenuBase popup;

    public SetColorAction(PopupMenuBase popup) {
        this.popup = popup;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        popup.element.getDocument().execute(
                new SetPropertyCommand(popup.element, "color", Color.decode(ae.getActionCommand())));
    }
}
