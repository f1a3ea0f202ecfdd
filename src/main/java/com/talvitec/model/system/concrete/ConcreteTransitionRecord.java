package com.talvitec.model.system.concrete;

import com.talvitec.model.system.AbstractTransition;
import com.talvitec.model.system.SystemEdge;

import java.math.BigDecimal;

/**
 * A step taken: wait delay, then fire edges, reaching target. The first entry of a trace has
 * neither delay nor edges.
 */
public class ConcreteTransitionRecord extends AbstractTransition {
	private final BigDecimal delay;

	/**
	 * For the first entry of a trace, the delay may be null and the edges empty.
	 */
	public ConcreteTransitionRecord(BigDecimal delay, SystemEdge[] edges, ConcreteState target) {
		super(edges, target);
		this.delay = delay;
	}

	public BigDecimal getDelay() {
		return delay;
	}
}
