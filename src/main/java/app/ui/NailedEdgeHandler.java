/*
 * View for nails. populate adds every nail in a template, and register attaches listeners so that
 * nails added, removed or moved on an edge reach add, remove or update here.
 */
package app.ui;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Template;
import com.talvitec.model.core2.Visitor;

public final class NailedEdgeHandler extends NailView {

  /**
   * Read directly by NailContainerListener, which uses these same two visitor instances for
   * insertions and removals.
   */
  protected Visitor nailAddVisitor = new NailAddVisitor(this);
  protected Visitor nailRemoveVisitor = new NailRemoveVisitor(this);
  private EventListener nailContainerListener = new NailContainerListener(this);
  private EventListener nailListener = new NailListener(this);

  public NailedEdgeHandler(int or) {
    super(or);
  }

  @Override
  public final void populate(Template t) {
    t.acceptSafe(nailAddVisitor);
  }

  /**
   * Expects the node to hold "#edge" and the edge to hold "#nail"; unregister detaches exactly the
   * listeners added here.
   */
  @Override
  protected final void register(Element node) {
    Element edge = (Element) node.getPropertyValue("#edge");
    Element nail = (Element) edge.getPropertyValue("#nail");
    edge.addListener(nailContainerListener);
    nail.addListener(nailListener);
    nail.getProperty("x").addListener(nailListener);
    nail.getProperty("y").addListener(nailListener);
  }

  @Override
  public final void unregister(Element node) {
    Element edge = (Element) node.getPropertyValue("#edge");
    Element nail = (Element) edge.getPropertyValue("#nail");
    edge.removeListener(nailContainerListener);
    nail.removeListener(nailListener);
    nail.getProperty("x").removeListener(nailListener);
    nail.getProperty("y").removeListener(nailListener);
  }
}
