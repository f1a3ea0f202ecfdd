/*
 * Listener on location coordinates that re-checks every edge in the changed location's template
 * and updates those edges that start or end at it.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Visitor;

final class EdgeEndpointListener extends AbstractEventListener {

  final AbstractEdgeHandler owner;
  Element element;
  private Visitor visitor = new EdgeEndpointVisitor(this);

  EdgeEndpointListener(AbstractEdgeHandler owner) {
    this.owner = owner;
  }

  public final void propertyChanged(Property prop, String name, Object oldVal, Object newVal) {
    // This must be stored before the walk, because EdgeEndpointVisitor compares each edge against
    // this field.
    element = prop.getParent();
    element.getTemplate().acceptSafe(visitor);
  }
}
