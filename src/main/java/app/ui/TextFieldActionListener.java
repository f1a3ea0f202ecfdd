/*
 * Forwards an action event to DomTextField's static performAction hook for the text field it was
 * built with.
 */
package app.ui;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class TextFieldActionListener implements ActionListener {
  private DomTextField textField;

  public TextFieldActionListener(DomTextField textfield) {
    textField = textfield;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    DomTextField.performAction(textField);
  }
}
