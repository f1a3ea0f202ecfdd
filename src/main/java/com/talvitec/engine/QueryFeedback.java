package com.talvitec.engine;

import java.util.Vector;

/**
 * What Engine.query reports while it runs, on the thread that called it.
 */
public interface QueryFeedback {
	/** A diagnostic trace of length entries is being read. */
	void setLength(int length);

	/** current entries of the trace are read. */
	void setCurrent(int current);

	/**
	 * The trace: ConcreteTransitionRecords, entry 0 with the initial state only; loop is the index
	 * where an infinite trace loops back, -1 for none.
	 */
	void setTrace(char result, String message, Vector trace, int loop);

	/** A message of the server. */
	void setFeedback(String text);
}
