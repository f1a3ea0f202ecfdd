package com.talvitec.engine;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.GanttChart;
import com.talvitec.model.system.Process;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.concrete.ConcreteState;
import com.talvitec.model.system.concrete.ConcreteSuccessor;
import com.talvitec.model.system.concrete.ConcreteTransition;
import com.talvitec.model.system.concrete.ConcreteTransitionRecord;
import com.talvitec.model.system.concrete.ConcreteVariable;
import com.talvitec.model.system.concrete.Limit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.IntFunction;

/**
 * The client of the verification server. Requests go one at a time over one connection, which is
 * opened on demand. The document travels in the model file format; the server names locations and
 * edges by their paths in it, which are resolved in the compiled document copy.
 */
public class Engine {
	protected EngineStub stub = new EngineStub();
	private String version;
	/** The last system compiled by getSystem(Document, Vector). */
	private volatile TalvitecSystem system;
	/** The system the server holds. */
	private TalvitecSystem loaded;
	/**
	 * Volatile because cancel() reads and writes them from any thread without the engine lock.
	 */
	private volatile boolean querying, cancelled;
	/** The last simulation step, for the Gantt chart. */
	private TalvitecSystem stepSystem;
	private ConcreteState stepState, stepNext;
	private BigDecimal stepTime;

	/** Called when a connection has been made. */
	public void connected() {
	}

	/** Called when the connection has ended. */
	public void disconnected() {
	}

	public void setServerPath(String path) {
		stub.path = path;
	}

	public void setServerPort(int port) {
		stub.port = port;
	}

	public void setServerHost(String host) {
		stub.host = host;
	}

	/** EngineStub.LOCAL, SERVER or BOTH. */
	public void setConnectionMode(int mode) {
		stub.mode = mode;
	}

	public synchronized void connect() throws IOException, EngineException {
		if (stub.isConnected())
			return;
		version = stub.connect();
		// A new connection holds no system, so the next prepare compiles again.
		loaded = null;
		connected();
	}

	/** Safe when not connected; waits for a running request. The compiled system is dropped too. */
	public synchronized void disconnect() {
		// After this, getSystem() returns null until something compiles again.
		system = null;
		close();
	}

	/** Ends the connection; the compiled system stays, and the next request loads it again. */
	private synchronized void close() {
		if (stub.close())
			disconnected();
	}

	public String getVersion() {
		try {
			connect();
			return version;
		} catch (Exception e) {
			// Any failure, including a failed connect, gives an empty version.
			return "";
		}
	}

	/** Lines "choice <id> <label>: <value>=<text>,..." (the first value is the default). */
	public String getOptionsInfo() {
		try {
			StringBuilder text = new StringBuilder();
			for (String line : request("OPTIONS"))
				text.append(text.length() > 0 ? "\n" : "").append(unescape(line.substring(5)));
			return text.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Compiles the document (a copy that the system keeps) and fills problems with Problems; null
	 * when it doesn't compile.
	 */
	public TalvitecSystem getSystem(Document document, Vector problems) {
		try {
			TalvitecSystem compiled = load(document, problems);
			// A failed compile keeps the previous system.
			if (compiled != null)
				system = compiled;
			return compiled;
		} catch (IOException | EngineException e) {
			// Connection and server failures become one error problem at position 1,1 to 1,1.
			problems.add(new Problem(true, "", 1, 1, 1, 1, e.getMessage()));
			return null;
		}
	}

	/** The last system compiled. */
	public TalvitecSystem getSystem() {
		return system;
	}

	/**
	 * Waits delay in state (at absolute time time), then fires edges (none: only the choices of the
	 * state after the delay).
	 */
	public synchronized ConcreteSuccessor getConcreteSuccessor(TalvitecSystem system, ConcreteState state, SystemEdge[] edges,
			BigDecimal time, BigDecimal delay) throws IOException, EngineException {
		StringBuilder values = new StringBuilder();
		for (ConcreteVariable variable : state.getVariables())
			values.append(values.length() > 0 ? "," : "").append(variable.getValue(BigDecimal.ZERO).toPlainString());
		StringBuilder locations = new StringBuilder();
		for (int p = 0; p < state.getLocations().length; p++)
			locations.append(p > 0 ? "," : "").append(system.getProcess(p).getLocations().indexOf(state.getLocations()[p]));
		prepare(system);
		List<String> answer = request("SUCC " + (locations.length() > 0 ? locations : "-") + " " + (values.length() > 0 ? values : "-")
				+ " " + delay.toPlainString() + " " + edges(edges));
		// With no edges and no delay the given state is reused. Otherwise the first answer line,
		// after a six-character prefix, is the new state. Transitions always start at the second
		// line.
		ConcreteState next = edges.length == 0 && delay.signum() == 0 ? state
				: state(processes(system), system.getNoOfVariables(), answer.get(0).substring(6));
		ConcreteTransition[] transitions = new ConcreteTransition[answer.size() - 1];
		for (int i = 1; i < answer.size(); i++) {
			String[] f = answer.get(i).split(" ");
			// f[1] "1" means true, f[2] and f[3] are limits, f[4] is a "p:k,p:k" edge list.
			transitions[i - 1] = new ConcreteTransition(edges(system, f[4]), f[1].equals("1"), limit(f[2]), limit(f[3]));
		}
		// Kept for getGanttChart, which only uses it for this same system object.
		stepSystem = system;
		stepState = state;
		stepNext = next;
		stepTime = time;
		return new ConcreteSuccessor(next, transitions);
	}

	/**
	 * Extends the system's chart with the last step computed, up to the absolute time; null when
	 * no step of this system is known.
	 */
	public synchronized GanttChart getGanttChart(TalvitecSystem system, BigDecimal time) {
		// Identity check: a recompiled system is a new object, so the old step no longer applies.
		if (system != stepSystem)
			return null;
		system.getGanttChart().extend(system, stepState, stepTime, stepNext, time);
		return system.getGanttChart();
	}

	/**
	 * Checks a query: 'T' satisfied, 'F' not satisfied, 'M'/'N' maybe (not) satisfied, 'E' error
	 * or cancelled. options: "id=value" pairs separated by spaces. The feedback is called on this
	 * thread, after the server has answered.
	 */
	public char query(TalvitecSystem system, String options, String query, QueryFeedback feedback) {
		List<String> answer;
		cancelled = false;
		try {
			synchronized (this) {
				prepare(system);
				// Locking stub pairs with cancel(): if cancel came first, the query returns 'E'
				// without being sent.
				synchronized (stub) {
					querying = true;
					if (cancelled)
						return 'E';
					send("QUERY " + options, query);
				}
				// Waits outside the stub lock, so cancel() can send CANCEL meanwhile; the engine
				// lock still keeps other requests out.
				answer = check(receive());
			}
		} catch (IOException | EngineException e) {
			// A failure after cancelling returns 'E' without feedback.
			if (!cancelled)
				feedback.setFeedback(e.getMessage());
			return 'E';
		} finally {
			querying = false;
		}
		Vector<ConcreteTransitionRecord> trace = null;
		int loop = -1;
		for (String line : answer) {
			// Limit 4 keeps a STEP line's state, which has spaces, whole in f[3]: "STEP - - 0,1
			// 5,0 inf" gives f[3] = "0,1 5,0 inf".
			String[] f = line.split(" ", 4);
			if (f[0].equals("FEEDBACK")) {
				// "FEEDBACK " is nine characters.
				feedback.setFeedback(unescape(line.substring(9)));
			} else if (f[0].equals("TRACE")) {
				trace = new Vector<ConcreteTransitionRecord>();
				loop = Integer.parseInt(f[2]);
				feedback.setLength(Integer.parseInt(f[1]));
			} else if (f[0].equals("STEP")) {
				// STEP lines must follow a TRACE line, which creates the trace; "-" means no delay
				// or no edges.
				trace.add(new ConcreteTransitionRecord(f[1].equals("-") ? null : new BigDecimal(f[1]),
						f[2].equals("-") ? null : edges(system, f[2]), state(processes(system), system.getNoOfVariables(), f[3])));
				feedback.setCurrent(trace.size());
			} else if (f[0].equals("RESULT")) {
				char result = f[1].charAt(0);
				if (trace != null)
					feedback.setTrace(result, f.length > 2 ? unescape(line.substring(9)) : "", trace, loop);
				return result;
			}
		}
		// An answer without a RESULT line counts as an error.
		return 'E';
	}

	/** Stops a running query, which then answers 'E'. Any thread. */
	public void cancel() {
		// Set before taking the stub lock, so a query that has not sent yet sees it.
		cancelled = true;
		synchronized (stub) {
			try {
				// CANCEL is sent only while a query is running, and a failed send is ignored.
				if (querying)
					stub.send("CANCEL");
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Compiles the document in the server and adds the problems it reports; the answer, or null
	 * when it doesn't compile.
	 */
	private synchronized List<String> compile(Document document, Vector problems) throws IOException, EngineException {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		document.save(file);
		// Limit -1 keeps trailing empty lines, so the count in the header matches the lines sent:
		// "a\nb\n" gives 3.
		String[] lines = file.toString(StandardCharsets.UTF_8).split("\n", -1);
		String[] request = new String[lines.length + 1];
		request[0] = "COMPILE " + lines.length;
		System.arraycopy(lines, 0, request, 1, lines.length);
		connect();
		// Cleared first, so a failed or interrupted compile leaves no system recorded as held.
		loaded = null;
		send(request);
		List<String> answer = receive();
		for (String line : answer) {
			// Limit 8 keeps spaces of the message in f[7]; f[2] to f[5] must be integers.
			String[] f = line.split(" ", 8);
			if (f[0].equals("PROBLEM"))
				problems.add(new Problem(f[1].equals("error"), f[6], Integer.parseInt(f[2]), Integer.parseInt(f[3]),
						Integer.parseInt(f[4]), Integer.parseInt(f[5]), unescape(f[7])));
		}
		String last = answer.get(answer.size() - 1);
		// A failure with no problems becomes an exception; 4 skips "ERR ".
		if (!last.equals("OK") && problems.isEmpty())
			throw new EngineException(unescape(last.substring(4)));
		// Problems are added even when compilation fails.
		return last.equals("OK") ? answer : null;
	}

	/** Compiles the document in the server and builds its system; null when it doesn't compile. */
	private synchronized TalvitecSystem load(Document document, Vector problems) throws IOException, EngineException {
		List<String> answer = compile(document, problems);
		if (answer == null)
			return null;
		Vector<Process> processes = new Vector<Process>();
		Vector<String> variables = new Vector<String>();
		Vector<String> clocks = new Vector<String>();
		Map<String, String> arguments = null;
		TalvitecSystem compiled = null;
		for (String line : answer) {
			// Limit 4 keeps spaces of a PARAM value or a LOCATION or EDGE name in f[3].
			String[] f = line.split(" ", 4);
			if (f[0].equals("PROCESS")) {
				// XPath positions count from 1. The new map becomes the target of the PARAM lines
				// that follow.
				processes.add(new Process(processes.size(), f[1], (Template) document.resolveXPath("/document/template[" + f[2] + "]"),
						arguments = new LinkedHashMap<String, String>()));
			} else if (f[0].equals("PARAM")) {
				arguments.put(f[2], unescape(f[3]));
			} else if (f[0].equals("LOCATION")) {
				// LOCATION and EDGE lines belong to the latest PROCESS; one before any PROCESS
				// throws.
				processes.lastElement().getLocations()
						.add(new SystemLocation(unescape(f[3]), (Location) document.resolveXPath(f[2])));
			} else if (f[0].equals("EDGE")) {
				processes.lastElement().getEdges()
						.add(new SystemEdge(processes.lastElement(), (Edge) document.resolveXPath(f[2]), unescape(f[3])));
			} else if (f[0].equals("VARIABLE")) {
				variables.add(f[1]);
			} else if (f[0].equals("CLOCK")) {
				clocks.add(f[1]);
			} else if (f[0].equals("STATE")) {
				// Reads the processes collected so far, since no system exists yet.
				IntFunction<Process> byIndex = new IntFunction<Process>() {
					public Process apply(int i) {
						return processes.get(i);
					}
				};
				// STATE must come after all processes and variables, because it is read against
				// them.
				compiled = new TalvitecSystem(document, processes, variables, clocks, state(byIndex, variables.size(), line.substring(6)));
			}
		}
		// Null when the answer held no STATE line.
		return loaded = compiled;
	}

	/** Connects and makes the server hold system. */
	private synchronized void prepare(TalvitecSystem system) throws IOException, EngineException {
		connect();
		// Identity check: only a different system object makes the server compile its document
		// again.
		if (loaded != system) {
			// Problems are thrown away here; only whether it compiles matters.
			if (compile(system.getDocument(), new Vector()) == null)
				throw new EngineException("the system does not compile");
			loaded = system;
		}
	}

	/** Sends a request and returns the answer without OK; ERR becomes an EngineException. */
	private synchronized List<String> request(String... lines) throws IOException, EngineException {
		connect();
		send(lines);
		return check(receive());
	}

	/** A lost connection is closed. */
	private void send(String... lines) throws IOException {
		try {
			stub.send(lines);
		} catch (IOException e) {
			// The connection is closed on a failed send; the compiled system stays.
			close();
			throw e;
		}
	}

	/** The answer lines up to and including OK or ERR; a lost connection is closed. */
	private List<String> receive() throws IOException {
		Vector<String> answer = new Vector<String>();
		try {
			do
				answer.add(stub.receive());
			while (!answer.lastElement().equals("OK") && !answer.lastElement().startsWith("ERR "));
		} catch (IOException e) {
			close();
			throw e;
		}
		return answer;
	}

	private static List<String> check(List<String> answer) throws EngineException {
		// The terminator is removed; an ERR message starts after four characters.
		String last = answer.remove(answer.size() - 1);
		if (!last.equals("OK"))
			throw new EngineException(unescape(last.substring(4)));
		return answer;
	}

	/** The processes of the system by index. */
	private static IntFunction<Process> processes(final TalvitecSystem system) {
		return new IntFunction<Process>() {
			public Process apply(int i) {
				return system.getProcess(i);
			}
		};
	}

	/** "locations values invariant", as the server writes a state. */
	private static ConcreteState state(IntFunction<Process> processes, int noOfVariables, String text) {
		String[] f = text.split(" ");
		// "-" stands for an empty list.
		String[] locations = f[0].equals("-") ? new String[0] : f[0].split(",");
		String[] values = f[1].equals("-") ? new String[0] : f[1].split(",");
		SystemLocation[] at = new SystemLocation[locations.length];
		for (int p = 0; p < at.length; p++)
			at[p] = processes.apply(p).getLocations().get(Integer.parseInt(locations[p]));
		ConcreteVariable[] variables = new ConcreteVariable[values.length];
		for (int i = 0; i < values.length; i++)
			variables[i] = new ConcreteVariable(new BigDecimal(values[i]), i >= noOfVariables);
		return new ConcreteState(at, variables, limit(f[2]));
	}

	/** "p:k,p:k" */
	private static String edges(SystemEdge[] edges) {
		StringBuilder text = new StringBuilder();
		for (SystemEdge edge : edges)
			text.append(text.length() > 0 ? "," : "").append(edge.getProcess().getIndex()).append(':')
					.append(edge.getProcess().getEdges().indexOf(edge));
		// Process 0's third edge and process 2's first give "0:2,2:0"; no edges gives "-".
		return edges.length == 0 ? "-" : text.toString();
	}

	private static SystemEdge[] edges(TalvitecSystem system, String text) {
		String[] f = text.split(",");
		SystemEdge[] edges = new SystemEdge[f.length];
		for (int i = 0; i < f.length; i++) {
			String[] pk = f[i].split(":");
			edges[i] = system.getProcess(Integer.parseInt(pk[0])).getEdges().get(Integer.parseInt(pk[1]));
		}
		return edges;
	}

	/** "[v", "(v", "v]", "v)" or "inf" */
	private static Limit limit(String text) {
		if (text.equals("inf"))
			return Limit.INFINITY;
		// Brackets are stripped, and a round one marks a strict bound: "(3" is strict 3, "5]" is
		// non-strict 5.
		return new Limit(new BigDecimal(text.replaceAll("[\\[\\]()]", "")), text.startsWith("(") || text.endsWith(")"));
	}

	private static String unescape(String text) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length())
				c = text.charAt(++i) == 'n' ? '\n' : text.charAt(i);
			result.append(c);
		}
		return result.toString();
	}
}
