package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Saves the queries if the query-list has unsaved changes to it.
 */
@SuppressWarnings("serial")
public final class SaveQueriesAction extends AbstractAction {

    private Verifier verifier;
    
    /**
     * Creates a new query save action.
     * 
     * @param application
     *            the application for which the action is intended.
     */
    public SaveQueriesAction(Verifier application) {
    	this.verifier = application;
    }
    
    /**
     * Saves the query list.
     * 
     * @param e
     *            the action event.
     */
    public final void actionPerformed(ActionEvent e) {
	// Everything is delegated. Whether anything is written depends on the verifier's record of
	// unsaved changes.
	verifier.saveIfChanged();
    }
}
