package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.talvitec.gui.ProgramDriver.onEdt;
import static com.talvitec.gui.ProgramDriver.press;

import com.talvitec.gui.ProgramDriver;
import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/** Exporting the shown template through File > Export Template... and the export dialog. */
public class ExportDialogTest {
	static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document>\n"
			+ "<template><property name=\"name\">P</property>\n"
			+ "<location id=\"a\" x=\"0\" y=\"0\"><property name=\"name\">Idle</property><property name=\"init\" type=\"boolean\">true</property></location>\n"
			+ "<location id=\"b\" x=\"120\" y=\"0\"><property name=\"name\">Busy</property></location>\n"
			+ "<edge source=\"a\" target=\"b\"><property name=\"guard\">x &gt; 1</property></edge></template>\n"
			+ "<template><property name=\"name\">Other</property><location id=\"o\" x=\"0\" y=\"0\"><property name=\"name\">Elsewhere</property></location></template>\n"
			+ "</document>\n";

	@Test
	public void exportTemplateWritesAFileOfEveryTypeTheDialogOffers() throws Exception {
		SystemInspector inspector = ProgramDriver.start();
		File model = File.createTempFile("model", ".xml");
		model.deleteOnExit();
		Files.writeString(model.toPath(), MODEL);
		onEdt(() -> { inspector.setSystemUrl(model.toURI().toURL()); return null; });
		int types = onEdt(() -> new ExportFilePanel().typeBox.getItemCount());
		for (int i = 0; i < types; i++) {
			int type = i;
			EventQueue.invokeLater(() -> inspector.saveTemplateToPostScriptAction.actionPerformed(null));
			ProgramDriver.waitFor(() -> dialog() != null);
			File file = onEdt(() -> {
				ProgramDriver.find(dialog(), JComboBox.class, null).setSelectedIndex(type);
				return new File(ProgramDriver.find(dialog(), JTextField.class, null).getText());
			});
			file.deleteOnExit();
			assertTrue(press("OK"));
			ProgramDriver.waitFor(() -> dialog() == null);
			assertTrue(file.getName(), file.length() > 0);
			if (ImageIO.getImageReadersBySuffix(file.getName().replaceAll(".*\\.", "")).hasNext())
				assertNotNull(file.getName(), ImageIO.read(file));
			if (file.getName().endsWith(".eps")) {
				String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
				assertTrue(text.startsWith("%!PS-Adobe-3.0 EPSF-3.0"));
				assertTrue(text.contains("0.00000 .501961 0.00000 RG")); // the colour of P's guard; Other has none
			}
		}
	}

	private static JDialog dialog() {
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing())
				return (JDialog) window;
		return null;
	}
}
