package com.talvitec.model;

import static org.junit.Assert.*;

import org.junit.Test;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;

public class ConvertSyntaxVisitorTest {
	@Test
	public void oldAssignmentsBecomeNewOnesInAssignmentsAndDeclarations() throws Exception {
		String model = com.talvitec.model.core2.DocumentTest.MODEL.replace("int x = 0;", "int x := 0;")
				.replace("x == 2", "x := 2");
		Document document = com.talvitec.model.core2.DocumentTest.load(model);
		document.accept(new ConvertSyntaxVisitor());
		assertEquals("int x = 0;\nchan go;", document.getPropertyValue("declaration"));
		Edge edge = (Edge) document.resolveXPath("/document/template[1]/edge[1]");
		assertEquals("x = x + 1, c = 0", edge.getPropertyValue("assignment"));
		assertEquals("x := 2", document.resolveXPath("/document/template[2]/edge[2]").getPropertyValue("guard"));
	}
}
