package com.talvitec.engine;

/**
 * A failure that the verification server reports, or an answer that is not its own.
 */
public class EngineException extends Exception {
	/**
	 * The message carries the whole report; there is no cause or error code beside it.
	 */
	public EngineException(String message) {
		super(message);
	}
}
