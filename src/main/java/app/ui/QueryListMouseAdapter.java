package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Starts verification if user double-clicks on a query in the
 * query-list.
 */
@SuppressWarnings("serial")
public final class QueryListMouseAdapter extends MouseInputAdapter {

    private Verifier verifier;

    public QueryListMouseAdapter(Verifier application) {
	this.verifier = application;
    }

    public final void mouseClicked(MouseEvent e) {
	// Any click count above one, including triple clicks, checks the queries. Single clicks do
	// nothing here.
	if (e.getClickCount() > 1) {
	    verifier.checkQueries();
	}
    }
}
