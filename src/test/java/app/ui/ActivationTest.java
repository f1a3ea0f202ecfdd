package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class ActivationTest {
	private File installDir() throws Exception {
		File dir = Files.createTempDirectory("install").toFile();
		dir.deleteOnExit();
		Environment.setInstallDir(dir.getPath());
		return dir;
	}

	@Test
	public void withoutALicenceFileTheStatusIsTheRefusalCode() throws Exception {
		installDir();
		assertEquals(-1, Activation.readLicenseStatus().code);
	}

	@Test
	public void aRejectedLicenceReadsBackAsRejectedWithItsReason() throws Exception {
		installDir();
		Activation.writeExpiry("-1 key revoked");
		ActivationStatus status = Activation.readLicenseStatus();
		assertEquals(-2, status.code);
		assertEquals("key revoked", status.message);
	}

	@Test
	public void editActionsActOnTheFocusedTextWhileAMenuHoldsTheFocus() throws Exception {
		Activation edit = new Activation();
		JTextField from = new JTextField("guard"), to = new JTextField();
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		panel.add(from);
		panel.add(to);
		frame.add(panel);
		EventQueue.invokeAndWait(() -> { frame.pack(); frame.setVisible(true); });
		focus(frame, from);
		EventQueue.invokeAndWait(from::selectAll);
		EventQueue.invokeAndWait(() -> edit.copyAction.actionPerformed(null));
		focus(frame, to);
		EventQueue.invokeAndWait(() -> edit.pasteAction.actionPerformed(null));
		EventQueue.invokeAndWait(frame::dispose);
		assertEquals("guard", to.getText());
	}

	/** Focuses the field, then lets the root pane take the focus for a while, as an open menu does. */
	private void focus(JFrame frame, JTextField field) throws Exception {
		for (int i = 0; i < 50 && !field.isFocusOwner(); i++) {
			EventQueue.invokeAndWait(() -> { frame.toFront(); field.requestFocusInWindow(); });
			Thread.sleep(100);
		}
		EventQueue.invokeAndWait(() -> frame.getRootPane().requestFocus(true));
		Thread.sleep(300);
	}
}
