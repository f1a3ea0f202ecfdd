package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles between viewing queries and comments used for getting an overview
 * of the queries contained in the query list.
 */
@SuppressWarnings("serial")
public final class ToggleCommentsAction extends AbstractAction {

    private Verifier verifier;

    /**
     * Constructs a new "toggle comments" action.
     * 
     * @param application
     *            the verifier for which the action is intended.
     */

    public ToggleCommentsAction(Verifier application) {
        this.verifier = application;
    }

    /**
     * Changes visibility of queries and toggles text on button then
     * repaints the query list.
     * 
     * @param e
     *            the action event associated with the action.
     */

    public final void actionPerformed(ActionEvent e) {
        Verifier.setQueryVisible(verifier, !Verifier.isQueryVisible(verifier));
        // The label names the view the button switches to. While queries show, it offers comments,
        // and the reverse.
        Verifier.getToggle(verifier).
            setText(Verifier.isQueryVisible(verifier) ? Verifier.getLocaleBundle().getString(
                                   "v_toggleComments")
                              : Verifier.getLocaleBundle().getString("v_toggleQueries"));
        Verifier.getToggle(verifier).
            setToolTipText(Verifier.isQueryVisible(verifier) ? Verifier.getLocaleBundle().getString(
                                      "v_toggleComments_tt")
                                 : Verifier.getLocaleBundle().getString("v_toggleQueries_tt"));
        // The cell renderer reads the visibility flag on every paint, so repainting switches every
        // row's text.
        Verifier.getQueryList(verifier).repaint();
    }
}
