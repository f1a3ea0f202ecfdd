package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label displaying a text on a single-line.
 */
@SuppressWarnings("serial")
public final class SingleLineLabel extends JLabel {

    /**
            * Constructs a new single-line label.
            * 
            * @param owner
            *            the verifier for which the label is intended.
            */
    public SingleLineLabel(Verifier owner) {
        setFont(new Font("Monospaced", Font.PLAIN, 12));
    }

    /**
     * Sets label's text and replaces newlines with spaces.
     * 
     * @param s
     *            the text that should be converted and set.
     */
    public final void setText(String s) {
        // Newlines become spaces so multi-line comments fit one row. s must not be null.
        super.setText(s.replace('\n', ' '));
    }

    /**
     * Requires a height of 20.
     * 
     * @return preferred size of the component.
     */

    public final Dimension getPreferredSize() {
        // Width 0 lets the layout stretch the label. The height of 20 fixes the row height.
        return new Dimension(0, 20);
    }
    
}
