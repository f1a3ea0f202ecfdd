package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles automatic simulation.
 */
@SuppressWarnings("serial")
public final class ToggleRandomSimulationAction extends AbstractAction {

	private Simulator simulator;
	
	/**
	 * Uses the same setSimulationRunnable as ToggleAutomaticTimeAction; only the runnable passed
	 * differs.
	 */
	public ToggleRandomSimulationAction(Simulator sim) {
		this.simulator = sim;
	}
	
	/**
	 * Toggles automatic simulation.
	 * 
	 * @param e the action event.
	 */

	public final void actionPerformed(ActionEvent e) {
		// Every press passes the simulator's random-simulation runnable to setSimulationRunnable.
		Simulator.setSimulationRunnable(simulator, Simulator.getSimulateRandomRunnable(simulator));
	}
}
