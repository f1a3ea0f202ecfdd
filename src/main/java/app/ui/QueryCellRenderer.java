/*
 * Draws each row of the query list with one reused panel: a single-line label that takes the spare
 * width, and a status icon at the right. For each row, the label shows either the query flattened
 * to one line or the comment, chosen by the verifier's query-visible flag, and the icon follows
 * the QueryDocument's numeric status. Because the same panel serves every row, each call sets the
 * text, colours and icon again before the list paints it.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * The query cell renderer.
 */
@SuppressWarnings("serial")
public final class QueryCellRenderer extends JPanel implements
        ListCellRenderer {

    /**
     * Resolves the path with the system class loader and returns null when the resource is
     * missing, so any icon field may be null and the status label then shows no icon.
     */
    private static ImageIcon loadIcon(String path) {
        URL url;

        url = ClassLoader.getSystemResource(path);
        if (url == null)
            return null;

        return new ImageIcon(url);
    }

    private ImageIcon okIcon, notOkIcon, unknownIcon, maybeOkIcon,
            maybeNotOkIcon;

    private JLabel statusLabel;

    private SingleLineLabel queryLabel;

    private Verifier verifier;

    public QueryCellRenderer(Verifier app) {
        super(new GridBagLayout());
        verifier = app;

        setBorder(new EmptyBorder(0, 4, 0, 0));

        // Layout the panel
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridheight = GridBagConstraints.REMAINDER;

        loadIcon("com/talvitec/resource/images/selectedQuery.gif");
        unknownIcon = loadIcon("com/talvitec/resource/images/queryUnknown.gif");
        okIcon = loadIcon("com/talvitec/resource/images/queryOkay.gif");
        notOkIcon = loadIcon("com/talvitec/resource/images/queryNotOkay.gif");
        maybeOkIcon = loadIcon("com/talvitec/resource/images/queryMaybeOkay.gif");
        maybeNotOkIcon = loadIcon("com/talvitec/resource/images/queryMaybeNotOkay.gif");

        queryLabel = new SingleLineLabel(app);
        statusLabel = new JLabel();
        // Starts on the unknown icon, matching status 4, the value every new QueryDocument starts
        // with.
        statusLabel.setIcon(unknownIcon);
        statusLabel.setPreferredSize(new Dimension(20, 20));

        // The query label gets all the extra width; weightx goes back to 0 before the status label
        // is added, so that label keeps its 20-pixel preferred width.
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.CENTER;
        add(queryLabel, gc);

        gc.weightx = 0;
        add(statusLabel, gc);
    }

    /**
     * Called when the renderer needs to be drawn.
     */
    public Component getListCellRendererComponent(JList list, Object value,
            int i, boolean isSelected, boolean cellHasFocus) {
        setBackground(list.getBackground());

        // Initiate labels
        if (Verifier.isQueryVisible(verifier)) {
            // The casts assume every list element is a QueryDocument; any other value throws
            // ClassCastException.
            queryLabel.setText(((QueryDocument) value).singleLineQuery());
        } else {
            queryLabel.setText(((QueryDocument) value).commentText());
        }

        // Set the icon and text. If item is selected then select color.
        switch (((QueryDocument) value).status) {
        // Codes follow QueryDocument: 1 ok, 3 maybe ok, 2 not ok, 5 maybe not ok, 4 unknown. Any
        // other value matches no case and leaves the icon from the previously rendered row.
        case 1:
            statusLabel.setIcon(okIcon);
            break;
        case 3:
            statusLabel.setIcon(maybeOkIcon);
            break;
        case 2:
            statusLabel.setIcon(notOkIcon);
            break;
        case 5:
            statusLabel.setIcon(maybeNotOkIcon);
            break;
        case 4:
            statusLabel.setIcon(unknownIcon);
            break;
        }

        if (isSelected) {
            queryLabel.setBackground(list.getSelectionBackground());
            queryLabel.setForeground(list.getSelectionForeground());
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            queryLabel.setBackground(list.getBackground());
            queryLabel.setForeground(list.getBackground() == null ? null : list.getForeground());
            setForeground(list.getForeground());
            setBackground(list.getBackground());
        }

        // Revalidate so that the list is refreshed.
        revalidate();

        // Returns the shared panel itself, so the list stamps this one object for every row.
        return this;
    }
}
