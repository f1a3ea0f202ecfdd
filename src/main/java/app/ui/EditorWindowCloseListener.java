/*
 * Sends the window's close request to EditorBase.close(), the same call EditorOkAction makes, so
 * both end the editor alike.
 */
package app.ui;

import com.talvitec.gui.editor.EditorBase;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class EditorWindowCloseListener extends WindowAdapter {
  private EditorBase editor;

  public EditorWindowCloseListener(EditorBase editor) {
    this.editor = editor;
  }

  public final void windowClosing(WindowEvent event) {
    this.editor.close();
  }
}
