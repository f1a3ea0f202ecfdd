/*
 * Clears the committed check box when the urgent box becomes selected, mirroring
 * LocationCommittedCheckListener; deselecting urgent changes nothing else.
 */
package app.ui;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class LocationUrgentCheckListener implements ItemListener {
  private LocationEditor editor;

  public LocationUrgentCheckListener(LocationEditor editor) {
    this.editor = editor;
  }

  public final void itemStateChanged(ItemEvent event) {
    if (LocationEditor.getUrgentCheckBox(this.editor).isSelected()) {
      LocationEditor.getCommittedCheckBox(this.editor).setSelected(false);
    }
  }
}
