package app.ui;

import com.talvitec.gui.SystemInspector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * <code>PropertyChangeListener</code> for enabling and disabling options in zoom menu
 */
public final class ZoomListener implements PropertyChangeListener {

  private SystemInspector inspector;

  private ZoomListener(final SystemInspector inspector) { this.inspector = inspector; }

  /**
   * Responds to property change by changing menu item actions for zoom menu in <code>SystemInspector</code>
   * @param propertyChangeEvent event describing change
   */
  public final void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
    final String propertyName = propertyChangeEvent.getPropertyName();
    // Names must match the strings fired by ViewComponent.setCanZoom and setCanZoomToFit; any
    // other property is ignored.
    if(propertyName.equals("canZoom")) inspector.setZoomEnabled((Boolean)propertyChangeEvent.getNewValue());
    else if(propertyName.equals("canZoomToFit")) inspector.setZoomToFitEnabledFor((Boolean)propertyChangeEvent.getNewValue());
  }

  /**
   * The byte argument is ignored; it only makes a public constructor that delegates to the private
   * one.
   */
  public ZoomListener(final SystemInspector inspector, final byte accessMarker) { this(inspector); }
}
