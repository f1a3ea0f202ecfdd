package com.talvitec.model.system.concrete;

import java.math.BigDecimal;

/**
 * One bound of a time interval: a value, strict (open) or not, or unbounded (value null).
 */
public class Limit {
	/**
	 * INFINITY is strict, so it prints with ")" as an end bound.
	 */
	public static final Limit INFINITY = new Limit(null, true);
	private final BigDecimal value;
	private final boolean strict;

	public Limit(BigDecimal value, boolean strict) {
		this.value = value;
		this.strict = strict;
	}

	/** null when unbounded. */
	public BigDecimal getValue() {
		return value;
	}

	public boolean isStrict() {
		return strict;
	}

	public boolean isUnbounded() {
		return value == null;
	}

	public Double getDoubleValue() {
		return value == null ? Double.POSITIVE_INFINITY : value.doubleValue();
	}

	/** For an end bound: x reaches or passes it. */
	public boolean isLowerBoundOf(BigDecimal x) {
		// An unbounded limit is never reached. With value 5, x = 5 gives true and x = 4 gives
		// false.
		return value != null && value.compareTo(x) <= 0;
	}

	/** For a start bound: x is at or below it. */
	public boolean isUpperBoundOf(BigDecimal x) {
		// With value 5, x = 3 gives true; an unbounded limit gives false.
		return value != null && value.compareTo(x) >= 0;
	}

	@Override
	public String toString() {
		// toPlainString shows 1E+1 as "10".
		return value == null ? "\u221e" : value.toPlainString();
	}
}
