/*
 * Listener for a state view handler: a property change updates the element that owns the property,
 * an insertion adds the child, and a pending removal removes it.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

final class StateListener extends AbstractEventListener {

  private StateViewHandler owner;

  StateListener(StateViewHandler owner) {
    this.owner = owner;
  }

  public final void propertyChanged(Property prop, String name, Object oldVal, Object newVal) {
    owner.update(prop.getParent());
  }

  public final void afterInsertion(Node parent, Node child) {
    owner.add(child);
  }

  public final void beforeRemoval(Node parent, Node child) {
    owner.remove(child);
  }
}
