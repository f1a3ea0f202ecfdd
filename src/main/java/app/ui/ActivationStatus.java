package app.ui;

/**
 * The licence state read from the licence file: 1 valid, 0 expired within the grace period,
 * -1 expired or unreadable, -2 rejected (with the rejection text as message).
 */
public final class ActivationStatus {
	public final int code;
	public final String message;

	/**
	 * Any int is accepted; only the four codes listed above have a meaning.
	 */
	public ActivationStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
