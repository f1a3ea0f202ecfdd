/*
 * Menu action that opens the editor dialog for the view index it captured when built, through the
 * select tool's openEditor.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditAction extends AbstractAction {

    private int index;
    private SelectTool owner;

    EditAction(SelectTool selecttool, int index) {
        owner = selecttool;
        this.index = index;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        owner.openEditor(index);
    }
}
