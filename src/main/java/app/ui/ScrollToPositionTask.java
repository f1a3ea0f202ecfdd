/*
 * Sets a viewport's scroll position when run later on the event queue, after a zoom has resized
 * the panel.
 */
package app.ui;

import java.awt.Point;

import javax.swing.JViewport;

/** Moves the viewport to a given position */
final class ScrollToPositionTask implements Runnable {
  private JViewport vp;
  private Point p;
  public ScrollToPositionTask(GanttPanel panel, JViewport vp, Point p) {
    super();
    this.vp = vp;
    this.p = p;
  }

  @Override
  public final void run() {
    vp.setViewPosition(p);
  }
}
