/*
 * Turns mouse input on a GanttPanel into panel state and popups: presses and releases record the
 * point and show the context menu on the popup trigger, a left press lists the bars under the
 * pointer in a tooltip, and release hides it.
 */
package app.ui;

import com.talvitec.model.system.GanttBar;
import com.talvitec.model.system.GanttRow;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * A mouse handler for a {@link app.ui.GanttPanel GanttPanel}.
 *
 */
final class GanttMouseHandler extends MouseInputAdapter {
  private GanttPanel panel;
  GanttMouseHandler(GanttPanel panel) {
    super();
    this.panel = panel;
  }
  @Override
  public final void mousePressed(MouseEvent me) {
    String header = "<html><table>";
    final String endTable = "</table></html>";
    
    if (panel.isEnabled())
      panel.lastMousePoint = me.getPoint();
    // Checked on press and release alike, since platforms differ on which of the two carries the
    // popup trigger.
    if (me.isPopupTrigger())
      panel.contextMenu.show(me.getComponent(), me.getX(), me.getY());
    if (me.getButton() == MouseEvent.BUTTON1) {

      panel.tooltipText = "";
      if (panel.chart != null) {
        for (int i = 0; i < panel.chart.noOfRows(); i++) {
          GanttRow row = panel.chart.getRow(i);
          for (int j = 0; j < row.noOfBars(); j++) {
            GanttBar bar = row.getFromNum(j);
            if (bar.insideBar(panel.lastMousePoint.x, panel.lastMousePoint.y)) {
              // Bars begin at chartOffset + 5, so with chartOffset 70, x 135 and scale 30 the time
              // is (135 - 70 - 5) / 30 = 2.0.
              double currentTime = panel.pixelsToTime((int)panel.lastMousePoint.x - (int)panel.chartOffset - 5);
              // Rebuilt for each hit, so the caption names the last matching row while tooltipText
              // gains one table row per bar.
              header = "<html><table>" +
                "<caption><b>" + row.label + "</b></caption>" +
                "<tr><td>Time " + currentTime + "</td></tr>";
              panel.tooltipText += "<tr><td>" + bar.toString() + "</td></tr>";
            }
          }
        }
        panel.tooltipLabel.setText(header + panel.tooltipText + endTable);
        panel.tooltipMenu.setLocation(me.getLocationOnScreen());
        panel.tooltipMenu.setVisible(true);
      }
    }
  }
  @Override
  public final void mouseReleased(MouseEvent me) {
    if (panel.isEnabled())
      panel.lastMousePoint = me.getPoint();
    if (me.isPopupTrigger())
      panel.contextMenu.show(me.getComponent(), me.getX(), me.getY());
    panel.tooltipMenu.setVisible(false);
  }
  @Override
  public final void mouseMoved(MouseEvent me) {
    if (panel.isEnabled())
      panel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
  }
}
