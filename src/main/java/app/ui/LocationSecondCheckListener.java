package app.ui;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class LocationSecondCheckListener implements ItemListener {
  private LocationEditor editor;

  public LocationSecondCheckListener(LocationEditor editor) {
    this.editor = editor;
  }

  /**
   * Ticking this box clears the other one, while unticking leaves the other unchanged.
   */
  public final void itemStateChanged(ItemEvent event) {
    if (LocationEditor.getSecondCheckBox(this.editor).isSelected()) {
      LocationEditor.getFirstCheckBox(this.editor).setSelected(false);
    }
  }
}
