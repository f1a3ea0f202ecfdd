/*
 * Extends a selection to dependent elements: visiting a newly selected element marks related view
 * indices, and each unselected one is selected in turn.
 */
package app.ui;

final class SelectDependentsVisitor extends ElementVisitor {

    private SelectTool owner;

    SelectDependentsVisitor(SelectTool selecttool) {
        super(selecttool);
        owner = selecttool;
    }

    @Override
    public final boolean accepts(int i) {
        return owner.view.selection.isSelected(i);
    }

    @Override
    public final void mark(int i) {
        // Skipping indices that are already selected ends the recursion, because selectElement
        // visits each newly selected element again.
        if (i != -1 && !owner.view.selection.isSelected(i)) {
            owner.selectElement(i);
        }
    }
}
