/*
 * Listener on a nail container and its coordinates. It adds inserted nails, removes nails before
 * they go, and updates the element whose property changed.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

final class NailListener extends AbstractEventListener {

  private NailedEdgeHandler owner;

  NailListener(NailedEdgeHandler owner) {
    this.owner = owner;
  }

  public final void propertyChanged(Property prop, String name, Object oldVal, Object newVal) {
    Element node = prop.getParent();
    owner.update(node);
  }

  public final void afterInsertion(Node parent, Node child) {
    // The child is cast to Nail, so a child that is not a nail, if inserted here, throws
    // ClassCastException.
    owner.add((Nail) child);
  }

  public final void beforeRemoval(Node parent, Node child) {
    owner.remove((Nail) child);
  }
}
