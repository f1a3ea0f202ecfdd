/*
 * When a location's property changes, walks the whole template with LocationEdgeVisitor and
 * updates each edge whose source or target is that element.
 */
package app.ui;

import com.talvitec.gui.canvas.EdgeViewHandler;
import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Visitor;

public final class LocationEdgeListener extends AbstractEventListener {
  
  protected Element element;
  private Visitor visitor = new LocationEdgeVisitor(this);
  final EdgeViewHandler handler;
  
  public LocationEdgeListener(final EdgeViewHandler owner) { this.handler = owner; }

  public final void propertyChanged(final Property property, final String key, final Object oldValue, final Object newValue) {
    // The visitor reads this field, so it must be set before acceptSafe runs.
    element = property.getParent();
    element.getTemplate().acceptSafe(visitor);
  }

}
