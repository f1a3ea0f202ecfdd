/*
 * Edge handler whose marker runs from the edge's source toward its first nail, or toward the
 * target when the edge has no nails.
 */
package app.ui;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

public final class SourceTargetEdgeHandler
        extends AbstractEdgeHandler {

  public SourceTargetEdgeHandler(int or) {
    super(or);
  }

  @Override
  protected final Element getStartElement(Edge e) {
    return e.getSource();
  }

  @Override
  protected final Element getEndElement(Edge e) {
    Node node;

    return (node = e.getFirst()) == null ? e.getTarget() : node;
  }
}
