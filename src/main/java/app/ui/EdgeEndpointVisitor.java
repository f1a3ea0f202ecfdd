/*
 * Visitor used by EdgeEndpointListener that updates an edge only when the handler's start or end
 * element for it is the element whose coordinates just changed.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

final class EdgeEndpointVisitor extends AbstractVisitor {

  private EdgeEndpointListener owner;

  EdgeEndpointVisitor(EdgeEndpointListener owner) {
    this.owner = owner;
  }

  @Override
  public final void visitEdge(Edge me) {
    if (owner.owner.getStartElement(me) == owner.element || owner.owner.getEndElement(me) == owner.element) {
      owner.owner.update(me);
    }
  }
}
