package app.ui;

import com.talvitec.engine.Engine;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.GanttChart;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.concrete.ConcreteState;
import com.talvitec.model.system.concrete.ConcreteSuccessor;

import java.awt.EventQueue;
import java.math.BigDecimal;

/**
 * Worker that computes successors off the event thread and posts the results back to it. Requests
 * are coalesced by version: if several arrive before a wakeup, only the latest is computed.
 */
public final class SimulationThread extends Thread {
    private TalvitecSystem system;
    private ConcreteState state;
    private SystemEdge[] edges;
    private BigDecimal time;
    private BigDecimal delay;
    /**
     * Bumped by every request and compared by SuccessorApplier on the event thread, so that stale
     * results are dropped.
     */
    int version;
    final Simulator simulator;

    public SimulationThread(Simulator simulator) {
        super();
        version = 0;
        this.simulator = simulator;
        // The thread starts from its own constructor and then waits for the first request.
        start();
    }

    @Override
    public final void run() {
        // Interrupting the thread leaves this loop and ends the thread.
        try {
            // i is the last version handled. It starts equal to version, so nothing runs until a
            // request arrives.
            for (int i = 0; ; ) {
                TalvitecSystem system;
                ConcreteState state;
                SystemEdge[] edges;
                BigDecimal time;
                BigDecimal delay;
                // All request fields are copied under the lock, so one request's fields are never
                // mixed with the next's.
                synchronized (this) {
                    while (i == version) {
                        wait();
                    }
                    system = this.system;
                    state = this.state;
                    edges = this.edges;
                    time = this.time;
                    delay = this.delay;
                    i = version;
                }
                Engine engine = simulator.inspector.getEngine();
                // If the engine's system differs from the one captured at request time, the
                // inspector is reset and nothing is computed.
                if (system != engine.getSystem()) {
                    simulator.inspector.refreshSystem();
                } else {
                    try {
                        ConcreteSuccessor concreteSuccessor = engine.getConcreteSuccessor(system, state, edges, time, delay);
                        // When no transition was fired, the chart is recomputed at time plus
                        // delay. Its index is half the selected trace row, clamped to the last
                        // chart: with 3 charts and trace row 10, the index becomes 2.
                        if (!Simulator.isGanttATransitionWasFired(simulator)) {
                            if (system.getGanttChart() != null) {
                                system.getGanttChart().truncate(time.add(delay));
                            }
                            engine.getGanttChart(system, time.add(delay));
                            final GanttModel ganttModel = simulator.ganttViewModel;
                            // The view model and the view are changed on the event thread, before
                            // the result is applied there.
                            EventQueue.invokeLater(new Runnable() {
                                public void run() {
                                    int traceIndex = simulator.getSelectedTraceIndex() / 2;
                                    if (traceIndex >= ganttModel.charts.size()) {
                                        ganttModel.chartIndex = ganttModel.charts.size() - 1;
                                    } else {
                                        ganttModel.chartIndex = traceIndex;
                                    }
                                    simulator.ganttViewModel.setMaxTime(time.add(delay));
                                    simulator.ganttView.refreshChart();
                                }
                            });
                        }
                        // When a transition was fired, charts after the selected trace are dropped
                        // before a clone is appended. With trace row 2 (index 1) and 4 charts, 2
                        // are kept and the clone makes 3. The flag is then cleared.
                        if (Simulator.isGanttATransitionWasFired(simulator)) {
                            final GanttChart ganttChart;
                            if (system.getGanttChart() != null) {
                                system.getGanttChart().truncate(time.add(delay));
                            }
                            if ((ganttChart = engine.getGanttChart(system, time.add(delay))) != null) {
                                final GanttModel ganttModel = simulator.ganttViewModel;
                                // Cloned here, before a later request extends the system's chart.
                                final GanttChart clone = (GanttChart) ganttChart.clone();
                                EventQueue.invokeLater(new Runnable() {
                                    public void run() {
                                        int traceIndex = simulator.getSelectedTraceIndex() / 2;
                                        if (traceIndex < ganttModel.charts.size() - 1) {
                                            ganttModel.charts = ganttModel.charts.subList(0, traceIndex + 1);
                                        }
                                        ganttModel.charts.add(clone);
                                        ganttModel.chartIndex = traceIndex;
                                        simulator.ganttViewModel.setMaxTime(time.add(delay));
                                        simulator.ganttView.refreshChart();
                                    }
                                });
                            }
                            Simulator.clearGanttTransitionFired(simulator, false);
                        }
                        // The result is applied on the event thread, together with the version it
                        // was computed for.
                        EventQueue.invokeLater(new SuccessorApplier(this, i, delay, edges, concreteSuccessor));
                    } catch (Exception exception) {
                        // Any failure is reported on the event thread, and the loop keeps running.
                        // A refused firing leaves the Gantt charts as they were.
                        if (edges.length > 0) {
                            Simulator.clearGanttTransitionFired(simulator, false);
                        }
                        EventQueue.invokeLater(new FiringErrorReporter(this, i, delay, edges, exception));
                    }
                }
            }
        } catch (InterruptedException interruptedException) {
        }
    }

    /**
     * Called from the UI. It marks the simulator as not updated, captures the current system,
     * replaces any request still pending, and wakes the worker.
     */
    public final synchronized void requestSuccessor(ConcreteState state, SystemEdge[] edges, BigDecimal time, BigDecimal delay) {
        Simulator.setUpdated(simulator, false);
        system = (TalvitecSystem) simulator.system.getCurrent();
        this.state = state;
        this.edges = edges;
        this.time = time;
        this.delay = delay;
        version++;
        notify();
    }
}
