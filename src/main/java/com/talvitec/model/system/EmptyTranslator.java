package com.talvitec.model.system;

import com.talvitec.model.Translator;

/**
 * Shows label text as it is.
 */
public class EmptyTranslator implements Translator {
	public String translate(String text) {
		// Null becomes "" so callers can use the result directly.
		return text == null ? "" : text;
	}
}
