/*
 * Drags one end of an edge to a new place. Each drag snaps the point to the grid when snapping is
 * on, scrolls it into view and looks for a location under it. Over a location, the end is attached
 * there through a set-end-point command. Elsewhere, the end is turned into a nail once, and after
 * that the nail follows the pointer. edgeIndex always holds the view element that currently stands
 * for the dragged end, and end() commits the command that the first drag built.
 */
package app.ui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.SetEndPointCommand;
import com.talvitec.model.core2.SetSourceCommand;
import com.talvitec.model.core2.SetTargetCommand;

import java.awt.geom.Point2D;

/**
 * Moves the source or target end of an edge. Dropping the end outside a
 * location turns it into a nail.
 */
final class EdgeEndpointDrag extends EditStep {
    private int edgeIndex;

    private Edge edge;

    /**
     * Kind of the dragged end, read from the view at construction. It chooses the source or target
     * command and the index lookups that follow.
     */
    private int endKind;

    private SetEndPointCommand endCommand;

    /**
     * True when the edge had a first child node as the drag began. Only then may the end be
     * dropped on the location already at the edge's other end.
     */
    private boolean wasConnected;

    private SelectTool editor;
    
    EdgeEndpointDrag(SelectTool ed, int edge) {
        super(ed);
        editor = ed;
        edgeIndex = edge;
        endKind = editor.view.templateView.getKind(edge);
        this.edge = (Edge) editor.view.templateView.getElement(edgeIndex);
        wasConnected = this.edge.getFirst() != null;
    }

    @Override
    final void drag(Point2D p) {
        // The command is built on the first drag, not in the constructor, and is then reused for
        // the rest of the gesture.
        if (endCommand == null) {
            Document doc = editor.view.template.getDocument();
            Edge edg = (Edge) editor.view.templateView.getElement(edgeIndex);
            // 9 is the source end of an edge
            if (endKind == 9)
                endCommand = new SetSourceCommand(doc, edg);
            else
                endCommand = new SetTargetCommand(doc, edg);
        }

        double x = p.getX(), y = p.getY();
        if (editor.view.getSnapToGrid()) {
            x = editor.view.snap(x);
            y = editor.view.snap(y);
        }

        editor.view.templateView.scrollToVisible(x, y, 0, 0);

        // The location lookup uses the snapped point, so the end attaches to what lies under the
        // grid position.
        int locId = editor.view.templateView.elementNear(x, y, 0);
        if (locId >= 0) {
            Location loc = (Location) editor.view.templateView.getElement(locId);

            // Dropping onto the location at the other end is ignored for an edge with no child
            // node, so the end stays where it was.
            if ((endKind == 9 && edge.getTarget() == loc)
                    || (endKind == 10 && edge.getSource() == loc)) {
                if (!wasConnected)
                    return;
            }

            endCommand.setEndPoint(loc);
            // The index is looked up again after the change, so the hover highlight and later
            // drags refer to the end as it now stands.
            edgeIndex = editor.view.templateView.indexOf(edge, endKind);
            editor.view.templateView.setHovered(edgeIndex);
        } else {
            // Away from any location, the kind at edgeIndex decides what happens. The first time,
            // the end is converted to a nail and edgeIndex switches to that nail; later drags find
            // the nail kind and only move it.
            int type = editor.view.templateView.getKind(edgeIndex);
            // 8 is a nail
            if (type != 8) {
                Nail nail = endCommand.convertToNail(
                        (int) x, (int) y);
                edgeIndex = editor.view.templateView.indexOf(nail,
                        8);
                editor.view.templateView.setHovered(edgeIndex);
            } else {
                endCommand.moveNailTo((int) x, (int) y);
            }
        }
    }

    @Override
    final void end() {
        // Commits all changes of the drag as the command built on the first drag event.
        endCommand.commit();
    }
}
