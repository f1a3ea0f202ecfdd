package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * <h3>ToolHandler: </h3> tool handler
 * 
 */
public abstract class ToolHandler {
    /**
     * <h3>getName: </h3> returns the name of the tool
     */
    public abstract String getName();

    /**
     * Event and command hooks default to no-ops, so a tool overrides only those it handles.
     */
    public void activate() {
    }

    /**
     * <h3>cancel: </h3> cancels current command
     */
    public void cancel() {
    }

    /**
     * <h3>isIdle: </h3> returns if the tool is idle
     */
    public abstract boolean isIdle();

    public void onAction(ActionEvent e) {
    }

    public void hover(Point2D p) {
    }

    public void reset() {
    }

    public void press(MouseEvent e, Point2D p) {
    }

    public void drag(MouseEvent e, Point2D p) {
    }

    public void release(MouseEvent e, Point2D p) {
    }

    public void click(MouseEvent e, Point2D p) {
    }
}
