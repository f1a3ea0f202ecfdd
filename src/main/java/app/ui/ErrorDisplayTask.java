/*
 * Runnable that, when run, passes the message of the stored throwable to Main.infoError; that
 * message may be null.
 */
package app.ui;

import com.talvitec.gui.Main;

final class ErrorDisplayTask implements Runnable {

  private Throwable error;
  private ExecuteInBackgroundTask task;

  ErrorDisplayTask(ExecuteInBackgroundTask task, Throwable t) {
    this.task = task;
    error = t;
  }

  @Override
  public final void run()
  {
      Main.infoError.accept(error.getMessage());
  }
}
