package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <code>Action</code> implementing effect of save button/menu item in GUI.
 */
public final class SaveSystemAction extends AbstractAction {

  /**
   * The <code>SystemInspector</code> with which the system is currently represented.
   */
  private SystemInspector inspector;

  /**
   * Creates a <code>SaveSystemAction</code> instance of this class.
   * @param inspector A <code>SystemInspector</code> instance to save
   */
  public SaveSystemAction(final SystemInspector inspector) { this.inspector = inspector; }

  /**
   * See abstract class documentation.
   * @param actionEvent identifying/informational data
   */
  public final void actionPerformed(final ActionEvent actionEvent) {
    // The second argument is false here and true in SaveSystemAsAction; that is the only
    // difference between the two actions.
    SystemInspector.saveSystemOf(inspector, false, true);
  }
}
