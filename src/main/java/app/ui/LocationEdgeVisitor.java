/*
 * Visitor that updates an edge through the listener's handler when the edge's source or target is
 * the listener's current element, compared by identity.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

final class LocationEdgeVisitor extends AbstractVisitor {

  private LocationEdgeListener listener;

  LocationEdgeVisitor(final LocationEdgeListener listener) {
    this.listener = listener;
  }
   
  public final void visitEdge(final Edge edge) {
    if(edge.getSource() == listener.element || edge.getTarget() == listener.element)
      listener.handler.update(edge);
  }
}
