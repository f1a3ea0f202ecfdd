/*
 * Commits the PropertyTextArea's text each time that component loses keyboard focus, so leaving
 * the field saves it.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class EditorFocusListener extends FocusAdapter {
  private PropertyTextArea editor;

  EditorFocusListener(PropertyTextArea editor) {
    this.editor = editor;
  }

  public final void focusLost(FocusEvent focusevent) {
    this.editor.commit();
  }
}
