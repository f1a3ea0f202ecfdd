package app.ui;

import javax.swing.JPanel;

/**
 * Custom <code>JPanel</code> class for supporting zooming in application.
 * See subclasses for specific implementations
 *
 */
public abstract class ViewComponent extends JPanel {

  /**
   * Both start false, so listeners get the first event only when a setter changes a flag to true.
   */
  private boolean canZoom = false, canZoomToFit = false;

  /**
   * Sets whether zooming is possible and notifies property change listeners
   * 
   * @param canZoom boolean
   */
  public final void setCanZoom(final boolean canZoom) {
    final boolean oldZoom = this.canZoom;
    this.canZoom = canZoom;
    // No event is fired when the old and new values are equal, so repeated calls with the same
    // flag stay silent.
    firePropertyChange("canZoom", oldZoom, this.canZoom);
  }

  /**
   * Sets whether zoom-to-fit is possible and notifies property change listeners
   * 
   * @param canZoomToFit boolean
   */
  public final void setCanZoomToFit(final boolean canZoomToFit) {
    final boolean oldZoomToFit = this.canZoomToFit;
    this.canZoomToFit = canZoomToFit;
    // Same rule as setCanZoom: an unchanged value fires no event.
    firePropertyChange("canZoomToFit", oldZoomToFit, this.canZoomToFit);
  }

  /**
   * Getter for current zoom support state
   * 
   */
  public final boolean getCanZoom() { return canZoom; }

  /**
   * Getter for current zoom-to-fit support state
   * 
   */
  public final boolean getCanZoomToFit() { return canZoomToFit; }

  // Hooks for subclasses; they do nothing by default.

  public void activate() { }
  public void refresh() { }
  public void zoomToFit() { }

  public void zoom(final double f) { }

  public void zoomIn() { }

  public void zoomOut() { }

  public void fitToWindow() { }

  public void resetZoom() { }
}
