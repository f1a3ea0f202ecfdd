package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.exportchooser.AbstractExportFileType;

/**
 * Asks for a file and an export type, then exports to that file. The graphics it creates are of
 * the chosen type, with the export options set.
 */
public abstract class ExportDialog implements GraphicsFactory {
    /**
     * One panel per dialog, so the file name, type and options persist between showDialog calls.
     */
    private ExportFilePanel panel = new ExportFilePanel();

    public abstract boolean exportTo(File file) throws IOException;

    public final void setProperties(Properties properties) {
        panel.exportOptions = properties;
    }

    public final void showDialog(Component parent, String title, String defaultName) {
        // A relative default name is made absolute against the working directory.
        panel.fileField.setText(new File(defaultName).getAbsolutePath());
        // Selecting the default type also gives the file name that type's extension.
        panel.typeBox.setSelectedItem(panel.typeBox.getSelectedItem());
        if (JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // An IOException is shown as an error message; any other exception propagates to the
            // caller.
            try {
                exportTo(new File(panel.fileField.getText()));
            } catch (IOException e) {
                JOptionPane.showMessageDialog(parent, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    public final VectorGraphics create(OutputStream out, Dimension size) {
        // create cannot declare IOException, so it is wrapped. A selected type that is not an
        // AbstractExportFileType throws ClassCastException.
        try {
            VectorGraphics graphics = ((AbstractExportFileType) panel.getSelectedType()).getGraphics(out, size);
            graphics.setProperties(panel.exportOptions);
            return graphics;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
