/*
 * Inserts a nail into an edge when the user presses on it, and lets the user drag the nail into
 * place before the insertion is committed. press finds an edge within 3 units, picks the segment
 * under the click and builds an insert command for a new nail at the point, snapped to the grid
 * when snapping is on; drag moves that pending command, and release commits it, clears the
 * selection and hands control back through restorePendingTool. The pending command is the tool's
 * only state, and isIdle reports whether there is one.
 */
package app.ui;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;

import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

final class NailTool extends ToolHandler {

    private TemplateEditor view;
    private EdgeArrowIterator pathWalker;
    private InsertElementCommand insertCommand;

    public NailTool(TemplateEditor editor) {
        pathWalker = new EdgeArrowIterator();
        view = editor;
        editor.selection.clearSelection();
    }

    @Override
    public final void activate() {
        view.selection.clearSelection();
    }

    @Override
    public final void hover(Point2D point) {
        int i = view.templateView.elementNear(point.getX(), point.getY(), 3);
        view.templateView.setHovered(i);
    }

    @Override
    public final void press(MouseEvent mouseevent, Point2D point) {
        int i = view.templateView.elementNear(point.getX(), point.getY(), 3);

        if (i == -1) {
            return;
        }
        // Double clicks add no nail.
        if (mouseevent.getClickCount() > 1) {
            return;
        }
        double x = point.getX();
        double y = point.getY();
        if (view.getSnapToGrid()) {
            x = view.snap(x);
            y = view.snap(y);
        }
        Edge edge = (Edge) view.templateView.getElement(i);
        // The segment search uses the raw click point, while the nail is placed at the possibly
        // snapped one.
        double clickX = point.getX();
        double clickY = point.getY();
        // Walk the edge's segments to find the node after which the clicked segment starts.
        pathWalker.setEdge(edge);
        Node node = null;
        Point2D previous = pathWalker.nextPoint();
        Node insertAfter;
        while (true) {
            if (!pathWalker.hasNext()) {
                assert false : "Point touches no segment";
                insertAfter = null;
                break;
            }
            Point2D pt = pathWalker.nextPoint();
            // A segment counts when the click is within 3 units of it, 9 being that distance
            // squared. node trails the walker, so the first segment gives insertAfter null and the
            // segment after edge.getFirst() gives that node.
            if (Line2D.ptSegDistSq(previous.getX(), previous.getY(), pt.getX(), pt.getY(), clickX, clickY) <= 9D) {
                insertAfter = node;
                break;
            }
            previous = pt;
            node = node == null ? edge.getFirst() : node.getNext();
        }

        Nail nail = edge.createNail();
        nail.setProperty("x", (int) x);
        nail.setProperty("y", (int) y);
        // Nothing is committed yet; drag repositions the nail through this command until release.
        insertCommand = new InsertElementCommand(edge, insertAfter, nail);
        // Selects the new nail's view entry, looked up under kind 8.
        view.selection.select(view.templateView.indexOf(nail, 8));
    }

    @Override
    public final void drag(MouseEvent mouseevent, Point2D point) {
        if (insertCommand == null) {
            return;
        }
        double x = point.getX();
        double y = point.getY();
        if (view.getSnapToGrid()) {
            x = view.snap(x);
            y = view.snap(y);
        }
        insertCommand.move((int) x, (int) y);
    }

    @Override
    public final void release(MouseEvent mouseevent, Point2D point) {
        if (insertCommand == null) {
            return;
        }
        insertCommand.commit();
        // Cleared so that drag and release events without a new press are ignored.
        insertCommand = null;
        view.selection.clearSelection();
        // Hover is recomputed at the release point with the wider radius of 8.
        int i = view.templateView.elementNear(point.getX(), point.getY(), 8);
        view.templateView.setHovered(i);
        view.restorePendingTool();
    }

    @Override
    public final String getName() {
        return "select-nail-tool";
    }

    @Override
    public final boolean isIdle() {
        return insertCommand == null;
    }
}
