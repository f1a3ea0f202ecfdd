package app.ui;

final class SelectAllTool extends EditStep {
    private int index;

    private SelectTool editor;
    
    SelectAllTool(SelectTool ed, int idx) {
        super(ed);
        editor = ed;
        index = idx;
    }

    @Override
    final void end() {
        // Clears every selection first, so only the element at index stays selected.
        SelectionModel undoManager = editor.view.undoManager;
        int num = undoManager.editor.templateView.getElementCount();
        for (int i = 0; i < num; ++i)
            undoManager.setSelected(i, false);
        editor.selectElement(index);
    }
}
