/*
 * Calls updateElement on the DomTextField when Enter or another action event fires on it.
 */
package app.ui;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class TextFieldEnterListener implements ActionListener {
  private DomTextField textField;

  public TextFieldEnterListener(DomTextField textfield) {
    textField = textfield;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    textField.updateElement();
  }
}
