package com.talvitec.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.talvitec.model.core2.DocumentTest.load;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Property;
import com.talvitec.model.system.AbstractTransition;
import com.talvitec.model.system.GanttChart;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.concrete.ConcreteState;
import com.talvitec.model.system.concrete.ConcreteSuccessor;
import com.talvitec.model.system.concrete.ConcreteTransition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine against the stand-in server (stubs/bin-Linux/server), as the program uses it.
 */
public class EngineTest {
	/** P1 = P(1) sends go after 2 to 5 time units, with x += 1; Q receives it. */
	private static final String MODEL = "<document><property name=\"declaration\">int x = 0;\nchan go;\nconst int N = 2;</property>"
			+ "<template><property name=\"name\">P</property><property name=\"parameter\">const int id</property><property name=\"declaration\">clock c;</property>"
			+ "<location id=\"a\"><property name=\"name\">A</property><property name=\"invariant\">c &lt;= 5</property><property name=\"init\" type=\"boolean\">true</property></location>"
			+ "<location id=\"b\"><property name=\"name\">B</property></location>"
			+ "<edge source=\"a\" target=\"b\"><property name=\"guard\">GUARD</property><property name=\"synchronisation\">go!</property><property name=\"assignment\">x = x + id, c = 0</property></edge></template>"
			+ "<template><property name=\"name\">Q</property><location id=\"s\"><property name=\"name\">S</property><property name=\"init\" type=\"boolean\">true</property></location>"
			+ "<location id=\"t\"><property name=\"name\">T</property></location><edge source=\"s\" target=\"t\"><property name=\"synchronisation\">go?</property></edge></template>"
			+ "<property name=\"system\">P1 = P(1); system P1, Q;</property></document>";
	private static final String GUARD = "x &lt; N &amp;&amp; c &gt;= 2";

	private static Engine local;

	@BeforeClass
	public static void start() {
		local = engine(EngineStub.LOCAL, 0);
	}

	@AfterClass
	public static void stop() {
		local.disconnect();
	}

	private static Engine engine(int mode, int port) {
		Engine engine = new Engine();
		engine.setServerPath("stubs/bin-Linux/server");
		engine.setServerHost("localhost");
		engine.setServerPort(port);
		engine.setConnectionMode(mode);
		return engine;
	}

	private static TalvitecSystem compile(Engine engine, String guard) throws IOException {
		Vector problems = new Vector();
		TalvitecSystem system = engine.getSystem(load(MODEL.replace("GUARD", guard)), problems);
		assertEquals(0, problems.size());
		return system;
	}

	private static class Feedback implements QueryFeedback {
		Vector trace;
		String text = "";

		public void setLength(int length) {
		}

		public void setCurrent(int current) {
		}

		public void setTrace(char result, String message, Vector trace, int loop) {
			this.trace = trace;
		}

		public void setFeedback(String text) {
			this.text += text;
		}
	}

	@Test
	public void undeclaredNameIsMarkedInItsLabel() throws IOException {
		Document document = load(MODEL.replace("GUARD", "x &lt; N &amp;&amp;\n  c &gt;= limit"));
		Vector problems = new Vector();
		assertNull(local.getSystem(document, problems));
		Problem problem = (Problem) problems.get(0);
		assertTrue(problem.isError());
		Property guard = (Property) document.resolveXPath(problem.getPath());
		assertEquals("guard", guard.getName());
		assertEquals(2, problem.getFirstLine());
		assertEquals(2, problem.getLastLine());
		assertEquals("limit", "  c >= limit".substring(problem.getFirstColumn() - 1, problem.getLastColumn() - 1));
		assertTrue(problem.getMessage().contains("limit"));
	}

	@Test
	public void compiledSystemHasProcessesVariablesAndClocks() throws IOException {
		TalvitecSystem system = compile(local, GUARD);
		assertSame(system, local.getSystem());
		assertEquals(2, system.getNoOfProcesses());
		assertEquals("P1", system.getProcess(0).getName());
		assertEquals("P", system.getProcess(0).getTemplate().getPropertyValue("name"));
		assertEquals(1, system.getProcessIndex("Q"));
		assertEquals(1, system.getNoOfVariables());
		assertEquals("x", system.getVariableName(0));
		assertEquals(1, system.getNoOfClocks());
		assertEquals("P1.c", system.getClockName(0));
		assertSame(system.getDocument().resolveXPath("/document/template[2]/location[1]"), system.getConcreteInitial().getLocations()[1].getLocation());
		assertEquals("x < N && c >= 1", system.getProcess(0).getTranslator().translate("x < N && c >= id"));
	}

	@Test
	public void firingAnEdgeMovesAndUpdates() throws Exception {
		TalvitecSystem system = compile(local, GUARD);
		ConcreteState initial = system.getConcreteInitial();
		ConcreteSuccessor choices = local.getConcreteSuccessor(system, initial, new SystemEdge[0], BigDecimal.ZERO, BigDecimal.ZERO);
		assertEquals("5", initial.getInvariant().toString());
		ConcreteTransition go = choices.getTransitions()[0];
		assertEquals("P1: A \u2192 B", go.getEdges()[0].toString());
		assertEquals("go!", go.getEdges()[0].getName());
		assertEquals("2", go.getStartSelect().toString());
		assertEquals("5", go.getEndSelect().toString());

		BigDecimal three = new BigDecimal(3);
		ConcreteState next = local.getConcreteSuccessor(system, initial, go.getEdges(), BigDecimal.ZERO, three).getState();
		assertEquals("B", next.getLocations()[0].getName());
		assertEquals("T", next.getLocations()[1].getName());
		assertEquals(BigDecimal.ONE, next.getVariables()[0].getValue(three));
		assertEquals(three, next.getVariables()[1].getValue(three));

		GanttChart chart = local.getGanttChart(system, three);
		assertEquals("A [0, 3]", chart.getRow(0).getFromNum(0).toString());
		assertEquals("B [3, \u221e)", chart.getRow(0).getFromNum(1).toString());
		chart.truncate(BigDecimal.ONE);
		assertEquals(1, chart.getRow(0).noOfBars());
		assertEquals("1", chart.maximalNonInfiniteEndTime().toString());
	}

	@Test(expected = EngineException.class)
	public void delayBeyondTheInvariantIsRefused() throws Exception {
		TalvitecSystem system = compile(local, GUARD);
		local.getConcreteSuccessor(system, system.getConcreteInitial(), new SystemEdge[0], BigDecimal.ZERO, BigDecimal.TEN);
	}

	@Test
	public void reachability() throws IOException {
		TalvitecSystem system = compile(local, GUARD);
		Feedback feedback = new Feedback();
		assertEquals('T', local.query(system, "trace=none", "E<> P1.B and Q.T", feedback));
		assertEquals('F', local.query(system, "trace=none", "E<> x == 2 || (P1.B and Q.S)", feedback));
		assertNull(feedback.trace);
	}

	@Test
	public void failingInvariantComesWithItsTrace() throws IOException {
		TalvitecSystem system = compile(local, GUARD);
		Feedback feedback = new Feedback();
		assertEquals('F', local.query(system, "trace=some", "A[] x == 0", feedback));
		assertEquals(2, feedback.trace.size());
		AbstractTransition last = (AbstractTransition) feedback.trace.get(1);
		assertEquals("P1: A \u2192 B, Q: S \u2192 T", last.getEdgeDescription());
		assertEquals("B", last.getTarget().getLocations()[0].getName());
	}

	@Test
	public void unparsableQueryAnswersE() throws IOException {
		TalvitecSystem system = compile(local, GUARD);
		Feedback feedback = new Feedback();
		assertEquals('E', local.query(system, "", "E<> P1.B &&", feedback));
		assertTrue(feedback.text.length() > 0);
	}

	@Test
	public void cancelStopsARunningQuery() throws Exception {
		TalvitecSystem system = compile(local, "true");
		String counter = MODEL.replace("GUARD", "true").replaceFirst("</template>", "<edge source=\"b\" target=\"b\"><property name=\"assignment\">x++</property></edge></template>");
		TalvitecSystem endless = local.getSystem(load(counter), new Vector());
		new Thread(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			local.cancel();
		}).start();
		Feedback feedback = new Feedback();
		assertEquals('E', local.query(endless, "", "E<> x < 0", feedback));
		assertEquals("", feedback.text);
		assertEquals('T', local.query(system, "", "E<> Q.T", feedback));
	}

	@Test
	public void aServerThatExitsIsStartedAgainWhileDisconnectingDropsTheSystem() throws Exception {
		Engine engine = engine(EngineStub.LOCAL, 0);
		TalvitecSystem system = compile(engine, GUARD);
		engine.stub.send("QUIT");
		assertEquals('E', engine.query(system, "", "E<> Q.T", new Feedback()));
		assertSame(system, engine.getSystem());
		assertEquals('T', engine.query(system, "", "E<> Q.T", new Feedback()));
		engine.disconnect();
		assertNull(engine.getSystem());
	}

	@Test
	public void serverModeReconnectsAndReloads() throws Exception {
		java.lang.Process server = new ProcessBuilder("stubs/bin-Linux/server", "--port", "0").start();
		try {
			String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			Engine remote = engine(EngineStub.SERVER, Integer.parseInt(line.substring("LISTENING ".length())));
			TalvitecSystem system = compile(remote, GUARD);
			assertNotNull(system);
			remote.disconnect();
			assertEquals('T', remote.query(system, "", "E<> Q.T", new Feedback()));
			remote.disconnect();
		} finally {
			server.destroy();
		}
	}
}
