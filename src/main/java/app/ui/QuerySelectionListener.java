/*
 * Binds the query and comment editors to whichever query is selected in the list, so edits go
 * straight into that QueryDocument's two PlainDocuments.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens for selections in the query-list.
 */
public final class QuerySelectionListener implements ListSelectionListener {

    private Verifier verifier;

    public QuerySelectionListener(Verifier application) {
        this.verifier = application;
    }

    public final void valueChanged(ListSelectionEvent e) {
        int i = Verifier.getQueryList(verifier).getSelectedIndex();
        // Index -1 means nothing is selected; the editors then keep the documents they already
        // had.
        if (i != -1) {
            QueryDocument d = (QueryDocument) Verifier.getQueryModel(verifier)
                    .elementAt(i);
            Verifier.getPropertyEditor(verifier).setDocument(d.queryDocument);
            Verifier.getCommentEditor(verifier).setDocument(d.commentDocument);
        }
    }
}
