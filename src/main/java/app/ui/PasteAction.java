/*
 * Pastes into the component held in the activation's focusOwner field if it is a Swing text
 * component or a jEdit text area; any other focus owner is ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class PasteAction extends AbstractAction {
    private Activation actions;

    PasteAction(Activation actions) {
        this.actions = actions;
    }

    public final void actionPerformed(ActionEvent e) {
        if (actions.focusOwner instanceof JTextComponent) {
            ((JTextComponent)actions.focusOwner).paste();
        } else if (actions.focusOwner instanceof JEditTextArea) {
            ((JEditTextArea)actions.focusOwner).paste();
        }
    }
}
