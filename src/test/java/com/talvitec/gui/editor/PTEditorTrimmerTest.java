package com.talvitec.gui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.talvitec.gui.ProgramDriver.find;
import static com.talvitec.gui.ProgramDriver.onEdt;

import com.talvitec.engine.Problem;
import com.talvitec.gui.ProgramDriver;
import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.canvas.TemplateView;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.PositionException;
import app.ui.PropertyTextArea;
import app.ui.SystemTree;
import app.ui.ValidationRow;

/** The Editor tab's panel: tree, name fields, problems, templates. */
public class PTEditorTrimmerTest {
	static final String DECLARATION = "int x = 0;\nint y = ;";
	static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document>\n"
			+ "<property name=\"declaration\">" + DECLARATION + "</property>\n"
			+ "<template><property name=\"name\">P0</property><location id=\"a\" x=\"0\" y=\"0\"><property name=\"name\">Idle</property><property name=\"init\" type=\"boolean\">true</property></location></template>\n"
			+ "<template><property name=\"name\">P2</property><location id=\"b\" x=\"0\" y=\"0\"><property name=\"name\">Busy</property><property name=\"init\" type=\"boolean\">true</property></location></template>\n"
			+ "<property name=\"system\">system P0, P2;</property>\n</document>\n";
	static SystemInspector inspector;
	static PTEditorTrimmer editor;
	Document document;

	@BeforeClass
	public static void start() throws Exception {
		ProgramDriver.configure();
		inspector = onEdt(() -> new SystemInspector());
		editor = SystemInspector.editorOf(inspector);
	}

	@Before
	public void open() throws Exception {
		File file = File.createTempFile("model", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), MODEL);
		onEdt(() -> { inspector.setSystemUrl(file.toURI().toURL()); return null; });
		// Lets the first template be selected (ShowTemplateTask).
		document = onEdt(() -> PTEditorTrimmer.getTrimmerDocument(editor));
	}

	/** The texts the tree shows for the children of a node. */
	static List<String> labels(JTree tree, Object node) {
		TreeModel model = tree.getModel();
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < model.getChildCount(node); i++)
			labels.add(((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, model.getChild(node, i), false, false, true, 0, false)).getText());
		return labels;
	}

	@Test
	public void checkSyntaxPutsTheProblemInTheTableAndOnTheDeclarationText() throws Exception {
		JTable table = find(editor, JTable.class, "problemTable");
		onEdt(() -> { inspector.checkSyntaxAction.actionPerformed(null); return null; });
		// The check runs on the inspector's single background thread, then reports on the EDT.
		inspector.executor.submit(() -> { }).get();
		onEdt(() -> {
			assertEquals(1, table.getRowCount());
			Problem problem = (Problem) table.getValueAt(0, 0);
			assertTrue(problem.isError());
			assertEquals(2, problem.getFirstLine());
			ValidationRow row = (ValidationRow) table.getValueAt(0, 1);
			assertEquals(problem.getMessage(), row.text);
			assertFalse(row.valid);
			// The marker lies in the declaration's text: line 2 starts after "int x = 0;\n".
			Property declaration = document.getLocalProperty("declaration");
			PositionException marker = (PositionException) ((Vector) declaration.getPropertyValue("errors")).get(0);
			int start = DECLARATION.indexOf('\n') + problem.getFirstColumn();
			assertEquals(start, marker.getLine());
			// Shown on the text: the declaration editor's tooltip at the marker gives the message.
			PTEditorTrimmer.getSelectedElement(editor).setCurrent(declaration);
			PropertyTextArea area = find(editor, PropertyTextArea.class, null);
			assertEquals(DECLARATION, area.getText());
			int x = area.offsetToX(1, start - area.getLineStartOffset(1)) + 1;
			int y = area.getPainter().getFontMetrics().getHeight() * 3 / 2;
			MouseEvent move = new MouseEvent(area.getPainter(), MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false);
			assertEquals(problem.getMessage(), area.getPainter().getToolTipText(move));
			return null;
		});
	}

	@Test
	public void problemOnNoElementIsListedWithoutMarkerAndAWarningRowIsValid() throws Exception {
		onEdt(() -> {
			Vector<Problem> problems = new Vector<>();
			problems.add(new Problem(false, "/document/template[9]", 1, 1, 1, 2, "nowhere"));
			problems.add(new Problem(true, "/document/property[@name='system']", 1, 1, 1, 7, "here"));
			editor.showProblems(problems);
			JTable table = find(editor, JTable.class, "problemTable");
			assertEquals(2, table.getRowCount());
			assertTrue(((ValidationRow) table.getValueAt(0, 1)).valid);
			Vector errors = (Vector) document.getLocalProperty("system").getPropertyValue("errors");
			assertEquals(1, errors.size());
			assertEquals("here", ((PositionException) errors.get(0)).getDetail());
			// A later check clears the markers of the last one.
			editor.showProblems(new Vector<Problem>());
			assertNull(document.getLocalProperty("system").getPropertyValue("errors"));
			assertEquals(0, table.getRowCount());
			return null;
		});
	}

	@Test
	public void problemAtTheVeryStartOfALocationNameShowsTheNameInRed() throws Exception {
		onEdt(() -> {
			Vector<Problem> problems = new Vector<>();
			problems.add(new Problem(true, "/document/template[1]/location[1]/property[@name='name']", 1, 1, 1, 1, "here"));
			editor.showProblems(problems);
			TemplateView view = find(PTEditorTrimmer.getControl(editor), TemplateView.class, null);
			BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
			view.paint(image.getGraphics());
			int red = 0;
			for (int x = 0; x < image.getWidth(); x++)
				for (int y = 0; y < image.getHeight(); y++)
					if (new Color(image.getRGB(x, y)).equals(Color.red))
						red++;
			assertTrue(red > 0);
			return null;
		});
	}

	@Test
	public void addedTemplateGetsTheFirstFreeNameAndRemovingItTakesItAway() throws Exception {
		onEdt(() -> {
			JTree tree = find(editor, SystemTree.class, null);
			inspector.addTemplateAction.actionPerformed(null);
			Template added = document.getTemplate("P1");
			assertSame(added, document.getLast());
			assertSame(added, PTEditorTrimmer.getSelectedElement(editor).getCurrent());
			assertTrue(labels(tree, document).contains("P1"));
			inspector.deleteTemplateAction.actionPerformed(null);
			assertNull(document.getTemplate("P1"));
			assertFalse(labels(tree, document).contains("P1"));
			assertSame(document.getFirst(), PTEditorTrimmer.getSelectedElement(editor).getCurrent());
			return null;
		});
	}

	@Test
	public void treeListsTheDeclarationsEachTemplateAndTheSystemDeclaration() throws Exception {
		ResourceBundle bundle = ResourceBundle.getBundle("locale.SystemInspector");
		String declarations = bundle.getString("si_tree_declarations");
		onEdt(() -> {
			JTree tree = find(editor, SystemTree.class, null);
			assertSame(document, tree.getModel().getRoot());
			assertEquals(Arrays.asList(declarations, "P0", "P2", bundle.getString("si_tree_systemDeclarations")), labels(tree, document));
			assertEquals(Arrays.asList(declarations), labels(tree, document.getFirst()));
			return null;
		});
	}

	@Test
	public void renamingInTheNameFieldShowsInTheTreeAndBack() throws Exception {
		onEdt(() -> {
			JTree tree = find(editor, SystemTree.class, null);
			DomTextField name = find(editor, DomTextField.class, "processField");
			Template template = (Template) document.getFirst();
			assertEquals("P0", name.getText());
			name.setText("Q");
			name.postActionEvent();
			assertSame(template, document.getTemplate("Q"));
			assertEquals("Q", labels(tree, document).get(1));
			// The field's rename is one undoable step, and the field follows the model back.
			document.undo();
			assertEquals("P0", name.getText());
			tree.getModel().valueForPathChanged(new TreePath(new Object[] { document, template }), "R");
			assertEquals("R", name.getText());
			return null;
		});
	}
}
