package com.talvitec.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.talvitec.gui.ProgramDriver.onEdt;
import static com.talvitec.gui.ProgramDriver.press;
import static com.talvitec.model.core2.DocumentTest.load;
import static com.talvitec.model.core2.DocumentTest.save;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.EventQueue;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JTabbedPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main window's application-wide jobs, started behind the activation check. */
public class SystemInspectorTest {
	static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document>\n"
			+ "  <property name=\"declaration\">int x;</property>\n"
			+ "  <template><property name=\"name\">A</property><location id=\"a0\" x=\"0\" y=\"0\"><property name=\"init\" type=\"boolean\">true</property></location></template>\n"
			+ "  <template><property name=\"name\">B</property><location id=\"b0\" x=\"40\" y=\"0\"><property name=\"init\" type=\"boolean\">true</property></location></template>\n"
			+ "  <property name=\"system\">system A, B;</property>\n</document>\n";
	static SystemInspector inspector;
	File file;

	@BeforeClass
	public static void start() throws Exception {
		inspector = ProgramDriver.start();
	}

	@Before
	public void open() throws Exception {
		file = File.createTempFile("model", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), MODEL);
		URL url = file.toURI().toURL();
		onEdt(() -> { inspector.setSystemUrl(url); return null; });
	}

	static Document document() throws Exception {
		return onEdt(() -> SystemInspector.documentOf(inspector));
	}

	@Test
	public void opensAModelWithItsNameInTheTitleAndTheThreeTabs() throws Exception {
		assertTrue(inspector.getTitle().startsWith(file.getPath()));
		JTabbedPane tabs = SystemInspector.tabsOf(inspector);
		assertEquals(3, tabs.getTabCount());
		assertEquals("system A, B;", document().getPropertyValue("system"));
	}

	@Test
	public void newAfterAnEditAsksToSave() throws Exception {
		Document document = document();
		onEdt(() -> { document.execute(new SetPropertyCommand(document, "declaration", "int y;")); return null; });
		EventQueue.invokeLater(() -> inspector.newSystemAction.actionPerformed(null));
		assertTrue(press("Don't Save"));
		assertEquals("TALVITEC", onEdt(inspector::getTitle));
		assertNotNull(document().getTemplate("Template"));
	}

	@Test
	public void saveWritesAFileThatLoadsBackEqual() throws Exception {
		Document document = document();
		onEdt(() -> { document.execute(new SetPropertyCommand(document.getTemplate("A"), "declaration", "clock c;")); return null; });
		onEdt(() -> { inspector.saveSystemAction.actionPerformed(null); return null; });
		Document saved = new PrototypeDocument().load(file.toURI().toURL());
		assertEquals(save(document), save(saved));
		assertEquals("clock c;", saved.getTemplate("A").getPropertyValue("declaration"));
	}

	@Test
	public void importCopiesTheChosenTemplatesInOneUndoStep() throws Exception {
		Document source = load(MODEL.replace(">A<", ">C<").replace(">B<", ">D<"));
		String before = save(document());
		EventQueue.invokeLater(() -> inspector.importTemplates(source));
		assertTrue(press("All"));
		assertTrue(press("OK"));
		Document document = document();
		assertNotNull(document.getTemplate("C"));
		assertNotNull(document.getTemplate("D"));
		onEdt(() -> { inspector.undoAction.actionPerformed(null); return null; });
		assertEquals(before, save(document));
	}

	@Test
	public void undoAndRedoThroughTheirActions() throws Exception {
		Document document = document();
		onEdt(() -> { document.execute(new SetPropertyCommand(document, "declaration", "int z;")); return null; });
		onEdt(() -> { inspector.undoAction.actionPerformed(null); return null; });
		assertEquals("int x;", document.getPropertyValue("declaration"));
		onEdt(() -> { inspector.redoAction.actionPerformed(null); return null; });
		assertEquals("int z;", document.getPropertyValue("declaration"));
		onEdt(() -> { inspector.redoAction.actionPerformed(null); return null; }); // nothing left to redo
		assertEquals("int z;", document.getPropertyValue("declaration"));
	}
}
