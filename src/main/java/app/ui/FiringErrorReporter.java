package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.model.system.SystemEdge;

import java.math.BigDecimal;

/**
 * Reports a failed successor computation: it prints the stack trace and shows the message in the
 * error display. A refused firing that no newer request replaced is first undone in the simulator.
 */
final class FiringErrorReporter implements Runnable {
    private Exception error;
    private SimulationThread owner;
    private int version;
    private BigDecimal delay;
    private SystemEdge[] edges;

    /**
     * owner.version is read when run executes, not when the reporter is built.
     */
    FiringErrorReporter(SimulationThread owner, int version, BigDecimal delay, SystemEdge[] edges, Exception error) {
        this.owner = owner;
        this.version = version;
        this.delay = delay;
        this.edges = edges;
        this.error = error;
    }

    @Override
    public final void run() {
        // Empty edges mean no firing was requested, and a changed version means a newer request
        // replaced this one. In either case nothing is undone.
        if (edges.length > 0 && version == owner.version) {
            owner.simulator.onFiringRefused(delay, edges);
        }
        error.printStackTrace();
        Main.infoError.accept(error.getMessage());
    }
}
