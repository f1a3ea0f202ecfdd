/*
 * Visitor that passes each edge it visits to the handler's add method and leaves all other visits
 * to AbstractVisitor.
 */
package app.ui;

import com.talvitec.gui.canvas.EdgeViewHandler;
import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;

public final class EdgeViewAddVisitor extends AbstractVisitor {

  private EdgeViewHandler handler;
  
  public EdgeViewAddVisitor(final EdgeViewHandler handler) { this.handler = handler; }

  public final void visitEdge(final Edge edge) { handler.add(edge); }
}
