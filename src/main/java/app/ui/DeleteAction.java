/*
 * Swing action that hands a Delete or Backspace event to the editor's active tool, which decides
 * what is removed.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteAction extends AbstractAction {
  private TemplateEditor editor;

  DeleteAction(TemplateEditor editor, String actionName) {
    super(actionName);
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent event) {
    this.editor.getActiveTool().onAction(event);
  }
}
