package com.talvitec.model.core2;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class DocumentTest {
	/** A hand-written model in the form the writer produces, with several templates. */
	public static final String MODEL = String.join("\n",
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
			"<!DOCTYPE document PUBLIC \"-//Talvitec//DTD Model 1.0//EN\" \"http://www.talvitec.example/dtd/model-1.0.dtd\">",
			"<document>",
			"  <property name=\"declaration\">int x = 0;\nchan go;</property>",
			"  <template>",
			"    <property name=\"name\">P</property>",
			"    <property name=\"parameter\">const int id</property>",
			"    <property name=\"declaration\">clock c;</property>",
			"    <location id=\"id0\" x=\"0\" y=\"0\">",
			"      <property name=\"name\" x=\"-10\" y=\"-30\">A</property>",
			"      <property name=\"invariant\" x=\"-10\" y=\"15\" color=\"#ff00ff\">c &lt;= 5</property>",
			"      <property name=\"init\" type=\"boolean\">true</property>",
			"      <property name=\"color\" type=\"color\">#ff0000</property>",
			"    </location>",
			"    <branchpoint id=\"id1\" x=\"100\" y=\"0\"/>",
			"    <location id=\"id2\" x=\"200\" y=\"0\">",
			"      <property name=\"committed\" type=\"boolean\">true</property>",
			"    </location>",
			"    <edge source=\"id0\" target=\"id1\">",
			"      <property name=\"guard\" x=\"20\" y=\"-20\">x &gt; 0 &amp;&amp; c &lt; 3</property>",
			"      <property name=\"synchronisation\">go!</property>",
			"      <property name=\"assignment\" x=\"20\" y=\"10\">x := x + 1, c = 0</property>",
			"      <property name=\"controllable\" type=\"boolean\">false</property>",
			"      <nail x=\"50\" y=\"40\"/>",
			"      <nail x=\"70\" y=\"40\"/>",
			"    </edge>",
			"    <edge source=\"id1\" target=\"id2\">",
			"      <property name=\"probability\">2</property>",
			"    </edge>",
			"    <edge source=\"id2\">",
			"      <property name=\"comments\">free end</property>",
			"      <nail x=\"260\" y=\"30\"/>",
			"    </edge>",
			"  </template>",
			"  <template>",
			"    <property name=\"name\">Q</property>",
			"    <location id=\"id3\" x=\"-40\" y=\"80\">",
			"      <property name=\"exponentialrate\" x=\"-30\" y=\"100\">3</property>",
			"    </location>",
			"    <location id=\"id4\" x=\"40\" y=\"80\"/>",
			"    <edge source=\"id3\" target=\"id4\">",
			"      <property name=\"select\">i : int[0,3]</property>",
			"    </edge>",
			"    <edge source=\"id4\" target=\"id4\">",
			"      <property name=\"guard\">x == 2</property>",
			"      <nail x=\"60\" y=\"120\"/>",
			"      <nail x=\"20\" y=\"120\"/>",
			"    </edge>",
			"  </template>",
			"  <template>",
			"    <property name=\"name\">R</property>",
			"  </template>",
			"  <property name=\"system\">p = P(1);\nsystem p, Q, R;</property>",
			"</document>", "");

	public static Document load(String text) throws IOException {
		File file = File.createTempFile("model", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new PrototypeDocument().load(file.toURI().toURL());
	}

	public static String save(Document document) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		document.save(out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void savedDocumentLoadsBackTheSame() throws Exception {
		Document document = load(MODEL);
		assertEquals(MODEL, save(document));
		File file = File.createTempFile("saved", ".xml");
		file.deleteOnExit();
		document.save(file.getPath());
		assertEquals(MODEL, save(new PrototypeDocument().load(file.toURI().toURL())));
	}

	@Test
	public void cloneChangesWithoutChangingItsSource() throws Exception {
		Document document = load(MODEL);
		document.getFirst().setProperty("name", "P0");
		Document copy = (Document) document.clone();
		assertEquals(document.getVersion(), copy.getVersion());
		copy.setPrototype(new PrototypeDocument());
		Template template = (Template) copy.getFirst();
		Edge edge = (Edge) copy.resolveXPath("/document/template[1]/edge[2]");
		assertSame(template.getFirst().getNext().getNext(), edge.getTarget());
		template.getFirst().setProperty("name", "B");
		copy.execute(new RemoveElementCommand(template.getLast()));
		assertEquals(MODEL.replace(">P<", ">P0<"), save(document));
		assertEquals("B", template.getFirst().getPropertyValue("name"));
		assertNotSame(document.getPropertyValue("#template"), copy.getPropertyValue("#template"));
		assertSame(copy.getPropertyValue("#template"), template.getPrototype());
	}

	@Test
	public void edgeLabelsWithoutPositionHangAtTheEdgesMiddle() throws Exception {
		Edge edge = (Edge) load(MODEL).resolveXPath("/document/template[1]/edge[1]");
		Property sync = edge.getLocalProperty("synchronisation");
		assertEquals((0 + 50) / 2 + 5, sync.getX());
		assertEquals((0 + 40) / 2 - 5, sync.getY());
	}
}
