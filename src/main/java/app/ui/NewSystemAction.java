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
    // Acts only when the user confirms discarding the model and then the queries.
    if (SystemInspector.confirmDiscardOf(inspector) && SystemInspector.verifierOf(inspector).confirmDiscard()) {
      inspector.newSystem();
    }
  }
}
