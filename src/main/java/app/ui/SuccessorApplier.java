/*
 * Applies a finished successor computation on the event thread. The result is applied only if no
 * newer request has raised the owner's version since it was queued, so stale results are dropped.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.concrete.ConcreteSuccessor;

import java.math.BigDecimal;

final class SuccessorApplier implements Runnable {
    private int version;
    private BigDecimal time;
    private SystemEdge[] edges;
    private ConcreteSuccessor successor;
    private SimulationThread owner;

    SuccessorApplier(SimulationThread owner, int version, BigDecimal time, SystemEdge[] edges, ConcreteSuccessor successor) {
        this.owner = owner;
        this.version = version;
        this.time = time;
        this.edges = edges;
        this.successor = successor;
    }

    @Override
    public final void run() {
        if (version == owner.version) {
            // The updated flag is set before the transition is applied, and the update is
            // scheduled after it.
            Simulator.setUpdated(owner.simulator, true);
            owner.simulator.onTransitionFired(time, edges, successor);
            Simulator.scheduleUpdate(owner.simulator);
        }
    }
}
