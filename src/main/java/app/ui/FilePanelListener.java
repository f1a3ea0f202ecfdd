/*
 * Handles the export file panel's three controls, told apart by event source: the browse button,
 * the options button and the type box. Each path keeps the file field's name in step with the
 * selected export type by passing it through that type's adjustFilename along with the panel's
 * shared export options.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
 * Handles actions in the export file panel.
 */
final class FilePanelListener implements ActionListener {

    private ExportFilePanel panel;

    FilePanelListener(ExportFilePanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        if (src == panel.browseButton) {
            String fn = panel.chooseFileName();
            if (fn != null) {
                // With no type selected, the chosen name is used as it is.
                if (panel.getSelectedType() != null) {
                    File f = panel.getSelectedType().adjustFilename(new File(fn), panel.exportOptions);
                    panel.fileField.setText(f.getPath());
                } else {
                    panel.fileField.setText(fn);
                }
            }
        } else if (src == panel.optionsButton) {
            // This branch and the type-box branch call getSelectedType without a null check, so a
            // type must be selected.
            JPanel p = panel.getSelectedType().createOptionPanel(panel.exportOptions);
            String title =
                "Options for " + panel.getSelectedType().getDescription();
            int r = JOptionPane.showConfirmDialog(panel, p, title,
                                                  JOptionPane.OK_CANCEL_OPTION,
                                                  JOptionPane.PLAIN_MESSAGE);
            // Edits in the option panel reach the shared exportOptions only on OK; Cancel discards
            // them.
            if (r == JOptionPane.OK_OPTION) {
                panel.getSelectedType().applyChangedOptions(p, panel.exportOptions);
                File current = new File(panel.fileField.getText());
                File adjusted = panel.getSelectedType().adjustFilename(current, panel.exportOptions);
                // A disabled file field is left alone, and the text changes only when adjusting
                // gave a different path.
                if (!current.equals(adjusted) && panel.fileField.isEnabled()) {
                    panel.fileField.setText(adjusted.toString());
                }
            }
        } else if (src == panel.typeBox) {
            panel.optionsButton.setEnabled(panel.getSelectedType().hasOptionPanel());
            File current = new File(panel.fileField.getText());
            File adjusted = panel.getSelectedType().adjustFilename(current, panel.exportOptions);
            if (!current.equals(adjusted) && panel.fileField.isEnabled()) {
                panel.fileField.setText(adjusted.toString());
            }
        }
    }
}
