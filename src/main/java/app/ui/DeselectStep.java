/*
 * Edit step that, when the gesture ends, takes the element at the stored view index out of the
 * editor's selection.
 */
package app.ui;

final class DeselectStep extends EditStep {
    private int index;

    private SelectTool editor;
    DeselectStep(SelectTool ed, int idx) {
        super(ed);
        editor = ed;
        index = idx;
    }

    @Override
    final void end() {
        editor.view.selection.deselect(index);
    }
}
