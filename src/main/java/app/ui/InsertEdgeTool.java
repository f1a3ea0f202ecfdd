/*
 * Tool for drawing a new edge. A press over an element found at the pointer starts an
 * InsertEdgeCommand from that location. Later hovers and drags move the loose end and highlight a
 * valid target. Each release does one of three things: over empty space it adds a nail; on a pan
 * gesture over empty space it commits at the point; over a valid target it commits to that target.
 * A right-button press cancels. The command field is the tool's only state: null means idle.
 */
package app.ui;

import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.InsertEdgeCommand;
import com.talvitec.model.core2.Location;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * <h3>InsertEdgeTool: </h3> edge insertion tool
 * 
 */
final class InsertEdgeTool extends ToolHandler {
    private TemplateEditor editor;

    /**
     * Edge being drawn; null while no edge is in progress, and isIdle reports exactly that.
     */
    private InsertEdgeCommand command;

    InsertEdgeTool(final TemplateEditor e) {
        editor = e;
    }

    /**
     * <h3>getName: </h3> returns the name of the tool
     */
    @Override
    public final String getName() {
        return "select-transition-tool";
    }

    /**
     * <h3>activate: </h3> clears the selection
     */
    @Override
    public final void activate() {
        // Activation clears the selection flag of every element in the view.
        SelectionModel selection = editor.selection;
        int count = selection.editor.templateView.getElementCount();
        for (int i = 0; i < count; ++i)
            selection.setSelected(i, false);
    }

    /**
     * <h3>cancel: </h3> cancels current command
     */
    @Override
    public final void cancel() {
        if (command != null) {
            command.cancel();
            command = null;
        }
    }

    /**
     * A negative index, meaning nothing was found, is never valid. For kind 0 the element is
     * rejected only when it is the source and no nails were added yet, so a self-loop needs at
     * least one nail. For kind 12 the target is valid only when the source is not a BranchPoint.
     * Any other kind is rejected.
     */
    private boolean isValidTarget(int locId) {
        if (locId >= 0) {
            int type = editor.templateView.getKind(locId);
            switch (type) {
            case 0: {
                Object location = editor.templateView
                        .getElement(locId);
                Location source = command.getSource();
                // Invalid if it is the source itself and no nails were added
                return (location != source || command.hasNails());
            }

            case 12: {
                Object source2 = command.getSource();
                return !(source2 instanceof BranchPoint);
            }
            default: {
                break;
            }
            }
        }
        return false;
    }

    /**
     * The highlight is chosen from the raw pointer position, while the loose end moves to the
     * snapped position. Hovered -1 clears the highlight when no valid target is under the pointer.
     */
    private void updateDrag(Point2D p) {
        // Show action
        int selId = editor.templateView.findElementBetween(p.getX(), p.getY(), 0,
                12);
        if (isValidTarget(selId))
            editor.templateView.setHovered(selId);
        else
            editor.templateView.setHovered(-1);

        double x = p.getX(), y = p.getY();

        // Snap to grid
        if (editor.getSnapToGrid()) {
            x = editor.snap(x);
            y = editor.snap(y);
        }

        // Coordinates are truncated to int; with snapping off, a pointer at 10.7 moves the end to
        // 10.
        command.move((int) x, (int) y);
    }

    /**
     * <h3>hover: </h3> highlights the component under the pointer
     */
    @Override
    public final void hover(Point2D p) {
        // With no edge in progress, only the hover highlight follows the pointer.
        if (command == null) {
            // Show action
            int selId = editor.templateView.findElementBetween(p.getX(), p.getY(), 0,
                    12);
            editor.templateView.setHovered(selId);
            return;
        }

        updateDrag(p);
    }

    /**
     * <h3>press: </h3> presses component
     */
    @Override
    public final void press(MouseEvent e, Point2D p) {
        if (command == null) {
            int locId = editor.templateView.findElementBetween(p.getX(), p.getY(), 0,
                    12);
            // A press over nothing leaves the tool idle and creates no command.
            if (locId >= 0) {
                Location locObj = (Location) editor.templateView
                        .getElement(locId);
                double x = p.getX(), y = p.getY();
                // Snap to grid
                if (editor.getSnapToGrid()) {
                    x = editor.snap(x);
                    y = editor.snap(y);
                }
                // The command starts at the snapped press point, and the hover highlight is
                // cleared so it doesn't stay on the source.
                command = new InsertEdgeCommand(locObj, (int) x, (int) y);
                editor.templateView.setHovered(-1);
            }
        } else {
            // While an edge is in progress, only a press with the third mouse button cancels it
            // and returns to the pending tool; other presses are ignored.
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                command.cancel();
                command = null;
                editor.restorePendingTool();
            }
        }
    }

    /**
     * <h3>drag: </h3> moves component before click
     */
    @Override
    public final void drag(MouseEvent e, Point2D p) {
        if (command != null)
            updateDrag(p);
    }

    /**
     * <h3>release: </h3> releases component
     */
    @Override
    public final void release(MouseEvent e, Point2D p) {
        if (command != null) {
            int selId = editor.templateView.findElementBetween(p.getX(), p.getY(), 0,
                    12);
            // The pan gesture check tells a release that should finish the edge at a free point
            // apart from one that should add a nail.
            boolean endCommand = TemplateEditor.isPanGestureEvent(editor, e);

            double x = p.getX(), y = p.getY();
            // Snap to grid
            if (editor.getSnapToGrid()) {
                x = editor.snap(x);
                y = editor.snap(y);
            }

            // A release over empty space without the pan gesture adds a nail at the snapped point
            // and keeps the command open.
            if (selId == -1 && !endCommand) {
                command.addNail((int) x, (int) y);
                return;
            } else if ((selId == -1) && endCommand) {
                command.commit((int) x, (int) y);
            } else {
                if (!isValidTarget(selId)) {
                    return;
                }
                command.commit((Location) editor.templateView.getElement(selId));
            }
            // Both commits end the command here; a new nail or an invalid target keeps it active.
            command = null;
            // The tool that was pending before this one is restored after each finished edge.
            editor.restorePendingTool();
        }
    }

    /**
     * <h3>isIdle: </h3> returns if the tool is idle
     */
    @Override
    public final boolean isIdle() {
        return (command == null);
    }
}
