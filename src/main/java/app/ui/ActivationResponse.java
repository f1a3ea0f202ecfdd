package app.ui;

/**
 * The activation server's answer: whether it answered, and its text.
 */
public final class ActivationResponse {
	public final boolean ok;
	public final String text;

	/**
	 * Both fields are final, so a response never changes after it is built.
	 */
	public ActivationResponse(boolean ok, String text) {
		this.ok = ok;
		this.text = text;
	}
}
