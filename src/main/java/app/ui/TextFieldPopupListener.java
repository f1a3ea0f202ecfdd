/*
 * Shows the DomTextField's popup menu at the mouse position when a press or release is the popup
 * trigger. Both are checked because platforms differ on which of the two reports it.
 */
package app.ui;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class TextFieldPopupListener extends MouseAdapter {
  private DomTextField textField;

  public TextFieldPopupListener(DomTextField textfield) {
    textField = textfield;
  }

  public final void mouseReleased(MouseEvent mouseevent) {
    showPopup(mouseevent);
  }

  public final void mousePressed(MouseEvent mouseevent) {
    showPopup(mouseevent);
  }

  private void showPopup(MouseEvent mouseevent) {
    if (mouseevent.isPopupTrigger()) {
      DomTextField.getPopup(textField).show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
    }
  }
}
