/*
 * Swing action that clears the whole query list, but only after the verifier's confirmDiscard
 * returns true; a false answer leaves the list unchanged.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Creates a new list of queries.
 */
@SuppressWarnings("serial")
public final class NewQueriesAction extends AbstractAction {

    private Verifier verifier;

    public NewQueriesAction(Verifier application) {
	this.verifier = application;
    }
    
    public final void actionPerformed(ActionEvent e) {
    	if (verifier.confirmDiscard()) {
    	    verifier.clearQueries();
    	}
    }
}
