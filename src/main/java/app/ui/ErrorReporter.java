/*
 * Runnable that passes an unexpected throwable, as its string form, to the application's
 * internal-error prompt.
 */
package app.ui;

import com.talvitec.gui.Main;

final class ErrorReporter implements Runnable {

    ErrorReporter(UncaughtExceptionLogger logger, Throwable thr) {
        this.thr = thr;
    }

    private Throwable thr;

    public final void run() {
        Main.internalError.accept(
                "Caught unexpected " + thr);
    }
}
