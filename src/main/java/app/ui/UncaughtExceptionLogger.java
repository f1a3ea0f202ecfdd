package app.ui;

import java.awt.EventQueue;

/**
 * Logs any exception that no code caught and reports it to the user on the event thread.
 */
public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
	@Override
	public final void uncaughtException(Thread thread, Throwable thr) {
		thr.printStackTrace();
		// The report is queued on the event thread, since the failing thread may be any thread.
		EventQueue.invokeLater(new ErrorReporter(this, thr));
	}
}
