/*
 * Removes the selected query and moves the selection to the row that took its place, or to the new
 * last row. When the list becomes empty, both editors are disabled and pointed at the verifier's
 * empty document.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the current query.
 */
@SuppressWarnings("serial")
public final class RemoveQueryAction extends AbstractAction {

    private Verifier verifier;

    public RemoveQueryAction(Verifier application) {
	this.verifier = application;
    }

    public final void actionPerformed(ActionEvent e) {
        // Remove query
        try {
            int i = Verifier.getQueryList(verifier).getSelectedIndex();

            // With nothing selected the index is -1, so removeElementAt throws
            // ArrayIndexOutOfBoundsException, which the catch swallows and the action does
            // nothing.
            Verifier.getQueryModel(verifier).removeElementAt(i);

            // Adjust selection
            if (i == Verifier.getQueryModel(verifier).size())
                i--;

            // No query => disable text areas
            if (i < 0) {
                Verifier.getPropertyEditor(verifier).setEnabled(false);
                Verifier.getPropertyEditor(verifier).setDocument(Verifier.getEmptyDoc(verifier));
                Verifier.getCommentEditor(verifier).setEnabled(false);
                Verifier.getCommentEditor(verifier).setDocument(Verifier.getEmptyDoc(verifier));
            }

            // Example: removing row 2 of 3 leaves size 2, so i becomes 1, the new last row;
            // removing the only row gives -1.
            Verifier.getQueryList(verifier).setSelectedIndex(i);
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
    }
}
