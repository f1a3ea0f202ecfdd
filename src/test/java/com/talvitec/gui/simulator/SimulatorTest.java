package com.talvitec.gui.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.talvitec.gui.ProgramDriver.onEdt;
import static com.talvitec.gui.ProgramDriver.press;
import static com.talvitec.gui.ProgramDriver.waitFor;

import com.talvitec.engine.QueryFeedback;
import com.talvitec.gui.ProgramDriver;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.SetPropertyCommand;
import com.talvitec.model.system.GanttRow;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.concrete.ConcreteTransitionRecord;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;


/**
 * The simulator's jobs on a compiled model of two processes that synchronise on a channel: P goes
 * A -> B sending go (while x < 2; x = x + 1, c = 0) and back after c >= 1 (B has c <= 3), Q goes
 * C -> D receiving go and back.
 */
public class SimulatorTest {
    static final String SYNC = "P: A \u2192 B, Q: C \u2192 D";
    static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document>\n"
            + "<property name=\"declaration\">int x = 0;\nchan go;</property>\n"
            + "<template><property name=\"name\">P</property><property name=\"declaration\">clock c;</property>\n"
            + "<location id=\"a\" x=\"0\" y=\"0\"><property name=\"name\">A</property><property name=\"init\" type=\"boolean\">true</property></location>\n"
            + "<location id=\"b\" x=\"120\" y=\"0\"><property name=\"name\">B</property><property name=\"invariant\">c &lt;= 3</property></location>\n"
            + "<edge source=\"a\" target=\"b\"><property name=\"guard\">x &lt; 2</property><property name=\"synchronisation\">go!</property>"
            + "<property name=\"assignment\">x = x + 1, c = 0</property><nail x=\"60\" y=\"-30\"/></edge>\n"
            + "<edge source=\"b\" target=\"a\"><property name=\"guard\">c &gt;= 1</property><nail x=\"60\" y=\"30\"/></edge></template>\n"
            + "<template><property name=\"name\">Q</property>\n"
            + "<location id=\"c\" x=\"0\" y=\"0\"><property name=\"name\">C</property><property name=\"init\" type=\"boolean\">true</property></location>\n"
            + "<location id=\"d\" x=\"120\" y=\"0\"><property name=\"name\">D</property></location>\n"
            + "<edge source=\"c\" target=\"d\"><property name=\"synchronisation\">go?</property><nail x=\"60\" y=\"-30\"/></edge>\n"
            + "<edge source=\"d\" target=\"c\"><nail x=\"60\" y=\"30\"/></edge></template>\n"
            + "<property name=\"system\">system P, Q;</property>\n</document>\n";
    static SystemInspector inspector;
    static Simulator sim;
    static File file;

    @BeforeClass
    public static void start() throws Exception {
        file = File.createTempFile("twoproc", ".xml");
        file.deleteOnExit();
        Files.writeString(file.toPath(), MODEL);
        inspector = ProgramDriver.start();
        sim = SystemInspector.simulatorOf(inspector);
    }

    /** Opens the model and switches to the simulator, which shows its initial state. */
    @Before
    public void open() throws Exception {
        // the last request of the previous test is answered before the engine is disconnected
        waitFor(() -> sim.getSelectedTraceIndex() < 0 || sim.currentState == sim.traceModel.getStateAt(sim.getSelectedTraceIndex()));
        Object old = onEdt(() -> {
            SystemInspector.tabsOf(inspector).setSelectedIndex(0);
            Object shown = sim.system.getCurrent();
            inspector.setSystemUrl(file.toURI().toURL());
            return shown;
        });
        // the check that follows opening compiles the model once, and the simulator then needs no other compile
        inspector.executor.submit(() -> { }).get();
        onEdt(() -> { SystemInspector.tabsOf(inspector).setSelectedIndex(1); return null; });
        waitFor(() -> sim.system.getCurrent() != old && sim.traceModel.getSize() == 1
                && sim.currentState == sim.traceModel.getStateAt(0) && sim.choiceViewModel.choices.length == 1);
    }

    /** Waits until the action is enabled and performs it, as its button does. */
    static void perform(Action action) throws Exception {
        waitFor(action::isEnabled);
        onEdt(() -> { action.actionPerformed(null); return null; });
    }

    /** Picks the enabled transition shown as text, sets the delay and fires it. */
    static void fire(String text, String delay) throws Exception {
        int rows = sim.traceModel.getSize();
        onEdt(() -> {
            sim.choiceView.setSelectedIndex(choices().indexOf(text));
            sim.delaySpinner.setValue(new BigDecimal(delay));
            return null;
        });
        perform(sim.fireTransitionAction);
        waitFor(() -> sim.traceModel.getSize() == rows + 2 && sim.getSelectedTraceIndex() == rows + 1
                && sim.currentState == sim.traceModel.getStateAt(rows + 1));
    }

    /** Selects a trace row with one of the navigation actions and waits for its state. */
    static void step(Action action, int row) throws Exception {
        perform(action);
        waitFor(() -> sim.getSelectedTraceIndex() == row && sim.currentState == sim.traceModel.getStateAt(row));
    }

    /** The texts of the enabled transitions, rendered on the event thread as the list paints them. */
    static List<String> choices() throws Exception {
        return onEdt(() -> {
            List<String> texts = new ArrayList<>();
            JList list = sim.choiceView;
            for (int i = 0; i < list.getModel().getSize(); i++)
                texts.add(((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false)).getText());
            return texts;
        });
    }

    static String row(int i) throws Exception {
        JList list = sim.traceList;
        return onEdt(() -> ((JTextField) list.getCellRenderer().getListCellRendererComponent(list, sim.traceModel.getElementAt(i), i, false, false)).getText());
    }

    static List<Object> variables() throws Exception {
        return onEdt(() -> {
            List<Object> lines = new ArrayList<>();
            for (int i = 0; i < sim.variables.getModel().getSize(); i++)
                lines.add(sim.variables.getModel().getElementAt(i));
            return lines;
        });
    }

    /** The locations of a process's bars in the Gantt chart shown. */
    static String gantt(int process) {
        GanttRow row = sim.ganttViewModel.getChart().getRow(process);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.noOfBars(); i++)
            text.append(i > 0 ? " " : "").append(row.getFromNum(i).toString().split(" ")[0]);
        return text.toString();
    }

    @Test
    public void theInitialStateShowsTheInitialLocationsAndTheEnabledTransitions() throws Exception {
        assertEquals("(A, C)", row(0));
        assertEquals(List.of(SYNC), choices());
        assertEquals(List.of("x = 0", "P.c = 0"), variables());
        assertEquals(2, sim.processDisplayPanel.length);
        assertEquals("Q", sim.processDisplayPanel[1].name);
    }

    @Test
    public void firingATransitionAddsATraceStepWithTheNewLocationsAndValues() throws Exception {
        onEdt(() -> { sim.choiceView.setSelectedIndex(0); sim.delaySpinner.setValue(new BigDecimal("1.5")); return null; });
        waitFor(() -> variables().equals(List.of("x = 0", "P.c = 1.500000")));
        fire(SYNC, "1.5");
        assertEquals(SYNC, row(1));
        assertEquals("(B, D)", row(2));
        assertEquals(List.of("P: B \u2192 A", "Q: D \u2192 C"), choices());
        waitFor(() -> variables().equals(List.of("x = 1", "P.c = 0")));
        assertEquals(0, new BigDecimal("1.5").compareTo((BigDecimal) sim.currentTimeSpinner.getValue()));
    }

    @Test
    public void steppingThroughTheTraceSelectsEarlierStates() throws Exception {
        fire(SYNC, "1.5");
        fire("P: B \u2192 A", "1");
        assertEquals("(A, D)", row(4));
        waitFor(() -> gantt(0).equals("A B A"));
        step(sim.firstAction, 0);
        // the delay shown is the one the trace waits here before its next step
        waitFor(() -> variables().equals(List.of("x = 0", "P.c = 1.500000")) && gantt(0).equals("A"));
        // the step the trace takes from here is the chosen transition
        assertEquals(SYNC, choices().get(sim.choiceViewModel.selectedChoice));
        step(sim.nextAction, 1);
        step(sim.nextAction, 2);
        waitFor(() -> variables().indexOf("x = 1") == 0 && gantt(0).equals("A B") && gantt(1).equals("C D"));
        assertEquals("P: B \u2192 A", choices().get(sim.choiceViewModel.selectedChoice));
        step(sim.lastAction, 4);
        step(sim.prevAction, 3);
        assertEquals(sim.traceModel.getStateAt(2), sim.currentState);
        // firing the step again from there drops just the rows after that state
        List<String> removed = new ArrayList<>();
        ListDataListener seen = new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { }
            public void intervalRemoved(ListDataEvent e) { removed.add(e.getIndex0() + "-" + e.getIndex1()); }
            public void contentsChanged(ListDataEvent e) { }
        };
        sim.traceModel.addListDataListener(seen);
        perform(sim.fireTransitionAction);
        waitFor(() -> sim.currentState == sim.traceModel.getStateAt(4));
        sim.traceModel.removeListDataListener(seen);
        assertEquals(List.of("3-4"), removed);
    }

    @Test
    public void seekingATimeSelectsTheStateActiveThenAndTheRestAsDelay() throws Exception {
        fire(SYNC, "1.5");
        fire("P: B \u2192 A", "1");
        onEdt(() -> { sim.currentTimeSpinner.setValue(new BigDecimal("2.7")); return null; });
        assertEquals(4, sim.getSelectedTraceIndex());
        assertEquals(0, new BigDecimal("0.2").compareTo(sim.getDelay()));
        onEdt(() -> { sim.currentTimeSpinner.setValue(new BigDecimal("2")); return null; });
        assertEquals(2, sim.getSelectedTraceIndex());
        assertEquals(0, new BigDecimal("0.5").compareTo(sim.getDelay()));
    }

    @Test
    public void theDelayStepsNoFurtherThanTheEndOfTheChosenTransitionsWindow() throws Exception {
        fire(SYNC, "0");
        onEdt(() -> {
            sim.choiceView.setSelectedIndex(choices().indexOf("P: B \u2192 A"));
            sim.delaySpinner.setValue(new BigDecimal("2.95"));
            return null;
        });
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) sim.delaySpinner.getModel().getNextValue()));
    }

    @Test
    public void aRandomRunStopsWhenNothingIsEnabled() throws Exception {
        onEdt(() -> { sim.slider.setValue(10); return null; });
        perform(sim.randomAction);
        assertEquals(Boolean.TRUE, sim.randomAction.getValue(Action.SELECTED_KEY));
        waitFor(() -> Boolean.FALSE.equals(sim.randomAction.getValue(Action.SELECTED_KEY)));
        int last = sim.traceModel.getSize() - 1;
        assertEquals(13, sim.traceModel.getSize());
        assertEquals("(A, C)", row(last));
        assertEquals(List.of(), choices());
        waitFor(() -> variables().indexOf("x = 2") == 0);
    }

    @Test
    public void openingAnotherModelDropsTheTraceAndTheDisplayKeepsFollowing() throws Exception {
        fire(SYNC, "1");
        onEdt(() -> { inspector.setSystemUrl(file.toURI().toURL()); sim.updateTimeDisplays(BigDecimal.ONE); return null; });
        assertEquals(0, sim.traceModel.getSize());
        open();
        onEdt(() -> { sim.delaySpinner.setValue(new BigDecimal("2")); return null; });
        waitFor(() -> variables().equals(List.of("x = 0", "P.c = 2.000000")));
    }

    @Test
    public void processesAndVariablesCanBeHidden() throws Exception {
        onEdt(() -> { sim.processDisplayPanel[0].hideAction.actionPerformed(null); return null; });
        assertFalse(sim.processDisplayPanel[0].isVisible());
        assertTrue(sim.processDisplayPanel[1].isVisible());
        EventQueue.invokeLater(() -> sim.viewVariablesAction.actionPerformed(null));
        assertTrue(press("None"));
        assertTrue(press("OK"));
        waitFor(() -> variables().equals(Arrays.asList(null, null)));
    }

    @Test
    public void processPanelsThatWrapGetTheHeightOfAllTheirRows() throws Exception {
        // the three narrow panels fit beside each other in the wide one's width only without the gaps between them
        JPanel area = new JPanel(sim.mainArea.getLayout());
        for (int width : new int[] { 100, 32, 32, 32 }) {
            JPanel panel = new JPanel();
            panel.setPreferredSize(new Dimension(width, 20));
            area.add(panel);
        }
        onEdt(() -> { area.setSize(area.getPreferredSize()); area.doLayout(); return null; });
        for (Component panel : area.getComponents())
            assertTrue(panel.getY() + panel.getHeight() <= area.getHeight());
    }

    /** The diagnostic trace the verifier finds for E<> x == 2. */
    static Vector verifierTrace() {
        AtomicReference<Vector> found = new AtomicReference<>();
        TalvitecSystem system = (TalvitecSystem) SystemInspector.systemOf(inspector).getCurrent();
        char result = SystemInspector.engineOf(inspector).query(system, "trace=some order=bfs", "E<> x == 2", new QueryFeedback() {
            public void setLength(int length) { }
            public void setCurrent(int current) { }
            public void setTrace(char result, String message, Vector trace, int loop) { found.set(trace); }
            public void setFeedback(String text) { }
        });
        assertEquals('T', result);
        assertNotNull(found.get());
        return found.get();
    }

    @Test
    public void aTraceFromTheVerifierBecomesTheSimulatorsTrace() throws Exception {
        Vector trace = verifierTrace();
        onEdt(() -> { sim.loadTrace(trace); return null; });
        assertEquals(2 * trace.size() - 1, sim.traceModel.getSize());
        assertEquals(0, sim.getSelectedTraceIndex());
        BigDecimal time = BigDecimal.ZERO;
        for (int k = 1; k < trace.size(); k++) {
            ConcreteTransitionRecord step = (ConcreteTransitionRecord) trace.get(k);
            assertSame(step, sim.traceModel.getElementAt(2 * k - 1));
            assertSame(step.getTarget(), sim.traceModel.getStateAt(2 * k));
            time = time.add(step.getDelay());
        }
        assertEquals(SYNC, row(1));
        step(sim.lastAction, sim.traceModel.getSize() - 1);
        assertEquals(0, time.compareTo((BigDecimal) sim.currentTimeSpinner.getValue()));
        waitFor(() -> variables().indexOf("x = 2") == 0);
    }

    /** Shows that no system is left: no panels, choices or trace, and nothing to run or choose. */
    static void assertNoSystem() throws Exception {
        inspector.executor.submit(() -> { }).get();
        onEdt(() -> {
            assertNull(sim.system.getCurrent());
            assertEquals(0, sim.mainArea.getComponentCount());
            assertEquals(0, sim.traceModel.getSize());
            assertFalse(sim.viewProcessesAction.isEnabled() || sim.viewVariablesAction.isEnabled());
            return null;
        });
        assertEquals(List.of(), choices());
        waitFor(() -> !sim.randomAction.isEnabled());
    }

    @Test
    public void aNewModelThatDoesNotCompileShowsNoSystemOfTheModelBefore() throws Exception {
        onEdt(() -> {
            SystemInspector.tabsOf(inspector).setSelectedIndex(0);
            inspector.newSystem();
            Document document = SystemInspector.documentOf(inspector);
            document.execute(new SetPropertyCommand(document, "system", "system Foo;"));
            return null;
        });
        EventQueue.invokeLater(() -> SystemInspector.tabsOf(inspector).setSelectedIndex(1));
        assertTrue(press("Yes"));
        assertTrue(press("OK"));
        assertNoSystem();
    }

    @Test
    public void openingAModelWithErrorsShowsNoSystem() throws Exception {
        File broken = File.createTempFile("broken", ".xml");
        broken.deleteOnExit();
        Files.writeString(broken.toPath(), MODEL.replace("system P, Q;", "system Foo;"));
        onEdt(() -> { inspector.setSystemUrl(broken.toURI().toURL()); return null; });
        assertNoSystem();
    }

    @Test
    public void aPickedTransitionFiresAndARefusedFiringLeavesTheStateAsItWas() throws Exception {
        fire(SYNC, "1");
        // a delay typed outside the window [1, 3] of the chosen transition is refused by the server
        onEdt(() -> { sim.choiceView.setSelectedIndex(choices().indexOf("P: B \u2192 A")); sim.delaySpinner.setValue(new BigDecimal("0.5")); return null; });
        perform(sim.fireTransitionAction);
        assertTrue(press("OK"));
        waitFor(() -> sim.fireTransitionAction.isEnabled() && choices().size() == 2);
        assertEquals("P: B \u2192 A", choices().get(sim.choiceViewModel.selectedChoice));
        assertEquals(0, new BigDecimal("0.5").compareTo(sim.getDelay()));
        assertEquals(3, sim.traceModel.getSize());
        step(sim.firstAction, 0);
        step(sim.lastAction, 2);
        waitFor(() -> gantt(0).equals("A B"));
        // picked at delay 0, the transition gets the delay 1 and fires
        onEdt(() -> { sim.choiceView.setSelectedIndex(choices().indexOf("P: B \u2192 A")); return null; });
        perform(sim.fireTransitionAction);
        waitFor(() -> sim.traceModel.getSize() == 5 && gantt(0).equals("A B A"));
        assertEquals("(A, D)", row(4));
    }

    @Test
    public void theGanttChartFittedAtTimeZeroShowsOnceTimePasses() throws Exception {
        perform(sim.ganttZoomFitAction);
        perform(sim.ganttZoomOutAction);
        fire(SYNC, "1.5");
        waitFor(() -> gantt(0).equals("A B") && sim.ganttView.getWidth() > 0);
    }

    @Test
    public void aTraceFromTheVerifierHasItsGanttChartStepByStep() throws Exception {
        Vector trace = verifierTrace();
        onEdt(() -> { sim.loadTrace(trace); return null; });
        List<String> charts = new ArrayList<>();
        for (int row = 0; row < sim.traceModel.getSize(); row += 2) {
            int state = row;
            onEdt(() -> { sim.traceList.setSelectedIndex(state); return null; });
            waitFor(() -> sim.currentState == sim.traceModel.getStateAt(state));
            charts.add(gantt(0) + " / " + gantt(1));
        }
        assertEquals(List.of("A / C", "A B / C D", "A B A / C D", "A B A / C D C", "A B A B / C D C D"), charts);
    }
}
