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
		template = (Template) document.getTemplate("Q");
		a = (Location) template.getFirst();
		b = (Location) a.getNext();
	}

	private int version() {
		return document.getVersion();
	}

	@Test
	public void undoAndRedoOfInsertRemovalAndPropertyChange() {
		int v0 = version();
		Location c = template.createLocation();
		InsertElementCommand insert = new InsertElementCommand(template, null, c);
		insert.move(10, 20);
		insert.commit();
		int v1 = version();
		assertTrue(v1 > v0);
		document.execute(new RemoveElementCommand(b));
		int v2 = version();
		assertTrue(v2 > v1);
		document.execute(new SetPropertyCommand(a, "invariant", "x < 2"));
		int v3 = version();
		assertTrue(v3 > v2);
		String changed = DocumentTest.save(document);

		document.undo();
		assertEquals("", a.getPropertyValue("invariant"));
		document.undo();
		assertSame(template, b.getParent());
		assertSame(b, a.getNext());
		document.undo();
		assertNull(c.getParent());
		assertSame(a, template.getFirst());
		assertTrue(version() > v3);
		try {
			document.undo();
			fail();
		} catch (CannotUndoException e) {
		}
		document.redo();
		document.redo();
		document.redo();
		assertEquals(changed, DocumentTest.save(document));
		assertEquals(20, c.getY());
		try {
			document.redo();
			fail();
		} catch (CannotRedoException e) {
		}
	}

	@Test
	public void oneExecuteOfSeveralCommandsIsOneUndoStep() {
		Edge loop = (Edge) template.getLast();
		Node nail = loop.getFirst();
		document.execute(new SetPropertyCommand(loop, "guard", null), new RemoveElementCommand(nail),
				new RemoveElementCommand(nail.getNext()), new RemoveElementCommand(loop));
		assertNull(loop.getParent());
		document.execute();
		document.undo();
		assertSame(loop, template.getLast());
		assertEquals("x == 2", loop.getPropertyValue("guard"));
		assertEquals(60, loop.getFirst().getX());
		assertEquals(20, loop.getLast().getX());
		assertEquals(DocumentTest.MODEL, DocumentTest.save(document));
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
		((Element) edge.getPrototype()).addListener(check);
		return pointless;
	}

	@Test
	public void drawnEdgeEndsAtItsTargetAndUndoesAsOneStep() {
		InsertEdgeCommand draw = new InsertEdgeCommand(a, 0, 0);
		Edge edge = (Edge) template.getLast();
		assertNull(edge.getTarget());
		assertFalse(draw.hasNails());
		draw.move(0, 40);
		draw.addNail(0, 40);
		draw.move(30, 50);
		assertTrue(draw.hasNails());
		assertEquals(30, edge.getLast().getX());
		Vector<String> pointless = watch(edge);
		draw.commit(b);
		assertEquals("[]", pointless.toString());
		assertSame(b, edge.getTarget());
		assertSame(edge.getFirst(), edge.getLast());
		assertEquals(40, edge.getFirst().getY());
		document.undo();
		assertNull(edge.getParent());
		document.redo();
		assertSame(edge, template.getLast());
		InsertEdgeCommand straight = new InsertEdgeCommand(b, 40, 80);
		Vector<String> alsoPointless = watch((Edge) template.getLast());
		straight.commit(a);
		assertEquals("[]", alsoPointless.toString());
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
	public void moveAndSnapAreEachOneStep() {
		Vector<Element> moved = new Vector<Element>();
		moved.add(a);
		moved.add(a.getLocalProperty("exponentialrate"));
		TranslationCommand move = new TranslationCommand(document, moved);
		move.move(3, 1);
		move.move(2, 1);
		move.commit();
		assertEquals(-35, a.getX());
		assertEquals(102, a.getLocalProperty("exponentialrate").getY());
		document.execute(new SnapCommand(template, 8));
		assertEquals(-32, a.getX());
		assertEquals(104, a.getLocalProperty("exponentialrate").getY());
		document.undo();
		document.undo();
		assertEquals(DocumentTest.MODEL, DocumentTest.save(document));
	}
}
