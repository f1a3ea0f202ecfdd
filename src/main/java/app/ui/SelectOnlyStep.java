/*
 * Edit step that, when the gesture ends, clears the selection of every view element and then
 * selects the stored index through SelectTool.selectElement.
 */
package app.ui;

final class SelectOnlyStep extends EditStep {
    private int index;

    private SelectTool editor;
    
    SelectOnlyStep(SelectTool ed, int idx) {
        super(ed);
        editor = ed;
        index = idx;
    }

    @Override
    final void end() {
        SelectionModel selection = editor.view.selection;
        int num = selection.editor.templateView.getElementCount();
        for (int i = 0; i < num; ++i)
            selection.setSelected(i, false);
        editor.selectElement(index);
    }
}
