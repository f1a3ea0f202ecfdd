/*
 * Moves the selected elements with the pointer, keeping the grabbed element at the same offset
 * from the pointer as when it was pressed. The first drag builds one TranslationCommand over the
 * selection. Each later drag computes how far the grabbed element must move and passes that delta
 * to the command. end() commits the command.
 */
package app.ui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.TranslationCommand;

import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Translation of component
 * 
 */
final class MoveDrag extends EditStep {
    /**
     * Pointer position minus the grabbed element's position at press time. A press at (105,52) on
     * an element at (100,50) gives (5,2).
     */
    private double offsetX, offsetY;

    private Element element;

    private TranslationCommand moveCommand;

    private SelectTool editor;
    
    MoveDrag(SelectTool ed, int idx, Point2D mpos) {
        super(ed);
        editor = ed;
        element = (Element) editor.view.templateView.getElement(idx);
        offsetX = mpos.getX()
                - element.getX();
        offsetY = mpos.getY()
                - element.getY();
    }

    @Override
    final void drag(Point2D p) {
        // Built on the first drag from every selected element but edges. Labels come first: one
        // without a position of its own hangs at its owner's, so it moves before its owner does.
        if (moveCommand == null) {
            Document doc = editor.view.template.getDocument();
            Vector<Element> components = new Vector<Element>();
            int num = editor.view.templateView.getElementCount();
            for (int i = 0; i < num; ++i) {
                Element element = (Element) editor.view.templateView
                        .getElement(i);
                if (editor.view.selection.isSelected(i)
                        && !(element instanceof Edge))
                    components.add(element instanceof Property ? 0 : components.size(), element);
            }
            moveCommand = new TranslationCommand(doc, components);
        }

        // Target position of the grabbed element. With offset (5,2), a pointer at (125,62) gives
        // (120,60).
        double x = p.getX() - offsetX, y = p.getY() - offsetY;

        // Snap to grid
        if (editor.view.getSnapToGrid()) {
            // Snapped values are truncated to whole numbers so the delta below is exact.
            x = (int) editor.view.snap(x);
            y = (int) editor.view.snap(y);
        }

        editor.view.templateView.scrollToVisible(x, y, 0, 0);

        // The delta is measured from the element's present position, not from its position at
        // press time.
        int dx = (int) x - element.getX();
        int dy = (int) y - element.getY();

        // A zero delta skips the command call, so pointer jitter inside one grid cell moves
        // nothing.
        if ((dx != 0) || (dy != 0)) {
            moveCommand.move(dx, dy);
        }
    }

    @Override
    final void end() {
        moveCommand.commit();
    }
}
