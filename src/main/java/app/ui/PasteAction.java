package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class PasteAction extends AbstractAction {
    private ClipboardActions actions;

    PasteAction(ClipboardActions actions) {
        this.actions = actions;
    }

    public final void actionPerformed(ActionEvent e) {
        // Targets of other types are ignored without feedback.
        if (actions.target instanceof JTextComponent) {
            ((JTextComponent)actions.target).paste();
        } else if (actions.target instanceof JEditTextArea) {
            ((JEditTextArea)actions.target).paste();
        }
    }
}
