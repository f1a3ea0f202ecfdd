package app.ui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class is used for message prompting to the user.
 *
 */
public final class MessagePrompt extends Prompt {

    private String title;
    private JFrame parent;

    /**
     * Creates a new MessagePrompt
     *
     * @param parent The parent frame for this prompt.
     * @param title The title of the prompt window.
     */
    public MessagePrompt(JFrame parent, String title) {
        this.title = title;
        this.parent = parent;
    }

    /**
     * Accepts only 'okay' selection.
     *
     * @return true
     */
    @Override
    public final boolean accept(String value) {
        super.accept(value);
        // Every prompt of this kind reports an error or a failed step, so it is shown as an error.
        JOptionPane.showMessageDialog(parent, value, title, JOptionPane.ERROR_MESSAGE);
        // Always true, whether the dialog is confirmed or closed.
        return true;
    }
}
