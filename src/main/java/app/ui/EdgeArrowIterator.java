/*
 * Yields the points of an edge's polyline for arrow drawing. The first point is the source nudged
 * 13 units toward the first nail or the target, followed by each nail in order, and last the
 * target pulled 13 units back toward the previous point. setEdge must be called first, and hasNext
 * turns false once nextPoint has returned the last point.
 */
package app.ui;

import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;

import java.awt.geom.Point2D;

public final class EdgeArrowIterator
        implements Constants {

  /**
   * Set once the target point has been produced, so the following nextPoint call ends the
   * sequence.
   */
  private boolean targetReached;
  private Point2D point;
  private Node nextNail;

  private Edge edge;

  private void moveTowards(Point2D p) {
    double x, y;
    double dist = Math.sqrt(
            (x = p.getX() - point.getX()) * x
            + (y = p.getY() - point.getY()) * y
    );

    // Coinciding points leave the current point unchanged
    if (dist > 0) {
      double steps = 13.0 / dist;
      point = new Point2D.Double(
              point.getX() + steps * x,
              point.getY() + steps * y
      );
    }
  }

  public final void setEdge(Edge e) {
    Location source = e.getSource(), target = e.getTarget();
    this.edge = e;
    this.point = new Point2D.Float(
            (float) source.getX(),
            (float) source.getY()
    );
    this.nextNail = e.getFirst();
    if (nextNail != null) {
      moveTowards(
              new Point2D.Float(
                      (float) nextNail.getX(),
                      (float) nextNail.getY()
              )
      );
    } else if (target != null) {
      moveTowards(
              new Point2D.Float(
                      (float) target.getX(),
                      (float) target.getY()
              )
      );
    } else {
      // With no nails and no target there is nothing to draw, so hasNext is false at once.
      point = null;
    }
    this.targetReached = false;
  }

  public final boolean hasNext() {
    return point != null;
  }

  /**
   * Returns the pending point and computes the next one; for source (0,0), target (100,0) and no
   * nails it gives (13,0), then (87,0), which is the target moved 13 toward (13,0), and after that
   * hasNext is false.
   */
  public final Point2D nextPoint() {
    Point2D res = this.point;
    Location target;

    if (this.nextNail != null) {
      this.point = new Point2D.Float(
              (float) nextNail.getX(),
              (float) nextNail.getY()
      );
      this.nextNail = nextNail.getNext();
    } else if (!targetReached) {
      targetReached = true;
      if ((target = edge.getTarget()) != null) {
        this.point = new Point2D.Float(
                (float) target.getX(),
                (float) target.getY()
        );
        moveTowards(res);
      } else {
        this.point = null;
      }
    } else {
      this.point = null;
    }

    return res;
  }
}
