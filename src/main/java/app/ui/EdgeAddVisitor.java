/*
 * Visitor that hands each edge it meets during a template walk to the owning edge handler's add
 * method.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

final class EdgeAddVisitor extends AbstractVisitor {

  private AbstractEdgeHandler owner;

  EdgeAddVisitor(AbstractEdgeHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void visitEdge(Edge me) {
    owner.add(me);
  }
}
