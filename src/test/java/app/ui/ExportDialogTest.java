package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvitec.gui.canvas.TemplateView;
import com.talvitec.model.core2.DocumentTest;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.EmptyTranslator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.freehep.graphicsio.ps.PSGraphics2D;
import org.junit.Before;
import org.junit.Test;

/** Exporting a template as PostScript: from the command line and from the export dialog. */
public class ExportDialogTest {
	static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document>\n"
			+ "<template><property name=\"name\">Other</property><location id=\"o\" x=\"0\" y=\"0\"><property name=\"name\">Elsewhere</property></location></template>\n"
			+ "<template><property name=\"name\">P</property>\n"
			+ "<location id=\"a\" x=\"0\" y=\"0\"><property name=\"name\">Idle</property><property name=\"init\" type=\"boolean\">true</property></location>\n"
			+ "<location id=\"b\" x=\"120\" y=\"0\"><property name=\"name\">Busy</property></location>\n"
			+ "<edge source=\"a\" target=\"b\"><property name=\"guard\">x &gt; 1</property></edge></template>\n"
			+ "</document>\n";
	Template template;

	@Before
	public void load() throws Exception {
		template = DocumentTest.load(MODEL).getTemplate("P");
	}

	/** Encapsulated PostScript that holds the texts of template P (as 16-bit strings) and no other. */
	static void assertPostScriptOfP(String text) {
		assertTrue(text.startsWith("%!PS-Adobe-3.0 EPSF-3.0"));
		for (String name : new String[] { "Idle", "Busy", "x > 1" })
			assertTrue(name, text.contains("(\\000" + String.join("\\000", name.split("")) + ")"));
		assertFalse(text.contains("E\\000l\\000s\\000e"));
	}

	@Test
	public void commandLineExportWritesPostScriptOfTheNamedTemplate() throws Exception {
		// As Main does for -exportToEPS.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Properties settings = new Properties();
		settings.setProperty(PSGraphics2D.ORIENTATION, "Portrait");
		settings.setProperty(PSGraphics2D.TEXT_AS_SHAPES, "false");
		TemplateView.exportTemplate(template, out, new PostScriptGraphicsFactory(), settings, new EmptyTranslator());
		assertPostScriptOfP(out.toString("ISO-8859-1"));
	}

	@Test
	public void exportDialogWritesEncapsulatedPostScriptWithItsOptionsByDefault() throws Exception {
		TemplateView view = new TemplateView(new ElementView[0]);
		view.setDocument(template.getDocument());
		view.setTemplate(template);
		ExportDialog dialog = new TemplateViewExporter(view, new EmptyTranslator());
		Properties options = new Properties();
		options.setProperty(PSGraphics2D.TEXT_AS_SHAPES, "false");
		dialog.setProperties(options);
		File file = File.createTempFile("export", ".eps");
		file.deleteOnExit();
		dialog.exportTo(file);
		assertPostScriptOfP(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
	}
}
