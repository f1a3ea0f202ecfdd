package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;

/**
 * Renders a status line of the verifier. A line may hold newlines and then takes several rows.
 */
@SuppressWarnings("serial")
public final class StatusCellRenderer extends JTextArea implements ListCellRenderer {

    public StatusCellRenderer(Verifier owner) {
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int i, boolean isSelected, boolean cellHasFocus) {
        // String.valueOf turns a null value into the text "null" instead of failing.
        setText(String.valueOf(value));
        setFont(list.getFont());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        // The same text area is returned for every row, so each property must be set on every call
        // or it carries over from the previous row.
        return this;
    }
}
