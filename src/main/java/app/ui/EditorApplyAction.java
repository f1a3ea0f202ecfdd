/*
 * Swing action that only calls apply() on the given EditorBase each time it fires, with no logic
 * of its own.
 */
package app.ui;

import com.talvitec.gui.editor.EditorBase;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class EditorApplyAction extends AbstractAction {
  private EditorBase editor;

  public EditorApplyAction(EditorBase editor, String actionName) {
    super(actionName);
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent event) {
    this.editor.apply();
  }
}
