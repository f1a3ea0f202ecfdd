package com.talvitec.gui.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvitec.gui.ProgramDriver;
import com.talvitec.gui.SystemInspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.QueryDocument;

/** Verifying queries through the Verifier against the engine stand-in (run under xvfb). */
public class VerificationTest {
	static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document>\n"
			+ "  <property name=\"declaration\">int x = 0;</property>\n"
			+ "  <template><property name=\"name\">P</property>\n"
			+ "    <location id=\"a\" x=\"0\" y=\"0\"><property name=\"name\">a</property><property name=\"init\" type=\"boolean\">true</property></location>\n"
			+ "    <location id=\"b\" x=\"90\" y=\"0\"><property name=\"name\">b</property></location>\n"
			+ "    <edge source=\"a\" target=\"b\"><property name=\"assignment\">x = 1</property></edge></template>\n"
			+ "  <property name=\"system\">system P;</property>\n</document>\n";
	static SystemInspector inspector;
	static Verifier verifier;
	/** Messages of the dialogs other than the progress dialog, closed as they show up. */
	static List<Object> messages = new ArrayList<Object>();

	@BeforeClass
	public static void start() throws Exception {
		File file = File.createTempFile("model", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), MODEL);
		inspector = ProgramDriver.start();
		EventQueue.invokeAndWait(() -> {
			try {
				inspector.setSystemUrl(file.toURI().toURL());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			verifier = SystemInspector.verifierOf(inspector);
		});
	}

	/** Writes the queries, selects them all, verifies them and returns the last status lines (two a query). */
	static List<Object> verify(String... queries) throws Exception {
		EventQueue.invokeAndWait(() -> {
			Verifier.getQueryModel(verifier).removeAllElements();
			for (String q : queries) {
				Verifier.getQueryList(verifier).clearSelection();
				verifier.newQueryAction.actionPerformed(null);
				Verifier.getPropertyEditor(verifier).setText(q);
			}
			Verifier.getQueryList(verifier).setSelectionInterval(0, queries.length - 1);
		});
		AtomicBoolean done = new AtomicBoolean();
		EventQueue.invokeLater(() -> {
			verifier.checkQueries();
			done.set(true);
		});
		for (int i = 0; i < 600 && !done.get(); i++) {
			Thread.sleep(50);
			EventQueue.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && !((JDialog) w).getTitle().equals(Verification.getLocale().getString("vd_title"))) {
						messages.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
						w.setVisible(false);
					}
			});
		}
		assertTrue("verification finished", done.get());
		List<Object> lines = new ArrayList<Object>();
		EventQueue.invokeAndWait(() -> {
			for (int i = statusLines().getSize() - 2 * queries.length; i < statusLines().getSize(); i++)
				lines.add(statusLines().getElementAt(i));
		});
		return lines;
	}

	static ListModel statusLines() {
		return statusList(verifier).getModel();
	}

	/** The list in the Verifier that is not the query list. */
	static JList statusList(Container c) {
		for (Component child : c.getComponents()) {
			JList l = child instanceof JList && child != Verifier.getQueryList(verifier) ? (JList) child
					: child instanceof Container ? statusList((Container) child) : null;
			if (l != null)
				return l;
		}
		return null;
	}

	static int status(int i) {
		return ((QueryDocument) Verifier.getQueryModel(verifier).get(i)).status;
	}

	@Test
	public void satisfiedAndUnsatisfiedQueriesGetTheirStatusesAndLines() throws Exception {
		List<Object> lines = verify("E<> P.b", "A[] x == 0");
		assertEquals(List.of("E<> P.b", "Property is satisfied.", "A[] x == 0", "Property is not satisfied."), lines);
		assertEquals(1, status(0));
		assertEquals(2, status(1));
	}

	@Test
	public void queryThatDoesNotParseEndsInTheErrorStatus() throws Exception {
		messages.clear();
		List<Object> lines = verify("E<> P.");
		assertEquals(List.of("E<> P.", "Verification aborted."), lines);
		assertEquals(4, status(0));
		assertTrue(messages.toString(), messages.size() == 1 && messages.get(0).toString().startsWith("Error at column"));
	}
}
