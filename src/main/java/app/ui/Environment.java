package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Where the program is installed, where its licence file lives, and plain reading helpers.
 */
public final class Environment {
	/**
	 * A relative default: the licence file resolves against the working directory until
	 * setInstallDir is called.
	 */
	private static String installDir = ".";

	public static void setInstallDir(String dir) {
		installDir = dir;
	}

	/** The licence file, kept in the install directory. */
	public static File licenseFile() {
		// The file name is fixed; only its directory follows setInstallDir.
		return new File(installDir, "license.txt");
	}

	/** Reads the whole reader and closes it. */
	public static String readChars(Reader reader) throws IOException {
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[1024];
		try {
			// Reader.read returns -1 at the end and never 0 for a non-empty buffer, so the loop
			// ends only at the end of input.
			for (int n; (n = reader.read(buffer)) > 0;)
				text.append(buffer, 0, n);
		} finally {
			reader.close();
		}
		return text.toString();
	}

	/** Reads the whole stream and closes it. */
	public static byte[] readBytes(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/** Licence text in the platform's charset as the UTF-8 bytes that are stored; toChars reads them back. */
	public static byte[] encode(byte[] text) {
		return new String(text).getBytes(StandardCharsets.UTF_8);
	}

	public static char[] toChars(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8).toCharArray();
	}
}
