/*
 * Selection wrapper that stores no state of its own: each query and change goes to the editor's
 * template view by element index. select, deselect, toggle and clearSelection all go through
 * setSelected.
 */
package app.ui;

final class SelectionModel {
    TemplateEditor editor;
    
    SelectionModel(TemplateEditor ed) {
        editor = ed;
    }

    public final void deselect(int index) {
        setSelected(index, false);
    }

    public final void select(int index) {
        setSelected(index, true);
    }

    public final void toggle(int index) {
        setSelected(index, !editor.templateView.isSelected(index));
    }

    /**
     * Negative indices report unselected without asking the view; the other methods pass any index
     * on unchecked.
     */
    public final boolean isSelected(int index) {
        if (index >= 0) {
            return editor.templateView.isSelected(index);
        } else {
            return false;
        }
    }

    public final void clearSelection() {
        // The element count is read again on every iteration.
        for (int i = 0; i < editor.templateView.getElementCount(); i++) {
            setSelected(i, false);
        }
    }

    final void setSelected(int index, boolean flag) {
        editor.templateView.setSelected(index, flag);
    }
}
