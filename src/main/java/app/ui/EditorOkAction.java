/*
 * Swing action that closes the given EditorBase when fired, so an OK control uses the editor's own
 * close path.
 */
package app.ui;

import com.talvitec.gui.editor.EditorBase;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class EditorOkAction extends AbstractAction {
  private EditorBase editor;

  public EditorOkAction(EditorBase editor, String actionName) {
    super(actionName);
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent event) {
    this.editor.close();
  }
}
