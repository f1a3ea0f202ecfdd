package com.talvitec.model.system.concrete;

import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;

import java.math.BigDecimal;

/**
 * A state with concrete values and its absolute time along the trace.
 */
public class ConcreteState implements SystemState {
	private final SystemLocation[] locations;
	private final ConcreteVariable[] variables;
	private final Limit invariant;
	/**
	 * Time starts at zero and is set along the trace.
	 */
	private BigDecimal time = BigDecimal.ZERO;

	public ConcreteState(SystemLocation[] locations, ConcreteVariable[] variables, Limit invariant) {
		this.locations = locations;
		this.variables = variables;
		this.invariant = invariant;
	}

	@Override
	public SystemLocation[] getLocations() {
		return locations;
	}

	/** The variables, then the clocks. */
	public ConcreteVariable[] getVariables() {
		return variables;
	}

	/** The longest delay the invariants allow. */
	public Limit getInvariant() {
		return invariant;
	}

	public BigDecimal getTime() {
		return time;
	}

	public void setTime(BigDecimal time) {
		this.time = time;
	}
}
