/*
 * Listener on an edge that routes inserted children to the add visitor and children about to be
 * removed to the remove visitor; both visitors override only visitNail.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Node;

final class NailContainerListener extends AbstractEventListener {

  private NailedEdgeHandler owner;

  NailContainerListener(NailedEdgeHandler owner) {
    this.owner = owner;
  }

  public final void afterInsertion(Node parent, Node child) {
    child.acceptSafe(owner.nailAddVisitor);
  }

  public final void beforeRemoval(Node parent, Node child) {
    child.acceptSafe(owner.nailRemoveVisitor);
  }
}
