/*
 * Keeps a location's committed and urgent check boxes from both being set: selecting committed
 * clears urgent, while clearing committed leaves urgent alone. LocationUrgentCheckListener handles
 * the reverse case.
 */
package app.ui;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class LocationCommittedCheckListener implements ItemListener {
  private LocationEditor editor;

  public LocationCommittedCheckListener(LocationEditor editor) {
    this.editor = editor;
  }

  public final void itemStateChanged(ItemEvent event) {
    if (LocationEditor.getCommittedCheckBox(this.editor).isSelected()) {
      LocationEditor.getUrgentCheckBox(this.editor).setSelected(false);
    }
  }
}
