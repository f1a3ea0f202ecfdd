package com.talvitec.model.core2;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.ui.XmlEntityResolver;
import com.talvitec.model.io2.XMLReader;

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
		Document again = new PrototypeDocument().load(file.toURI().toURL());
		assertEquals(MODEL, save(again));

		Template p = again.getTemplate("P"), q = again.getTemplate("Q");
		assertSame(p, again.getFirst());
		assertEquals("R", again.getLast().getPropertyValue("name"));
		Location a = (Location) p.getFirst();
		assertTrue(p.getFirst().getNext() instanceof BranchPoint);
		Edge first = (Edge) a.getNext().getNext().getNext();
		assertSame(a, first.getSource());
		assertSame(a.getNext(), first.getTarget());
		assertEquals(70, first.getLast().getX());
		assertEquals(-20, first.getProperty("guard").getY());
		assertEquals("x > 0 && c < 3", first.getPropertyValue("guard"));
		assertFalse(first.hasFlag("controllable"));
		assertEquals(new java.awt.Color(0xff00ff), a.getProperty("invariant").getColor());
		Edge free = (Edge) p.getLast();
		assertNull(free.getTarget());
		Edge loop = (Edge) q.getLast();
		assertSame(loop.getSource(), loop.getTarget());
		assertEquals("p = P(1);\nsystem p, Q, R;", again.getPropertyValue("system"));
	}

	@Test
	public void defaultDocumentLoadsThroughTheLocalDtd() throws Exception {
		List<String> resolved = new ArrayList<String>();
		XmlEntityResolver local = new XmlEntityResolver();
		XMLReader.setXMLResolver((publicId, systemId, base, name) -> {
			Object dtd = local.resolveEntity(publicId, systemId, base, name);
			resolved.add(systemId + (dtd != null));
			return dtd;
		});
		try {
			URL url = ClassLoader.getSystemResource("com/talvitec/resource/default.xml");
			Document document = new PrototypeDocument().load(url);
			assertEquals("[http://www.talvitec.example/dtd/model-1.0.dtd" + true + "]", resolved.toString());
			Template template = (Template) document.getFirst();
			assertEquals("Template", template.getPropertyValue("name"));
			assertTrue(template.getFirst().hasFlag("init"));
			assertEquals("system Template;", document.getPropertyValue("system"));
		} finally {
			XMLReader.setXMLResolver((publicId, systemId, base, name) -> new java.io.ByteArrayInputStream(new byte[0]));
		}
	}

	@Test
	public void pathsResolveToNodesAndLabels() throws Exception {
		Document document = load(MODEL);
		Property guard = (Property) document.resolveXPath("/document/template[1]/edge[1]/property[@name='guard']");
		assertEquals("x > 0 && c < 3", guard.getValue());
		assertSame(document.getFirst().getFirst().getNext().getNext(), document.resolveXPath("/document/template[1]/location[2]"));
		assertTrue(document.resolveXPath("/document/template[1]/branchpoint[1]") instanceof BranchPoint);
		assertEquals("clock c;", ((Property) document.resolveXPath("/document/template[1]/property[@name='declaration']")).getValue());
		assertNotNull(document.resolveXPath("/document/property[@name='system']"));
		assertNull(document.resolveXPath("/document/template[2]/edge[3]"));
		assertNull(document.resolveXPath("/document/template[1]/edge[2]/property[@name='guard']"));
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
	public void valuesComeFromThePrototypeUntilSetLocally() {
		Document document = new Document();
		document.setPrototype(new PrototypeDocument());
		Template template = document.createTemplate();
		Location location = template.createLocation();
		assertSame(template.getPropertyValue("#location"), location.getPrototype());
		assertEquals(Boolean.FALSE, location.getPropertyValue("init"));
		assertEquals("", location.getPropertyValue("name"));
		assertFalse(location.isPropertyLocal("name"));
		assertSame(((Element) template.getPropertyValue("#location")).getProperty("name"), location.getProperty("name"));

		location.setProperty("name", "A");
		assertEquals("A", location.getPropertyValue("name"));
		assertSame(location.getLocalProperty("name"), location.getProperty("name"));
		assertNotNull(location.getProperty("name").getPropertyValue("font"));

		Property name = location.setProperty("name", null);
		assertEquals("", location.getPropertyValue("name"));
		assertNull(location.getLocalProperty("name"));
		assertSame(name, location.setProperty("name", "C"));
		assertNull(location.setProperty("errors", null));
	}

	@Test
	public void prototypeKeysReachSubPropertiesAndTemplates() {
		PrototypeDocument prototype = new PrototypeDocument();
		prototype.setProperties(new Object[] { "#name", "<Untitled>", "declaration:#tree.caption", "Declarations",
				"#template/#tree.label", "name", "#template/declaration:#tree.caption", "Local" });
		Document document = new Document();
		document.setPrototype(prototype);
		Template template = document.createTemplate();
		document.setProperty("#name", "/tmp/a.xml");
		document.setProperty("#name", null);
		assertEquals("<Untitled>", document.getPropertyValue("#name"));
		assertEquals("Declarations", document.getProperty("declaration").getPropertyValue("#tree.caption"));
		assertEquals("name", template.getPropertyValue("#tree.label"));
		template.setProperty("declaration", "int i;");
		assertEquals("Local", template.getProperty("declaration").getPropertyValue("#tree.caption"));
	}

	@Test
	public void labelsWithoutPositionHangAtTheirOwner() throws Exception {
		Document document = load(MODEL);
		Edge edge = (Edge) document.resolveXPath("/document/template[1]/edge[1]");
		Property sync = edge.getLocalProperty("synchronisation");
		assertEquals((0 + 50) / 2 + 5, sync.getX());
		assertEquals((0 + 40) / 2 - 5, sync.getY());
		Location location = ((Template) document.getFirst()).createLocation();
		location.setProperty("x", 100);
		assertEquals(90, location.setProperty("name", "N").getX());
	}

	@Test
	public void eventsReachListenersOfThePrototypeChain() throws Exception {
		Document document = load(MODEL);
		Template template = (Template) document.getFirst();
		Element prototype = (Element) template.getPropertyValue("#location");
		List<String> heard = new ArrayList<String>();
		AbstractEventListener listener = new AbstractEventListener() {
			public void propertyChanged(Property property, String name, Object oldValue, Object newValue) {
				heard.add(name + ":" + oldValue + "->" + newValue);
			}

			public void afterInsertion(Node parent, Node child) {
				heard.add("inserted " + child.getPropertyValue("x"));
			}

			public void beforeRemoval(Node parent, Node child) {
				heard.add("removing " + (child.getParent() == parent));
			}
		};
		prototype.addListener(listener);
		prototype.getProperty("x").addListener(listener);
		prototype.getProperty("invariant").getProperty("x").addListener(listener);
		Location a = (Location) template.getFirst(), b = (Location) a.getNext().getNext();
		a.setProperty("x", 5);
		b.setProperty("name", "B");
		a.getProperty("invariant").setProperty("x", 7);
		Location detached = template.createLocation();
		detached.setProperty("x", 9);
		InsertElementCommand insert = new InsertElementCommand(template, null, detached);
		insert.cancel();
		template.getFirst().getNext().setProperty("x", 1);
		assertEquals("[x:0->5, x:-10->7, inserted 9, removing true]", heard.toString());
	}
}
