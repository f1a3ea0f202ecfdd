/*
 * Calls updateElement when the DomTextField loses focus, so leaving the field triggers the same
 * update as Enter.
 */
package app.ui;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public final class TextFieldFocusListener extends FocusAdapter {
  private DomTextField textField;

  public TextFieldFocusListener(DomTextField textfield) {
    textField = textfield;
  }

  public final void focusLost(FocusEvent focusevent) {
    textField.updateElement();
  }
}
