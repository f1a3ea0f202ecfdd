/*
 * Places a new location on the template with a press, drag and release gesture. A single-click
 * press creates the location at the pressed point, snapped when the editor snaps to the grid, and
 * holds it in an uncommitted insert command. Drags move it, and release commits it, clears the
 * command and refreshes the template view. isIdle is true only while no command is pending.
 */
package app.ui;

import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Location;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class LocationTool extends ToolHandler {
    // command object being used for inserting a location
    private InsertElementCommand pendingCommand;
    private TemplateEditor editor;

    LocationTool(TemplateEditor editor) {
        this.editor = editor;
    }

    @Override
    public final String getName() {
        return "select-location-tool";
    }

    public final void refresh() {
        editor.templateView.refresh();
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

            editor.template.getDocument();
            Location location = editor.template.createLocation();
            // Snapped or raw coordinates are truncated to int before they are stored, matching
            // what drag receives.
            location.setProperty("x", (int) x);
            location.setProperty("y", (int) y);

            // The command stays uncommitted so that drags can still move the new location.
            pendingCommand = new InsertElementCommand(editor.template, null, location);
        }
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

            // Drags with no pending command, before a press or after release, are ignored.
            pendingCommand.move((int) x, (int) y);
        }
    }

    @Override
    public final void release(MouseEvent mouseEvent, Point2D point) {
        if (pendingCommand != null) {
            pendingCommand.commit();
            // Clearing the field after commit stops later drags from moving the committed location
            // and makes isIdle true again.
            pendingCommand = null;
            editor.templateView.refresh();
        }
    }

    @Override
    public final boolean isIdle() {
        return pendingCommand == null;
    }
}
