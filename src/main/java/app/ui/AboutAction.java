/*
 * Swing action that, when performed, passes the SystemInspector given at construction to
 * SystemInspector.showAbout, keeping no other state.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AboutAction
        extends AbstractAction {

  private SystemInspector inspector;

  public AboutAction(SystemInspector inspector) {
    this.inspector = inspector;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    SystemInspector.showAbout(inspector);
  }
}
