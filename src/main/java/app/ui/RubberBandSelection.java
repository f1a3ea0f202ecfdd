/*
 * Each drag recomputes the rectangle from the press point and the pointer and asks the view which
 * elements lie inside it. It then drops edge-end kinds, and for each element whose membership
 * changed it walks that element's dependents with ToggleSelectionVisitor. Finally it toggles every
 * index whose result differs from the previous drag. selected and previous hold, per view index,
 * this drag's result and the last drag's result.
 */
package app.ui;

import com.talvitec.model.core2.Element;

import java.awt.geom.Point2D;

/**
 * Selects the elements inside a rubber band rectangle. Selection changes are
 * propagated to the labels, edges and nails that depend on a changed element.
 */
final class RubberBandSelection extends EditStep {
    private int count;

    private Point2D origin;

    boolean selected[];

    boolean previous[];

    final SelectTool editor;
    
    RubberBandSelection(SelectTool ed, Point2D p) {
        super(ed);
        this.editor = ed;
        origin = (Point2D) p.clone();
        // The element count is captured at press time; both arrays are sized from it on the first
        // drag.
        count = editor.view.templateView.getElementCount();
    }

    /**
     * True when index i is inside the band and its current selection state equals its previous
     * band result. For example, an unselected element newly inside (previous false, isSelected
     * false) is dirty.
     */
    final boolean isDirty(int i) {
        return selected[i]
                && editor.view.selection.isSelected(i) == previous[i];
    }

    final void propagate(int idx) {
        Element e = (Element) editor.view.templateView.getElement(idx);
        e.acceptSafe(new ToggleSelectionVisitor(this));
    }

    @Override
    final void drag(Point2D p) {
        double lx = Math.min(origin.getX(), p.getX());
        double ly = Math.min(origin.getY(), p.getY());
        double lw = Math.abs(p.getX() - origin.getX());
        double lh = Math.abs(p.getY() - origin.getY());

        // Initialize
        if (selected == null) {
            selected = new boolean[count];
            previous = new boolean[count];
        }

        editor.view.templateView.setSelectionArea(lx, ly, lw, lh);

        // Mark all contained
        editor.view.templateView.selectWithin(lx, ly, lw, lh, selected);

        // Filter out edge end points and propagate changes
        for (int i = 0; i < count; ++i) {
            int type = editor.view.templateView.getKind(i);
            if (type == 9 || type == 10)
                selected[i] = false;
            if (isDirty(i))
                propagate(i);
        }

        // Apply
        for (int i = 0; i < count; ++i) {
            // Selection is toggled rather than set, so an element that was selected before the
            // drag becomes deselected while the band covers it.
            if (selected[i] != previous[i])
                editor.view.selection.toggle(i);
            previous[i] = selected[i];
        }
    }

    @Override
    final void end() {
        editor.view.templateView.clearSelectionArea();
    }
}
