package com.talvitec.model.system.concrete;

/**
 * The result of a simulation step: the state reached and its choices.
 */
public class ConcreteSuccessor {
	private final ConcreteState state;
	private final ConcreteTransition[] transitions;

	/**
	 * Both the state and the choices are stored as given.
	 */
	public ConcreteSuccessor(ConcreteState state, ConcreteTransition[] transitions) {
		this.state = state;
		this.transitions = transitions;
	}

	public ConcreteState getState() {
		return state;
	}

	public ConcreteTransition[] getTransitions() {
		return transitions;
	}
}
