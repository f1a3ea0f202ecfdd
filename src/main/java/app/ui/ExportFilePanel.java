package app.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.freehep.graphicsbase.util.export.ExportFileType;

/**
 * The file name and the export type of an export, with the options of that type.
 */
final class ExportFilePanel extends JPanel {
    JButton browseButton = new JButton("Browse...");
    JButton optionsButton = new JButton("Options...");
    /**
     * The types are read once, when the panel is built.
     */
    JComboBox typeBox = new JComboBox(exportFileTypes());
    JTextField fileField = new JTextField(30);
    /**
     * ExportDialog.setProperties replaces this object, and ExportDialog.create applies it to each
     * graphics it builds.
     */
    Properties exportOptions = new Properties();

    ExportFilePanel() {
        super(new BorderLayout(5, 5));
        typeBox.setRenderer(new ExportTypeRenderer());
        // One listener serves browsing, options and type changes.
        FilePanelListener listener = new FilePanelListener(this);
        browseButton.addActionListener(listener);
        optionsButton.addActionListener(listener);
        typeBox.addActionListener(listener);
        JPanel buttons = new JPanel(new BorderLayout(5, 5));
        buttons.add(browseButton, BorderLayout.WEST);
        buttons.add(optionsButton, BorderLayout.EAST);
        add(fileField, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
        add(typeBox, BorderLayout.SOUTH);
    }

    /**
     * FreeHEP's export types in the order of their descriptions, so Encapsulated PostScript comes
     * first. FreeHEP's own registry builds on the ImageIO registry, which refuses other service
     * types on this Java, so the types are read with the service loader; entries that are no
     * export types are skipped.
     */
    private static Vector<ExportFileType> exportFileTypes() {
        Vector<ExportFileType> types = new Vector<ExportFileType>();
        Iterator<ExportFileType> iterator = ServiceLoader.load(ExportFileType.class).iterator();
        // Both hasNext and next can throw ServiceConfigurationError, so both sit inside the try.
        // After such an error, the loop moves on to the next provider.
        while (true) {
            try {
                if (!iterator.hasNext())
                    break;
                types.add(iterator.next());
            } catch (ServiceConfigurationError e) {
            }
        }
        // This compiles only because ExportFileType is Comparable; the sort order is its own.
        Collections.sort(types);
        return types;
    }

    final String chooseFileName() {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(fileField.getText()));
        // The filter follows whichever type is selected at the time.
        chooser.setFileFilter(getSelectedType().getFileFilter());
        // Returns null when the user cancels, otherwise the chosen path.
        return chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
    }

    final ExportFileType getSelectedType() {
        // Returns null when no export type was found, since the box is then empty.
        return (ExportFileType) typeBox.getSelectedItem();
    }
}
