/*
 * Opens an export dialog for the Gantt panel when its action fires, presetting portrait
 * orientation for PostScript output; VectorExporter later reads ganttPanel back through this
 * listener to size and paint the export.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import org.freehep.graphicsio.ps.PSGraphics2D;

/**
 * Export panel listener.
 * 
 */
final class ExportActionListener implements ActionListener {
  final GanttPanel ganttPanel;
  ExportActionListener(GanttPanel panel) {
    this.ganttPanel = panel;
  }
  @Override
  public final void actionPerformed(ActionEvent e) {
    ExportDialog dialog = new VectorExporter(this);
    Properties p = new Properties();
    p.setProperty(PSGraphics2D.ORIENTATION, "Portrait");
    dialog.setProperties(p);
    dialog.showDialog(ganttPanel.getParent(), "Export MSC", "export");
  }
}
