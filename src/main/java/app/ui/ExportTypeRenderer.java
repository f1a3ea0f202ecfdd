/*
 * Shows each export file type in a list or combo box by its file filter's description rather than
 * its default string form.
 */
package app.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.freehep.graphicsbase.util.export.ExportFileType;

final class ExportTypeRenderer extends DefaultListCellRenderer {
    ExportTypeRenderer() {}

    public final Component getListCellRendererComponent(
                                        JList list,
                                        Object value,
                                        int index,
                                        boolean isSelected,
                                        boolean cellHasFocus
    ) {
        // The superclass call sets colours, font and selection look first; only the text is
        // replaced afterwards.
        super.getListCellRendererComponent(
            list, value, index, isSelected, cellHasFocus
        );

        // Other values, null included, keep the text the default renderer gave them.
        if (value instanceof ExportFileType) {
            this.setText(((ExportFileType)value).getFileFilter().getDescription());
        }

        return this;
    }
}
