/*
 * Lets the context menu's zoom-in item multiply the panel's scale by 1.7 about the view's centre.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zoom in task listener.
 * 
 */
final class ZoomInListener implements ActionListener {
  private GanttPanel panel;
  ZoomInListener(GanttPanel panel) {
    super();
    this.panel = panel;
  }
  @Override
  public final void actionPerformed(ActionEvent e) {
    panel.zoomIn();
  }
}
