/*
 * Opens the PropertyTextArea's right-click menu at the mouse position. Both press and release are
 * checked because platforms differ on which of the two reports the popup trigger.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseListener extends MouseAdapter {
  private PropertyTextArea editor;

  PopupMouseListener(PropertyTextArea editor) {
    this.editor = editor;
  }

  public final void mouseReleased(MouseEvent mouseevent) {
    this.showPopup(mouseevent);
  }

  public final void mousePressed(MouseEvent mouseevent) {
    this.showPopup(mouseevent);
  }

  private void showPopup(MouseEvent event) {
    if (event.isPopupTrigger()) {
      this.editor.getRightClickPopup().show(event.getComponent(), event.getX(), event.getY());
    }
  }
}
