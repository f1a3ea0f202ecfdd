package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <code>Action</code> implementing effect of save as button/menu item in GUI.
 */
public final class SaveSystemAsAction extends AbstractAction {

  /**
   * The <code>SystemInspector</code> with which the system is currently represented.
   */
  private SystemInspector inspector;

  /**
   * Creates a <code>SaveSystemAsAction</code> instance of this class.
   * @param inspector A <code>SystemInspector</code> instance to save
   */
  public SaveSystemAsAction(final SystemInspector inspector) { this.inspector = inspector; }

  /**
   * See abstract class documentation.
   * @param actionEvent identifying/informational data
   */
  public final void actionPerformed(final ActionEvent actionEvent) {
    // The second argument is true here and false in SaveSystemAction; that is the only difference
    // between the two actions.
    SystemInspector.saveSystemOf(inspector, true, true);
  }
}
