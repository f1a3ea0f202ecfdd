package com.talvitec.engine;

/**
 * A compile error or warning: the path of the element (Document.resolveXPath syntax) and the
 * position in its text, 1-based, the end exclusive.
 */
public class Problem {
	private final boolean error;
	private final String path;
	/**
	 * Columns count within their line; lastLine and lastColumn point one past the last character.
	 */
	private final int firstLine, firstColumn, lastLine, lastColumn;
	private final String message;

	/**
	 * Stored as given; nothing checks that the first position comes before the last.
	 */
	public Problem(boolean error, String path, int firstLine, int firstColumn, int lastLine, int lastColumn, String message) {
		this.error = error;
		this.path = path;
		this.firstLine = firstLine;
		this.firstColumn = firstColumn;
		this.lastLine = lastLine;
		this.lastColumn = lastColumn;
		this.message = message;
	}

	/** false for a warning. */
	public boolean isError() {
		return error;
	}

	public String getPath() {
		return path;
	}

	public int getFirstLine() {
		return firstLine;
	}

	public int getFirstColumn() {
		return firstColumn;
	}

	public int getLastLine() {
		return lastLine;
	}

	public int getLastColumn() {
		return lastColumn;
	}

	public String getMessage() {
		return message;
	}
}
