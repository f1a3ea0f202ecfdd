/*
 * Picks an edge's two drawn endpoints, each with a fallback: the start is the edge's target, or
 * its last node if there is no target, and the end is its last node, or its source if there is no
 * last node.
 */
package app.ui;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;

public final class EdgeEndpointView extends AbstractEdgeHandler {

  public EdgeEndpointView(final int order) {
    super(order);
  }

  protected final Element getStartElement(final Edge edge) {
    final Location start;
    if((start = edge.getTarget()) == null) return edge.getLast();
    else return start;
  }

  protected final Element getEndElement(final Edge edge) {
    final Node end;
    if((end = edge.getLast()) == null) return edge.getSource();
    else return end;
  }
}
