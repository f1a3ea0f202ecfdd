package app.ui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class is used for issuing yes/no questions to the user.
 */
public final class ConfirmPrompt extends Prompt{

    private String title;
    private JFrame parent;

    /**
     * Creates a new ConfirmPrompt
     *
     * @param parent the parent frame for this prompt.
     * @param title the title of the prompt window.
     */
    public ConfirmPrompt(JFrame parent, String title) {
        this.title = title;
        this.parent = parent;
    }

    /**
     * Accepts only "yes/no" selection.
     * 
     * @return true if 'yes' is selected, false otherwise.
     */
    @Override
    public final boolean accept(String value) {
        super.accept(value);
        // Closing the dialog counts as "no".
        if (JOptionPane.showConfirmDialog(parent, value, title, JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }
}
