package app.ui;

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
   * Executes the <code>Runnable</code> object task by calling
   * <code>SystemInspector.finishOpen(SystemInspector)</code> with the owner's inspector.
   */
  public final void run() { SystemInspector.finishOpen(owner.inspector); }
}
