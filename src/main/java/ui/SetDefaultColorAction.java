package ui;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <h3>SetDefaultColorAction: </h3> clears the popup's element's own colour, so the colour of its
 * prototype shows again
 * 
 */
public final class SetDefaultColorAction extends AbstractAction {
    private PopupMenuBase popup;

    public SetDefaultColorAction(PopupMenuBase popup) {
        this.popup = popup;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        popup.element.getDocument().execute(new SetPropertyCommand(popup.element, "color", null));
    }
}
