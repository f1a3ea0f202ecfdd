/*
 * Writes the Gantt chart to a file as vector graphics, sizing the page from the chart's full
 * preferred size and letting the panel's paintChart draw the whole area rather than the visible
 * clip.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.freehep.graphics2d.VectorGraphics;

final class VectorExporter extends ExportDialog {

  private ExportActionListener action;
  
  VectorExporter(ExportActionListener action) {
    super();
    this.action = action;
  }
  
  @Override
  public final boolean exportTo(File file) {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      Dimension expSize = action.ganttPanel.computePreferredSize();
      // A zero width or height leaves nothing to draw, so the export reports success without
      // creating the file.
      if (expSize.width == 0 || expSize.height == 0)
        return true;
      
      // Create graphics on a throw-away in-memory stream first
      create(bos, expSize);
      VectorGraphics g2d = create(new FileOutputStream(file), expSize);
  
      Rectangle a = new Rectangle(0, 0, expSize.width, expSize.height);
      g2d.startExport();
      action.ganttPanel.paintChart(g2d, a);
      g2d.endExport();
      return true;
    } catch (Throwable t) {
      // Any failure, checked exceptions included, propagates without being wrapped.
      throw sneakyThrow(t);
    }
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
  
}
