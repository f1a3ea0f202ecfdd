/*
 * Lets the context menu's zoom-out item divide the panel's scale by 1.7, never narrower than the
 * viewport.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zoom out task listener.
 * 
 */
final class ZoomOutListener implements ActionListener {
  private GanttPanel panel;
  ZoomOutListener(GanttPanel panel) {
    super();
    this.panel = panel;
  }
  @Override
  public final void actionPerformed(ActionEvent e) {
    panel.zoomOut();
  }
}
