/*
 * Runs an engine task against the inspector's engine, refreshes the inspector if the engine then
 * holds a different system, and hands any failure to the event queue for display.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;

public final class ExecuteInBackgroundTask
        implements Runnable {

  private SystemInspector inspector;
  final EngineTask task;

  public ExecuteInBackgroundTask(SystemInspector inspector, EngineTask task) {
    this.inspector = inspector;
    this.task = task;
  }

  @Override
  public final void run() {
    try {
      task.execute(SystemInspector.engineOf(inspector));
      if ((SystemInspector.engineOf(inspector).getSystem()) != inspector.getTalvitecSystem()) {
        inspector.refreshSystem();
      }
    } catch (Throwable t) {
      // Every Throwable is caught here, including errors, and it is reported on the event dispatch
      // thread.
      EventQueue.invokeLater(new ErrorDisplayTask(this, t));
    }
  }
}
