package com.talvitec.engine;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The connection to the verification server: the server program as a child process on its
 * standard streams (LOCAL), a TCP connection (SERVER), or the first of these that works (BOTH).
 */
public class EngineStub {
	public static final int LOCAL = 0;
	public static final int SERVER = 1;
	public static final int BOTH = 2;

	String path;
	String host = "localhost";
	int port = 2350;
	int mode = BOTH;
	private java.lang.Process process;
	private Socket socket;
	private InputStream in;
	private OutputStream out;

	/** Connects and checks that the other side answers VERSION; returns the version text. */
	synchronized String connect() throws IOException, EngineException {
		String failures = "";
		// BOTH tries the child process first and falls back to TCP; any other mode tries only that
		// one transport.
		for (int transport : mode == BOTH ? new int[] { LOCAL, SERVER } : new int[] { mode }) {
			try {
				if (transport == LOCAL) {
					process = new ProcessBuilder(path).redirectError(ProcessBuilder.Redirect.INHERIT).start();
					in = new BufferedInputStream(process.getInputStream());
					out = process.getOutputStream();
				} else {
					socket = new Socket();
					// Gives up on the connect after 10 seconds; reads on the socket keep the
					// default of no timeout.
					socket.connect(new InetSocketAddress(host, port), 10000);
					in = new BufferedInputStream(socket.getInputStream());
					out = socket.getOutputStream();
				}
				send("VERSION");
				String version = receive();
				// The handshake is a line starting with "VERSION " and then a line "OK";
				// substring(8) drops that prefix, so "VERSION x" gives "x".
				if (version.startsWith("VERSION ") && receive().equals("OK"))
					return version.substring(8);
				close();
				// A wrong answer is not an IOException, so it leaves the loop at once instead of
				// trying the next transport.
				throw new EngineException("not a verification server: " + (transport == LOCAL ? path : host + ":" + port));
			} catch (IOException e) {
				// Drops the half-opened transport so the next try, and isConnected, see no stale
				// streams.
				close();
				failures += (failures.isEmpty() ? "" : "; ") + (transport == LOCAL ? path : host + ":" + port) + ": " + e.getMessage();
			}
		}
		// failures lists each tried transport with its error, joined by "; ".
		throw new IOException("cannot connect to the verification server (" + failures + ")");
	}

	synchronized boolean isConnected() {
		// out is set only between a successful open and close, so it marks the connection.
		return out != null;
	}

	/** Ends the connection; false if there was none. */
	synchronized boolean close() {
		if (out == null)
			return false;
		try {
			// QUIT is sent on a best-effort basis; a broken stream must not stop the cleanup
			// below.
			send("QUIT");
		} catch (IOException e) {
		}
		if (process != null)
			process.destroy();
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		process = null;
		socket = null;
		in = null;
		out = null;
		return true;
	}

	/**
	 * Every line gets a newline, and all lines go out in one write and one flush.
	 */
	synchronized void send(String... lines) throws IOException {
		if (out == null)
			throw new IOException("not connected to the verification server");
		StringBuilder text = new StringBuilder();
		for (String line : lines)
			text.append(line).append('\n');
		out.write(text.toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** The next line from the server; only the thread that holds the request lock reads. */
	String receive() throws IOException {
		// A local copy, because receive is not synchronized and close may null the field while a
		// line is read.
		InputStream in = this.in;
		if (in == null)
			throw new IOException("not connected to the verification server");
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		// Bytes are collected and decoded only at the end, so multi-byte UTF-8 characters stay
		// whole; the newline is dropped, a carriage return is kept.
		while ((c = in.read()) != '\n') {
			if (c < 0)
				throw new IOException("the verification server closed the connection");
			line.write(c);
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	public boolean isRemoteConnection() {
		return socket != null;
	}

	public String getServerHost() {
		return host;
	}

	/** A String, so that MessageFormat prints no digit grouping. */
	public String getConnectedPort() {
		return String.valueOf(port);
	}
}
