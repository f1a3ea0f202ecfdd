package com.talvitec.model.system;

import com.talvitec.model.core2.Document;
import com.talvitec.model.system.concrete.ConcreteState;

import java.util.Vector;

/**
 * A compiled system: its processes, variables and clocks, and its initial state.
 */
public class TalvitecSystem {
	private final Document document;
	private final Vector<Process> processes;
	private final Vector<String> variables;
	private final Vector<String> clocks;
	private final ConcreteState initial;
	/**
	 * There is one chart per system, made empty here and extended for as long as the system is
	 * simulated.
	 */
	private final GanttChart ganttChart = new GanttChart();

	public TalvitecSystem(Document document, Vector<Process> processes, Vector<String> variables, Vector<String> clocks, ConcreteState initial) {
		this.document = document;
		this.processes = processes;
		this.variables = variables;
		this.clocks = clocks;
		this.initial = initial;
	}

	public int getNoOfProcesses() {
		return processes.size();
	}

	public Process getProcess(int i) {
		return processes.get(i);
	}

	/** -1 for an unknown name. */
	public int getProcessIndex(String name) {
		// This searches linearly and takes the first match. It returns the process's own index,
		// not its position in the list.
		for (Process process : processes)
			if (process.getName().equals(name))
				return process.getIndex();
		return -1;
	}

	public int getNoOfVariables() {
		return variables.size();
	}

	public int getNoOfClocks() {
		return clocks.size();
	}

	/** "x" for a global variable, "P1.x" for one of process P1. */
	public String getVariableName(int i) {
		// Index i counts variables only; clocks have their own numbering in getClockName.
		return variables.get(i);
	}

	public String getClockName(int i) {
		return clocks.get(i);
	}

	public ConcreteState getConcreteInitial() {
		return initial;
	}

	/** The chart of the simulation so far, extended by the engine. */
	public GanttChart getGanttChart() {
		return ganttChart;
	}

	/** The document copy this system was compiled from. */
	public Document getDocument() {
		return document;
	}
}
