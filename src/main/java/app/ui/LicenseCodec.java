package app.ui;

import java.util.Base64;

/**
 * The text form of the licence file's bytes.
 */
public final class LicenseCodec {
	public static byte[] toBytes(String text) {
		// The MIME decoder ignores line breaks and other non-Base64 characters. toText writes a
		// single line.
		return Base64.getMimeDecoder().decode(text);
	}

	public static String toText(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
