/*
 * Draws template edges on the canvas as polylines through their points, with rounded corners, an
 * arrow head at the end, and a dashed line unless the edge is flagged controllable and does not
 * start at a BranchPoint. The constructor makes one shared point iterator, path and pair of
 * strokes. draw, isTouching and registerBounds each reset the iterator with setEdge before walking
 * it. register and unregister attach and detach the same three listener objects on the edge's
 * properties. setHover passes hover on to the edge's labels and nails by the type ids given to the
 * constructor.
 */
package com.talvitec.gui.canvas;

import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import app.ui.EdgeViewAddVisitor;
import app.ui.EdgeArrowIterator;
import app.ui.EdgeNodeListener;
import app.ui.EdgeViewListener;
import app.ui.AbstractElementView;
import app.ui.LocationEdgeListener;

public class EdgeViewHandler extends AbstractElementView {
    private double arrow_height;
    private double arrow_base;
    /**
     * One iterator is shared by draw, isTouching and registerBounds, and each of them restarts it
     * with setEdge, so these calls must not overlap.
     */
    private EdgeArrowIterator points;
    /**
     * These type ids are only passed to hoverRelated in setHover, to pick which related views
     * react to hovering this edge.
     */
    private int selectType;
    private int syncType;
    private int guardType;
    private int assignmentType;
    private int startType;
    private int endType;
    private int nailType;

    protected EventListener edgeListener;
    protected EventListener nailListener;
    protected EventListener locationListener;
    private float[] dash;
    private Stroke stroke;
    private Stroke dashedStroke;
    /**
     * Reused for both the line and the arrow head, and reset before each use.
     */
    private GeneralPath path;

    public EdgeViewHandler(int type, int syncType, int selectType, int guardType, int assignmentType,
                           int startType, int endType, int nailType) {
        super(type);
        edgeListener = new EdgeViewListener(this);
        nailListener = new EdgeNodeListener(this);
        locationListener = new LocationEdgeListener(this);
        // arrow head: 10 pixels long, opening 15 degrees to each side
        arrow_height = 10.0 * Math.sin(0.2617993877991494);
        arrow_base = 10.0 * Math.cos(0.2617993877991494);
        points = new EdgeArrowIterator();
        dash = new float[]{5.0F, 5.0F};
        // Width 1 with round caps and bevel joins. dashedStroke below uses the same settings with a
        // 5-on, 5-off dash.
        stroke = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL);
        dashedStroke = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 0.0F, dash, 0.0F);
        path = new GeneralPath();
        this.selectType = selectType;
        this.syncType = syncType;
        this.guardType = guardType;
        this.assignmentType = assignmentType;
        this.startType = startType;
        this.endType = endType;
        this.nailType = nailType;
    }

    @Override
    public void populate(Template template) {
        template.acceptSafe(new EdgeViewAddVisitor(this));
    }

    @Override
    protected void register(Element edge) {
        // The same listener objects are added here and removed in unregister, so the two methods
        // must touch the same properties in step, or listeners would be left behind.
        Element ed = (Element)edge.getPropertyValue("#edge");
        ed.addListener(edgeListener);
        ed.getProperty("controllable").addListener(edgeListener);
        ed.getProperty("color").addListener(edgeListener);
        Element nail = (Element)ed.getPropertyValue("#nail");
        nail.addListener(nailListener);
        nail.getProperty("x").addListener(nailListener);
        nail.getProperty("y").addListener(nailListener);
        Element s = (Element)edge.getPropertyValue("#location");
        s.getProperty("x").addListener(locationListener);
        s.getProperty("y").addListener(locationListener);
    }

    @Override
    protected void unregister(Element edge) {
        Element ed = (Element)edge.getPropertyValue("#edge");
        ed.removeListener(edgeListener);
        ed.getProperty("controllable").removeListener(edgeListener);
        ed.getProperty("color").removeListener(edgeListener);
        Element nail = (Element)ed.getPropertyValue("#nail");
        nail.removeListener(nailListener);
        nail.getProperty("x").removeListener(nailListener);
        nail.getProperty("y").removeListener(nailListener);
        Element s = (Element)edge.getPropertyValue("#location");
        s.getProperty("x").removeListener(locationListener);
        s.getProperty("y").removeListener(locationListener);
    }

    /**
     * Reports no edge as emphasized, so for this class draw moves on from the selection test to
     * the highlight test.
     */
    public boolean isEmphasized(Element edge) {
        return false;
    }

    @Override
    public void draw(TemplateViewRegistry registry, int item, Graphics2D graphics) {
        Edge edge = (Edge)registry.getElement(item);
        Stroke oldStroke = graphics.getStroke();
        // The dashed stroke is used for uncontrollable edges and for any edge whose source is a
        // BranchPoint.
        if (edge.hasFlag("controllable") && !(edge.getSource() instanceof BranchPoint)) {
            graphics.setStroke(stroke);
        } else {
            graphics.setStroke(dashedStroke);
        }
        // The first matching state sets the colour: selection wins over emphasis, then mouse-over
        // of a related item, then the edge's own colour.
        if (registry.isSelected(item)) {
            graphics.setColor(SELECTED_COL);
        } else if (isEmphasized(edge)) {
            graphics.setColor(EMPH_COL);
        } else if (registry.isHighlighted(item)) {
            graphics.setColor(MOUSE_OVER_REL_COL);
        } else {
            graphics.setColor(getColor(registry, item, (Color)edge.getPropertyValue("color")));
        }
        points.setEdge(edge);
        path.reset();

        // draw the line through all points, rounding the corners at the nails
        Point2D prev = points.nextPoint();
        // The iterator must yield at least two points here, because the start point and the first
        // following point are read before any hasNext check.
        Point2D curr = points.nextPoint();
        path.moveTo((float) prev.getX(), (float) prev.getY());
        double prevx;
        double prevy;
        double x;
        double y;
        while (points.hasNext()) {
            Point2D next = points.nextPoint();
            prevx = prev.getX() - curr.getX();
            prevy = prev.getY() - curr.getY();
            x = next.getX() - curr.getX();
            y = next.getY() - curr.getY();
            double d = Math.sqrt(prevx * prevx + prevy * prevy);
            double d2;
            // If the next point lies on the corner point (d2 is 0), the corner gets a plain line
            // to the corner point with no curve.
            if ((d2 = Math.sqrt(x * x + y * y)) > 0.0) {
                // The curve starts 10 pixels before the corner when the incoming leg is at least
                // that long. On a shorter leg the curve starts wherever the path already is.
                if (d >= 10.0) {
                    prevx = prevx * 10.0 / d;
                    prevy = prevy * 10.0 / d;
                    path.lineTo((float) (curr.getX() + prevx), (float) (curr.getY() + prevy));
                }
                // For a worked case with prev (0,0), curr (100,0) and next (100,40): d is 100, so
                // the line goes to (90,0). d2 is 40, so the step is min(20,10) = 10, and the curve
                // with control point (100,0) ends at (100,10).
                x = Math.min(d2 / 2.0, 10.0) * x / d2;
                y = Math.min(d2 / 2.0, 10.0) * y / d2;
                path.quadTo((float) curr.getX(), (float) curr.getY(), (float) (curr.getX() + x),
                        (float) (curr.getY() + y));
                // The corner point is moved to the curve's end, so the next pass measures its
                // incoming leg from there and the leg is not drawn twice.
                curr.setLocation(curr.getX() + x, curr.getY() + y);
            } else {
                path.lineTo((float) curr.getX(), (float) curr.getY());
            }
            prev = curr;
            curr = next;
        }
        path.lineTo((float) curr.getX(), (float) curr.getY());
        graphics.draw(path);
        path.reset();

        // arrow head at the end point
        prevx = prev.getX() - curr.getX();
        // prev is the last point before the end, or the moved curve end if there was a corner, so
        // the arrow points along the final straight piece.
        prevy = prev.getY() - curr.getY();
        double d1;
        if ((d1 = Math.sqrt(prevx * prevx + prevy * prevy)) > 0.0) {
            prevx /= d1;
            prevy /= d1;
            x = curr.getX() + arrow_base * prevx;
            y = curr.getY() + arrow_base * prevy;
            prevx *= arrow_height;
            prevy *= arrow_height;
            // The two sides lie at the base point, offset by plus and minus the perpendicular
            // (prevy, -prevx) scaled by arrow_height, and both meet at the tip curr.
            path.moveTo((float) (x + prevy), (float) (y - prevx));
            path.lineTo((float) curr.getX(), (float) curr.getY());
            path.lineTo((float) (x - prevy), (float) (y + prevx));
        }
        // The arrow head is always drawn solid, even on dashed edges, and the caller's stroke is
        // put back afterwards.
        graphics.setStroke(stroke);
        graphics.draw(path);
        graphics.setStroke(oldStroke);
    }

    @Override
    public boolean isTouching(TemplateViewRegistry registry, int item, double x, double y) {
        Edge edge = (Edge)registry.getElement(item);
        points.setEdge(edge);
        Point2D point = points.nextPoint();
        do {
            Point2D point1 = points.nextPoint();
            // A hit is any point within 3 pixels (squared distance 9) of a straight segment
            // between consecutive points. The rounded corners and the arrow head are not tested.
            if (Line2D.ptSegDistSq(point.getX(), point.getY(), point1.getX(), point1.getY(), x, y) <= 9D) {
                return true;
            }
            point = point1;
        } while (points.hasNext());
        return false;
    }

    @Override
    public void setHover(TemplateViewRegistry registry, int index, boolean hover) {
        Edge edge = (Edge)registry.getElement(index);
        hoverRelated(selectType, edge.getLocalProperty("select"), hover);
        hoverRelated(guardType, edge.getLocalProperty("guard"), hover);
        hoverRelated(syncType, edge.getLocalProperty("synchronisation"), hover);
        hoverRelated(assignmentType, edge.getLocalProperty("assignment"), hover);
        // Each nail node of the edge is hovered as well, by walking the linked list from getFirst
        // until getNext returns null.
        for (Node node = edge.getFirst(); node != null; node = node.getNext()) {
            hoverRelated(nailType, node, hover);
        }
        registry.setHovered(index, hover);
        // Marks the edge itself as hovered and repaints it after its related items have been
        // updated.
        super.view.repaintElement(index);
    }

    @Override
    protected void registerBounds(TemplateViewRegistry registry, Element edge, int item) {
        points.setEdge((Edge)edge);
        Point2D point = points.nextPoint();
        double x2 = point.getX();
        double x1 = x2;
        double y2 = point.getY();
        double y1 = y2;
        double x3;
        double y3;
        do {
            // x3,y3 keep the point before the one read next, so when the loop ends they hold the
            // second-to-last point and point holds the end.
            x3 = point.getX();
            y3 = point.getY();
            point = points.nextPoint();
            x1 = Math.min(x1, point.getX());
            y1 = Math.min(y1, point.getY());
            x2 = Math.max(x2, point.getX());
            y2 = Math.max(y2, point.getY());
        } while (points.hasNext());

        // include the arrow head in the bounds
        double dx = x3 - point.getX();
        double dy = y3 - point.getY();
        double d;
        if ((d = Math.sqrt(dx * dx + dy * dy)) > 0.0) {
            dx /= d;
            dy /= d;
            double x1x = arrow_base * dx + point.getX();
            double y1x = arrow_base * dy + point.getY();
            dx *= arrow_height;
            dy *= arrow_height;

            double x2x = x1x + dy;
            x1 = Math.min(x1, x2x);
            double y2x = y1x - dx;
            y1 = Math.min(y1, y2x);
            x2 = Math.max(x2, x2x);
            y2 = Math.max(y2, y2x);

            // The second side point is the first one mirrored through the base point, by
            // subtracting twice the perpendicular offset.
            double x1v = x2x - dy * 2;
            x1 = Math.min(x1, x1v);
            double y1v = y2x + dx * 2;
            y1 = Math.min(y1, y1v);
            x2 = Math.max(x2, x1v);
            y2 = Math.max(y2, y1v);
        }

        // The box is widened by 1 below its minimum corner and by 3 above its maximum corner
        // before it is stored.
        registry.setBounds(item, x1 - 1D, y1 - 1D, x2 + 3D, y2 + 3D);
    }
}
