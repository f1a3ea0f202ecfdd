/*
 * Base for one mouse gesture of the select tool; drag and end do nothing unless overridden.
 */
package app.ui;

import java.awt.geom.Point2D;

class EditStep {

    EditStep(SelectTool ed) {
    }

    void drag(Point2D p) {
    };

    void end() {
    }
}
