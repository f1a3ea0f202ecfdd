package com.talvitec.model.core2;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class CommandTest {
	private final Document document;
	private final Template template;
	private final Location a, b;

	public CommandTest() throws Exception {
		document = DocumentTest.load(DocumentTest.MODEL);
		template = document.getTemplate("Q");
		a = (Location) template.getFirst();
		b = (Location) a.getNext();
	}

	@Test
	public void cancelledInsertLeavesNoTrace() {
		Location c = template.createLocation();
		InsertElementCommand insert = new InsertElementCommand(template, null, c);
		assertSame(c, template.getFirst());
		insert.move(5, 5);
		insert.cancel();
		assertSame(a, template.getFirst());
		try {
			document.undo();
			fail();
		} catch (CannotUndoException e) {
		}
	}

	/** Records each event at which the edge has no point after its source (views cannot draw it). */
	private static Vector<String> watch(Edge edge) {
		Vector<String> pointless = new Vector<String>();
		AbstractEventListener check = new AbstractEventListener() {
			private void check(String event) {
				if (edge.getFirst() == null && edge.getTarget() == null)
					pointless.add(event);
			}

			public void afterInsertion(Node parent, Node child) {
				check("inserted");
			}

			public void afterRemoval(Node parent, Node child) {
				check("removed");
			}

			public void edgeTargetChanged(Edge e, Location oldTarget, Location newTarget) {
				check("target");
			}
		};
		((Element) edge.getPropertyValue("#nail")).addListener(check);
		edge.getPrototype().addListener(check);
		return pointless;
	}

	@Test
	public void drawnEdgeUndoesAsOneStepAndKeepsAPointAfterItsSource() {
		InsertEdgeCommand draw = new InsertEdgeCommand(a, 0, 0);
		Edge edge = (Edge) template.getLast();
		draw.addNail(0, 40);
		draw.commit(b);
		document.undo();
		assertNull(edge.getParent());
		document.redo();
		assertSame(edge, template.getLast());
		InsertEdgeCommand straight = new InsertEdgeCommand(b, 40, 80);
		Vector<String> pointless = watch((Edge) template.getLast());
		straight.commit(a);
		assertEquals("[]", pointless.toString());
	}

	@Test
	public void targetDraggedIntoSpaceBecomesAFreeEnd() {
		Edge edge = (Edge) a.getNext().getNext();
		Vector<String> pointless = watch(edge);
		SetEndPointCommand drag = new SetTargetCommand(document, edge);
		drag.setEndPoint(a);
		drag.convertToNail(80, 80);
		drag.setEndPoint(a);
		Nail nail = drag.convertToNail(90, 90);
		drag.moveNailTo(95, 99);
		drag.commit();
		assertNull(edge.getTarget());
		assertSame(nail, edge.getLast());
		assertEquals(99, nail.getY());
		document.undo();
		assertSame(b, edge.getTarget());
		assertNull(edge.getFirst());
		document.redo();
		assertEquals("[]", pointless.toString());
	}

	@Test
	public void moveAndSnapUndoInOneStepEach() {
		Vector<Element> moved = new Vector<Element>();
		moved.add(a);
		TranslationCommand move = new TranslationCommand(document, moved);
		move.move(3, 1);
		move.move(2, 1);
		move.commit();
		document.execute(new SnapCommand(template, 8));
		document.undo();
		assertEquals(-35, a.getX());
		document.undo();
		assertEquals(DocumentTest.MODEL, DocumentTest.save(document));
	}
}
