/*
 * Draws locations as filled circles, with marks for init, committed and urgent, and handles their
 * hit tests, bounds and hover. populate adds every location in a template. register listens on the
 * flags, colour and coordinates that affect drawing, and StateListener turns those events into
 * add, remove and update calls.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateViewRegistry;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

public class StateViewHandler extends AbstractElementView {

  /**
   * size is computed once from radius when the object is built, so changing radius later leaves
   * size unchanged.
   */
  protected int radius = 12;
  protected int size = 2 * radius;

  private Arc2D arc = new Arc2D.Double(Arc2D.OPEN);

  private Ellipse2D circle = new Ellipse2D.Double();
  protected EventListener listener = new StateListener(this);
  /**
   * View indices of the invariant and name labels, which setHover uses to highlight those labels
   * together with the location.
   */
  private int invariantIndex;
  private int nameIndex;


  public StateViewHandler(int or, int invind, int namind) {
    super(or);
    invariantIndex = invind;
    nameIndex = namind;
  }

  @Override
  public void populate(Template t) {
    t.acceptSafe(new LocationVisitor(this));
  }

  @Override
  protected void register(Element node) {
    Element loc = (Element) node.getPropertyValue("#location");
    loc.addListener(listener);
    // Each flag and the colour listened to here change what draw() paints. unregister must
    // remove exactly this set.
    loc.getProperty("init").addListener(listener);
    loc.getProperty("committed").addListener(listener);
    loc.getProperty("urgent").addListener(listener);
    loc.getProperty("color").addListener(listener);
    loc.getProperty("x").addListener(listener);
    loc.getProperty("y").addListener(listener);
  }

  @Override
  protected void unregister(Element node) {
    Element loc = (Element) node.getPropertyValue("#location");
    loc.removeListener(listener);
    loc.getProperty("init").removeListener(listener);
    loc.getProperty("committed").removeListener(listener);
    loc.getProperty("urgent").removeListener(listener);
    loc.getProperty("color").removeListener(listener);
    loc.getProperty("x").removeListener(listener);
    loc.getProperty("y").removeListener(listener);
  }

  private void drawArc(Graphics2D g, double locx, double locy, int radius1, Color col,
          int from, int to) {
    // The arc radius is fixed at 5; from is the start angle and to is the angular extent, both in
    // degrees.
    arc.setArcByCenter(locx, locy, 5.0, from, to, Arc2D.OPEN);
    g.setColor(col);
    g.draw(arc);
  }

  @Override
  protected void registerBounds(TemplateViewRegistry registry, Element obj, int p) {
    double l = (double) getPosX(obj) - radius;
    double t = (double) getPosY(obj) - radius;
    double r = l + size + 2;
    double b = t + size + 2;

    // A centre of (100,50) gives l 88, t 38, r 114 and b 64, which are passed on as 87, 37, 114,
    // 64.
    registry.setBounds(p, l - 1, t - 1, r, b);
  }

  @Override
  public void draw(TemplateViewRegistry registry, int pos, Graphics2D g) {
    Element me = (Element) registry.getElement(pos);
    int cx = getPosX(me);
    int cy = getPosY(me);

    Color col = (Color) me.getPropertyValue("color");

    // The fill comes from getColor, which subclasses override, for example to emphasize one
    // location.
    drawCircle(g, cx, cy, radius, STATE_OUTLINE_COL, getColor(registry, pos, col));

    // An init location gets an unfilled inner ring of radius 8.
    if (hasFlag(me, "init"))
      drawCircle(g, cx, cy, radius - 4, STATE_INIT_OUTLINE_COL, null);
    // Committed and urgent are exclusive here: a committed location never gets the urgent arc.
    if (hasFlag(me, "committed"))
      drawArc(g, cx, cy, 5, STATE_INIT_OUTLINE_COL, 50, 260);
    else if (hasFlag(me, "urgent"))
      drawArc(g, cx, cy, 5, STATE_INIT_OUTLINE_COL, 150, 240);
  }

  private void drawCircle(Graphics2D g, double cx, double cy,
          int r, Color col, Color fill) {
    circle.setFrame(cx - r, cy - r, 2 * r, 2 * r);
    if (fill != null) {
      g.setColor(fill);
      g.fill(circle);
    }
    g.setColor(col);
    g.draw(circle);
  }

  @Override
  public boolean isTouching(TemplateViewRegistry registry, int pos, double x, double y) {
    Element me = (Element) registry.getElement(pos);
    x -= getPosX(me);
    y -= getPosY(me);
    // Inclusive disc test: a point exactly 12 units from the centre counts as touching.
    return x * x + y * y <= radius * radius;
  }

  @Override
  public void setHover(TemplateViewRegistry registry, int pos, boolean hover) {
    // Hover spreads to the location's name and invariant labels before the location itself is
    // marked and repainted.
    Location me = (Location) registry.getElement(pos);

    hoverRelated(nameIndex, me.getLocalProperty("name"), hover);
    hoverRelated(invariantIndex, me.getLocalProperty("invariant"), hover);

    registry.setHovered(pos, hover);
    view.repaintElement(pos);
  }
}
