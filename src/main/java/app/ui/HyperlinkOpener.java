/*
 * Opens activated hyperlinks in the desktop browser and shows a hand cursor over the editor pane
 * while the pointer is on a link.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public final class HyperlinkOpener implements HyperlinkListener {
	private Cursor defaultCursor, handCursor;
	private Desktop desktop;
	private JEditorPane pane;

	public HyperlinkOpener(SystemInspector systemInspector, Desktop desktop, JEditorPane jep) {
		this.desktop = desktop;
		pane = jep;
		defaultCursor = Cursor.getDefaultCursor();
		handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}
	
	@Override
	public final void hyperlinkUpdate(HyperlinkEvent hle) {
		HyperlinkEvent.EventType type = hle.getEventType();
		if (type == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				// Failures to convert the URL to a URI, or to launch the browser, are reported
				// through Main.infoError instead of propagating.
				desktop.browse(hle.getURL().toURI());
			} catch (URISyntaxException e) {
				Main.infoError.accept(e.getMessage());
			} catch (IOException e) {
				Main.infoError.accept(e.getMessage());
			}
		} else if (type == HyperlinkEvent.EventType.ENTERED) {
			// The pane's current cursor is saved on entry, so leaving the link restores that
			// cursor rather than the default one captured in the constructor.
			defaultCursor = pane.getCursor();
			pane.setCursor(handCursor);
		} else if (type == HyperlinkEvent.EventType.EXITED)
			pane.setCursor(defaultCursor);
	}
}
