package app.ui;

import com.talvitec.gui.Main;

/**
 * Reports a failed successor computation: it prints the stack trace and shows the message in the
 * error display.
 */
final class ErrorReporter2 implements Runnable {
    private Exception error;

    ErrorReporter2(SimulationThread simsimulationthread, Exception exception) {
        error = exception;
    }

    @Override
    public final void run() {
        error.printStackTrace();
        Main.infoError.accept(error.getMessage());
    }
}
