package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds a new query.
 */
@SuppressWarnings("serial")
public final class AddQueryAction extends AbstractAction {

    private Verifier verifier;

    /**
     * Constructs a new action for adding a query.
     * 
     * @param application
     *            the verifier for which the action is intended.
     */
    public AddQueryAction(Verifier application) {
    	this.verifier = application;
    }

    public final void actionPerformed(ActionEvent e) {
        // Add new query
        int i = Verifier.getQueryList(verifier).getSelectedIndex();
        // With no selection, the query is appended and its index looked up. Otherwise it is
        // inserted at the selected index, pushing that query down.
        boolean atEnd = i == -1;
        QueryDocument d = null;

        if (atEnd) {
            d = Verifier.getQueryModel(verifier).addQuery();
            i = Verifier.getQueryModel(verifier).indexOf(d);
        } else {
            d = Verifier.getQueryModel(verifier).insertQuery(i);
        }

        // Index i now holds the new query. It is selected and scrolled into view.
        Verifier.getQueryList(verifier).clearSelection();
        Verifier.getQueryList(verifier).setSelectedIndex(i);
        Verifier.getQueryList(verifier).ensureIndexIsVisible(i);

        // Enable editor
        Verifier.getPropertyEditor(verifier).setEnabled(true);
        Verifier.getCommentEditor(verifier).setEnabled(true);
    }
}
