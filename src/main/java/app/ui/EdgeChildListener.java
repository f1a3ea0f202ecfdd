/*
 * Listener that refreshes an edge handler when children of a nail container are inserted or
 * removed or their coordinates change.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

final class EdgeChildListener extends AbstractEventListener {

  private AbstractEdgeHandler owner;

  EdgeChildListener(AbstractEdgeHandler owner) {
    this.owner = owner;
  }

  /**
   * A coordinate property's parent is the element it belongs to, so the update goes to that
   * element's own parent instead.
   */
  public final void propertyChanged(Property prop, String name, Object oldVal, Object newVal) {
    Element node = prop.getParent().getParent();
    owner.update(node);
  }

  public final void afterInsertion(Node parent, Node child) {
    owner.update(parent);
  }

  public final void afterRemoval(Node parent, Node child) {
    owner.update(parent);
  }
}
