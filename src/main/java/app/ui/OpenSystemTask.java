package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;

/**
 * <code>Runnable</code> task launched after a system is opened.
 */
final class OpenSystemTask implements Runnable {

  /**
   * Kept so the task can read the owner's package-visible inspector field when it finally runs.
   */
  private OpenSystemAction owner;

  /**
   * Constructs an <code>OpenSystemTask</code> object.
   *
   * @param owner the <code>OpenSystemAction</code> that created this task
   */
  OpenSystemTask(final OpenSystemAction owner) { this.owner = owner; }

  /**
   * Executes the <code>Runnable</code> object task: connects the owner's inspector's engine again,
   * which <code>SystemInspector.setSystemUrl</code> disconnected.
   */
  public final void run() {
    try { SystemInspector.engineOf(owner.inspector).connect(); }
    catch(final Exception e) { Main.infoError.accept(e.getMessage()); }
  }
}
