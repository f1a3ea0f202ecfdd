package com.talvitec.model;

/**
 * Turns label text into the text shown for it.
 */
public interface Translator {
	/**
	 * Receives the label text; the result is what gets displayed.
	 */
	String translate(String text);
}
