/*
 * Swing action that ignores its event and forwards every activation to the verifier's checkQueries
 * method; the verifier is fixed at construction.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Checks the queries.
 */
@SuppressWarnings("serial")
public final class CheckQueriesAction extends AbstractAction {

    private Verifier verifier;

    public CheckQueriesAction(Verifier application) {
	this.verifier = application;
    }

    public final void actionPerformed(ActionEvent e) {
	verifier.checkQueries();
    }
}
