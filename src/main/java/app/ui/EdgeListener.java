/*
 * Listener on an edge that keeps the handler's entries in step: inserted children are added,
 * children about to be removed are removed, and a change of source or target updates the edge.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;

final class EdgeListener extends AbstractEventListener {

  private AbstractEdgeHandler owner;

  EdgeListener(AbstractEdgeHandler owner) {
    this.owner = owner;
  }

  public final void afterInsertion(Node parent, Node child) {
    owner.add(child);
  }

  /**
   * Removal is handled before the child leaves its parent.
   */
  public final void beforeRemoval(Node parent, Node child) {
    owner.remove(child);
  }

  public final void edgeSourceChanged(Edge node, Location oldSource, Location newSource) {
    owner.update(node);
  }

  public final void edgeTargetChanged(Edge node, Location oldTarget, Location newTarget) {
    owner.update(node);
  }
}
