package com.talvitec.gui.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvitec.gui.Main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;

import app.ui.QueryDocument;
import app.ui.QueryListModel;

public class VerifierTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void queryFileLoadsSavesAndLoadsBackTheSame() throws Exception {
		// a comment with '/', '\' and a non-ASCII char; a query over two lines
		String body = "\n/*\nreach the end\nvia a\\/b in C:\\\\dir, caf\\u00e9\n*/\nE<> P.end\n"
				+ "\n/*\n\n*/\nA[] not deadlock and \\\nx < 3\n";
		File f = tmp.newFile("model.q");
		Files.write(f.toPath(), ("//This file was generated from an older release\n" + body).getBytes(StandardCharsets.ISO_8859_1));

		Verifier v = new Verifier(null);
		v.loadQueries(f.toURI().toURL());
		QueryListModel m = Verifier.getQueryModel(v);
		assertEquals(2, m.size());
		QueryDocument q0 = (QueryDocument) m.get(0);
		QueryDocument q1 = (QueryDocument) m.get(1);
		assertEquals("reach the end\nvia a/b in C:\\dir, caf\u00e9", q0.commentText());
		assertEquals("E<> P.end", q0.queryText());
		assertEquals("", q1.commentText());
		assertEquals("A[] not deadlock and \nx < 3", q1.queryText());

		// Save writes back to the file the queries came from, in the same form.
		v.saveIfChanged();
		assertEquals("//This file was generated from " + Main.academicVersion() + "\n" + body,
				new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void engineOptionsBuildTheMenuAndATraceAllowsOneQueryAtATime() throws Exception {
		Verifier v = new Verifier(null);
		JMenu menu = new JMenu();
		v.initOptions(menu);
		v.setOptionsText("choice trace Diagnostic trace: none=None,some=Some\nchoice order Search order: bfs=Breadth first,dfs=Depth first");
		assertEquals("trace=none order=bfs", v.options.getOptionsString());

		JMenu trace = (JMenu) menu.getMenuComponent(0);
		assertEquals("Diagnostic trace", trace.getText());
		JMenuItem some = trace.getItem(1);
		assertEquals("Some", some.getText());
		some.doClick();
		assertEquals("trace=some order=bfs", v.options.getOptionsString());
		assertEquals(ListSelectionModel.SINGLE_SELECTION, Verifier.getQueryList(v).getSelectionMode());

		// a reconnecting engine resends its options: the choice stays
		v.setOptionsText("choice trace Diagnostic trace: none=None,some=Some");
		assertEquals("trace=some", v.options.getOptionsString());
		trace = (JMenu) menu.getMenuComponent(0);
		assertTrue(trace.getItem(1).isSelected());
		trace.getItem(0).doClick();
		assertEquals(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, Verifier.getQueryList(v).getSelectionMode());
	}
}
