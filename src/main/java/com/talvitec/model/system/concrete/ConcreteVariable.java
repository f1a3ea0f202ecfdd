package com.talvitec.model.system.concrete;

import java.math.BigDecimal;

/**
 * The value of one variable or clock in a state.
 */
public class ConcreteVariable {
	private final BigDecimal value;
	private final boolean clock;

	public ConcreteVariable(BigDecimal value, boolean clock) {
		this.value = value;
		this.clock = clock;
	}

	/** The value after waiting delay: clocks advance, variables keep theirs. */
	public BigDecimal getValue(BigDecimal delay) {
		// A clock at 1.5 after a delay of 2 reads 3.5, while a variable at 4 stays 4. delay is
		// only read for clocks.
		return clock ? value.add(delay) : value;
	}
}
