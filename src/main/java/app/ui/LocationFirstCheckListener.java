package app.ui;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class LocationFirstCheckListener implements ItemListener {
  private LocationEditor editor;

  public LocationFirstCheckListener(LocationEditor editor) {
    this.editor = editor;
  }

  /**
   * Ticking this box clears the other one, while unticking leaves the other unchanged.
   */
  public final void itemStateChanged(ItemEvent event) {
    if (LocationEditor.getFirstCheckBox(this.editor).isSelected()) {
      LocationEditor.getSecondCheckBox(this.editor).setSelected(false);
    }
  }
}
