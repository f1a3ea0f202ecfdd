/*
 * Turns changes inside an edge's nodes into handler updates. A property change updates the element
 * two levels above the property, which is its owner's parent. An insertion or removal updates the
 * parent node itself.
 */
package app.ui;

import com.talvitec.gui.canvas.EdgeViewHandler;
import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

public final class EdgeNodeListener extends AbstractEventListener {

  private EdgeViewHandler handler;

  public EdgeNodeListener(final EdgeViewHandler owner) { handler = owner; }
  
  public final void propertyChanged(final Property property, final String key, final Object oldValue, final Object newValue) {
    final Element parent = property.getParent().getParent();
    handler.update(parent);
  }

  public final void afterInsertion(final Node parent, final Node child) {
    handler.update(parent);
  }

  public final void afterRemoval(final Node parent, final Node child) {
    handler.update(parent);
  }
}
