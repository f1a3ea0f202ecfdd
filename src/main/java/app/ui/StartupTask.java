package app.ui;

import com.talvitec.gui.Main;

import java.net.URL;

/**
 * Opens the main window on the event thread, once the activation check has passed.
 */
public final class StartupTask implements Runnable {
	private URL docURL;

	public StartupTask(URL docURL) {
		this.docURL = docURL;
	}

	@Override
	public final void run() {
		// The URL given at construction is passed to Main.start unchanged.
		Main.start(docURL);
	}
}
