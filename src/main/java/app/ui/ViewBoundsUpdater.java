/*
 * Runnable that finishes a view's pending update and then widens the view's stored extent to cover
 * its content. Layout, transform and painting are refreshed only if the extent grew.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateView;

import java.awt.geom.Rectangle2D;

public final class ViewBoundsUpdater
        implements Runnable {

  private TemplateView view;

  public ViewBoundsUpdater(TemplateView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    TemplateView.finishUpdate(view, false);

    boolean changed = false;
    Rectangle2D bounds = view.getContentBounds();

    // The extent only ever grows: a stored minX of 0 with content starting at -20 becomes -20, but
    // content starting at 30 leaves it at 0.
    if (bounds.getMinX() < TemplateView.getMinX(view)) {
      TemplateView.setMinX(view, bounds.getMinX());
      changed = true;
    }
    if (bounds.getMinY() < TemplateView.getMinY(view)) {
      TemplateView.setMinY(view, bounds.getMinY());
      changed = true;
    }
    if (bounds.getMaxX() > TemplateView.getMaxX(view)) {
      TemplateView.setMaxX(view, bounds.getMaxX());
      changed = true;
    }
    if (bounds.getMaxY() > TemplateView.getMaxY(view)) {
      TemplateView.setMaxY(view, bounds.getMaxY());
      changed = true;
    }

    // Nothing is revalidated or repainted when all four sides already fit.
    if (changed) {
      view.revalidate();
      TemplateView.refreshTransform(view);
      view.repaint();
    }
  }
}
