package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

/**
 * Cuts from whichever text component TextEditActions currently targets; other target types are
 * ignored.
 */
final class CutAction extends AbstractAction {
    private TextEditActions owner;

    private CutAction(TextEditActions owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Two editor kinds are supported, a Swing text component and a JEditTextArea, and each has
        // its own cut.
        if (owner.target instanceof JTextComponent) {
            ((JTextComponent) owner.target).cut();
        } else if (owner.target instanceof JEditTextArea) {
            ((JEditTextArea) owner.target).cut();
        }
    }

    CutAction(TextEditActions owner, byte unused) {
        this(owner);
    }
}
