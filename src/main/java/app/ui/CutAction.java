/*
 * Calls the cut method of the shared Activation's focusOwner, cast to either a Swing text
 * component or a jEdit text area.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

/**
 * Cuts from whichever text component Activation currently targets; other target types are
 * ignored.
 */
final class CutAction extends AbstractAction {
    private Activation owner;

    private CutAction(Activation owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // focusOwner is read on each action, so the target is whatever owner holds at that moment;
        // a null or any other type matches neither test and nothing happens.
        if (owner.focusOwner instanceof JTextComponent) {
            ((JTextComponent) owner.focusOwner).cut();
        } else if (owner.focusOwner instanceof JEditTextArea) {
            ((JEditTextArea) owner.focusOwner).cut();
        }
    }

    /**
     * The byte parameter is never read; this package-visible constructor only forwards to the
     * private one.
     */
    CutAction(Activation owner, byte unused) {
        this(owner);
    }
}
