/*
 * Clears the text area's error underlines on each document edit, since the stored ranges are
 * character offsets that an insert or removal would shift. All three change kinds, attribute
 * changes included, clear them.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener implements DocumentListener {
  private PropertyTextArea editor;

  TextChangeListener(PropertyTextArea editor) {
    this.editor = editor;
  }

  public final void insertUpdate(DocumentEvent documentevent) {
    this.editor.errorHighlighter.setHighlights(null);
  }

  public final void removeUpdate(DocumentEvent documentevent) {
    this.editor.errorHighlighter.setHighlights(null);
  }

  public final void changedUpdate(DocumentEvent documentevent) {
    this.editor.errorHighlighter.setHighlights(null);
  }
}
