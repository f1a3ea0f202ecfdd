package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Saves the queries to a new file.
 */
@SuppressWarnings("serial")
public final class SaveQueriesAsAction extends AbstractAction {

    private Verifier verifier;
    
    /**
     * Creates a new query save-as action.
     * 
     * @param application
     *            the application for which the action is intended.
     */
    public SaveQueriesAsAction(Verifier application) {
    	this.verifier = application;
    }
    
    /**
     * Saves the queries to a new file.
     * 
     * @param e
     *            the action event.
     */
    public final void actionPerformed(ActionEvent e) {
    	// Always goes through save-as. SaveQueriesAction, by contrast, saves only when something
    	// has changed.
    	verifier.saveQueriesAs();
    }
}
