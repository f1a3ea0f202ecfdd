/*
 * Keeps an edge handler in step with model events. An inserted child is added, and a child about
 * to be removed is removed while it is still in the model. A change of source, target or property
 * updates the affected edge.
 */
package app.ui;

import com.talvitec.gui.canvas.EdgeViewHandler;
import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

public final class EdgeViewListener extends AbstractEventListener {

  private EdgeViewHandler handler;

  public EdgeViewListener(final EdgeViewHandler owner) { handler = owner; }

  public final void afterInsertion(final Node node, final Node child) {
    handler.add(child);
  }

  public final void beforeRemoval(final Node node, final Node child) {
    handler.remove(child);
  }
  
  public final void edgeSourceChanged(final Edge edge, final Location oldSource, final Location newSource) {
    handler.update(edge);
  }
  
  public final void edgeTargetChanged(final Edge edge, final Location oldTarget, final Location newTarget) {
    handler.update(edge);
  }

  public final void propertyChanged(final Property property, final String key, final Object oldValue, final Object newValue) {
    // The handler updates the element that owns the property, not the property itself.
    handler.update(property.getParent());
  }
}
