/*
 * Base edge view that places each edge's marker a fixed distance along the line from a start
 * element toward an end element, and subclasses choose both elements. populate adds every edge
 * found in a template. register and unregister attach or detach three shared listeners, so that
 * edge children, nail coordinates and location coordinates lead to add, remove or update calls
 * back on this handler.
 */
package app.ui;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Template;

public abstract class AbstractEdgeHandler extends NailView {

  /**
   * Shared by every registered edge; it handles insertions, removals and source or target changes
   * on the edge itself.
   */
  private EventListener edgeListener = new EdgeListener(this);
  private EventListener nailListener = new EdgeChildListener(this);
  private EventListener locationListener = new EdgeEndpointListener(this);

  public AbstractEdgeHandler(int or) {
    super(or);
  }

  /**
   * Subclasses supply the element the marker starts from; getPosX, getPosY and EdgeEndpointVisitor
   * all rely on this choice.
   */
  protected abstract Element getStartElement(Edge obj);

  protected abstract Element getEndElement(Edge obj);

  /**
   * Walks 18 units from the start element toward the end element; start (0,0) and end (30,40) give
   * distance 50 and x 0 + 18/50*30 = 10.8, truncated to 10.
   */
  @Override
  public int getPosX(Element me) {
    Element source, target;

    int x1, y1;
    int x2, y2;
    source = getEndElement((Edge) me);
    target = getStartElement((Edge) me);
    x1 = target.getX();
    y1 = target.getY();
    x2 = source.getX();
    y2 = source.getY();
    double dx = x2 - x1;
    double dy = y2 - y1;
    double dist = Math.sqrt(dx * dx + dy * dy);
    // Coinciding elements would divide by zero, so the start position is used instead.
    if (dist > 0.0D) {
      return (int) (x1 + 18D / dist * dx);
    } else {
      return x1;
    }
  }

  @Override
  public int getPosY(Element me) {
    int x1, y1;
    int x2, y2;
    Element source, target;
    source = getEndElement((Edge) me);
    target = getStartElement((Edge) me);

    x1 = target.getX();
    y1 = target.getY();
    x2 = source.getX();
    y2 = source.getY();

    double dx = x2 - x1;
    double dy = y2 - y1;
    double dist = Math.sqrt(dx * dx + dy * dy);
    if (dist > 0.0D) {
      // The same walk as getPosX on the y axis; the earlier example gives 18/50*40 = 14.4,
      // truncated to 14.
      return (int) (y1 + 18D / dist * dy);
    } else {
      return y1;
    }
  }

  @Override
  public void populate(Template t) {
    t.acceptSafe(new EdgeAddVisitor(this));
  }

  /**
   * Expects the node to hold "#location" and "#edge", and the edge to hold "#nail"; unregister
   * must detach exactly these listeners or stale ones keep firing.
   */
  @Override
  protected void register(Element node) {
    Element location = (Element) node.getPropertyValue("#location");
    Element edge = (Element) node.getPropertyValue("#edge");
    Element nail = (Element) edge.getPropertyValue("#nail");
    edge.addListener(edgeListener);
    nail.addListener(nailListener);
    nail.getProperty("x").addListener(nailListener);
    nail.getProperty("y").addListener(nailListener);
    location.getProperty("x").addListener(locationListener);
    location.getProperty("y").addListener(locationListener);
  }

  @Override
  protected void unregister(Element node) {
    Element location = (Element) node.getPropertyValue("#location");
    Element edge = (Element) node.getPropertyValue("#edge");
    Element nail = (Element) edge.getPropertyValue("#nail");
    edge.removeListener(edgeListener);
    nail.removeListener(nailListener);
    nail.getProperty("x").removeListener(nailListener);
    nail.getProperty("y").removeListener(nailListener);
    location.getProperty("x").removeListener(locationListener);
    location.getProperty("y").removeListener(locationListener);
  }
}
