/*
 * Copies the selection of the component held in the activation's focusOwner field; a focus owner
 * that is neither a Swing text component nor a JEditTextArea is ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class CopyAction extends AbstractAction {

    private Activation owner;

    private CopyAction(Activation activation) {
        owner = activation;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        if (owner.focusOwner instanceof JTextComponent) {
            ((JTextComponent) owner.focusOwner).copy();
        } else if (owner.focusOwner instanceof JEditTextArea) {
            ((JEditTextArea) owner.focusOwner).copy();
        }
    }

    /**
     * The byte argument is unused; it only tells this constructor apart from the private one.
     */
    CopyAction(Activation activation, byte byte1) {
        this(activation);
    }
}
