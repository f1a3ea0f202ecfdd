package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * Reads queries from a specified file and loads them into the query list
 * (upon confirmation)
 */
@SuppressWarnings("serial")
public final class OpenQueriesAction extends AbstractAction {

    private Verifier verifier;
    
    /**
     * Constructs a new action for opening a query-file.
     * 
     * @param application
     *            the verifier for which the action is intended.
     */
    public OpenQueriesAction(Verifier application) {
    	this.verifier = application;
    }
    
    public final void actionPerformed(ActionEvent e) {
    	// The file dialog opens only after discarding is confirmed. Loading needs both steps to
    	// succeed.
    	if (verifier.confirmDiscard() && Verifier.getQFile(verifier).chooseOpenFile(
    			Verifier.getLocaleBundle().getString("v_openQueries"))) {
    	    try {
    		verifier.loadQueries(new File(Verifier.getQFile(verifier).getPath()).toURI().toURL());
    	    } catch (Exception ex) {
    		// On any failure, the list is emptied rather than left partly loaded. The error is
    		// then reported.
    		Verifier.getQueryModel(verifier).removeAllElements();
    		
            Main.infoError.accept(
               Verifier.getLocaleBundle().getString("v_errorLoadingQuery")
               + " " + ex.getMessage()); 
    	    }
    	}
    }
}
