/*
 * Places a new branch point on the template with a press, drag and release gesture. A single-click
 * press creates the branch point at the pressed position, snapped to the grid when the editor has
 * snapping on, and holds it in an uncommitted insert command in pendingCommand. Drags move that
 * pending element, and release commits it and refreshes the template view. cancel drops the
 * pending command, and isIdle is true only while none is pending, so drag and release do nothing
 * unless a press started a gesture.
 */
package app.ui;

import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.InsertElementCommand;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class BranchPointTool extends ToolHandler {
    /** command object being used for inserting a branch point */
    private InsertElementCommand pendingCommand;
    private TemplateEditor editor;

    BranchPointTool(TemplateEditor editor) {
        this.editor = editor;
    }

    // implementation of abstract methods

    @Override
    public final String getName() {
        return "select-branch-point-tool";
    }

    public final void refresh() {
        editor.templateView.refresh();
    }

    @Override
    public final void cancel() {
        if (pendingCommand != null) {
            pendingCommand.cancel();
            pendingCommand = null;
        }
    }

    @Override
    public final boolean isIdle() {
        return pendingCommand == null;
    }

    @Override
    public final void drag(MouseEvent mouseEvent, Point2D point) {
        if (pendingCommand != null) {
            double x = point.getX();
            double y = point.getY();

            if (editor.getSnapToGrid()) {
                x = editor.snap(x);
                y = editor.snap(y);
            }

            // The coordinates are truncated to int, so with snapping off a point at 12.9 moves the
            // element to 12.
            pendingCommand.move((int) x, (int) y);
        }
    }

    @Override
    public final void release(MouseEvent mouseEvent, Point2D point) {
        if (pendingCommand != null) {
            pendingCommand.commit();
            // Clearing the field ends the gesture, so later drags no longer move the committed
            // element and isIdle returns true again.
            pendingCommand = null;

            editor.templateView.refresh();
        }
    }

    @Override
    public final void press(MouseEvent mouseEvent, Point2D point) {
        // Only a single-click press starts an insertion; a press with a higher click count leaves
        // pendingCommand as it was.
        if (mouseEvent.getClickCount() == 1) {
            double x = point.getX();
            double y = point.getY();

            if (editor.getSnapToGrid()) {
                x = editor.snap(x);
                y = editor.snap(y);
            }

            BranchPoint branchPoint = editor.template.createBranchPoint();
            branchPoint.setProperty("x", (int) x);
            branchPoint.setProperty("y", (int) y);

            // The element is not committed here: release commits it, and cancel cancels it.
            pendingCommand = new InsertElementCommand(editor.template, null, branchPoint);
        }
    }
}
