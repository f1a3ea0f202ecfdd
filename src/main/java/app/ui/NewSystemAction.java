package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class NewSystemAction
        extends AbstractAction {

  private SystemInspector inspector;

  public NewSystemAction(SystemInspector inspector) {
    this.inspector = inspector;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Acts only when editing is allowed and the user confirms discarding. The editor is cleared
    // before the inspector is reset.
    if (SystemInspector.isEditable(inspector) && SystemInspector.getSaveManager(inspector).confirmDiscard()) {
      SystemInspector.getEditor(inspector).clear();
      inspector.reset();
    }
  }
}
