package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvitec.gui.ProgramDriver;
import com.talvitec.gui.editor.EdgeEditor;
import com.talvitec.gui.editor.LineEditor;
import com.talvitec.gui.editor.LocationEditor;
import com.talvitec.gui.editor.LocationPopupMenu;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.CannotUndoException;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.DocumentTest;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveElementCommand;
import com.talvitec.model.core2.SetPropertyCommand;
import com.talvitec.model.core2.SetTargetCommand;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Editor's drawing jobs, driven through TemplateEditor's mouse handlers and its tools on a
 * loaded document: P has locations A (0,0) and B (200,0) and an edge A to B with a guard and a
 * nail at (96,48).
 */
public class TemplateEditorTest {
    private static final String MODEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document>\n<template>\n"
            + "<property name=\"name\">P</property>\n"
            + "<location id=\"a\" x=\"0\" y=\"0\"><property name=\"name\" x=\"-10\" y=\"-30\">A</property></location>\n"
            + "<location id=\"b\" x=\"200\" y=\"0\"><property name=\"name\" x=\"190\" y=\"-30\">B</property></location>\n"
            + "<edge source=\"a\" target=\"b\"><property name=\"guard\" x=\"80\" y=\"10\">x &gt; 0</property>"
            + "<nail x=\"96\" y=\"48\"/></edge>\n</template>\n</document>\n";

    private JFrame frame;
    private TemplateEditor editor;
    private Document doc;
    private Template template;
    private Location a;
    private Location b;
    private Edge ab;

    private interface Body {
        void run() throws Exception;
    }

    private static void edt(Body body) throws Exception {
        ProgramDriver.onEdt(() -> { body.run(); return null; });
    }

    @Before
    public void setUp() throws Exception {
        doc = DocumentTest.load(MODEL);
        template = (Template) doc.getFirst();
        List<Node> nodes = children(template);
        a = (Location) nodes.get(0);
        b = (Location) nodes.get(1);
        ab = (Edge) nodes.get(2);
        edt(() -> {
            editor = new TemplateEditor();
            frame = new JFrame();
            frame.add(editor);
            frame.setSize(700, 500);
            frame.setVisible(true);
            editor.setDocument(doc);
            editor.setTemplate(template);
        });
    }

    @After
    public void tearDown() throws Exception {
        edt(() -> frame.dispose());
    }

    private static List<Node> children(Node parent) {
        List<Node> list = new ArrayList<Node>();
        for (Node node = parent.getFirst(); node != null; node = node.getNext())
            list.add(node);
        return list;
    }

    /** Sends one mouse event at model coordinates (x, y) to the editor. */
    private MouseEvent mouse(int id, double x, double y, int modifiers, boolean popup) {
        Point2D p = editor.templateView.getTransform().transform(new Point2D.Double(x, y), null);
        int button = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        MouseEvent e = new MouseEvent(editor.templateView, id, 0L, modifiers, (int) Math.round(p.getX()),
                (int) Math.round(p.getY()), 1, popup, button);
        if (id == MouseEvent.MOUSE_PRESSED)
            editor.mousePressed(e);
        else if (id == MouseEvent.MOUSE_RELEASED)
            editor.mouseReleased(e);
        else if (id == MouseEvent.MOUSE_DRAGGED)
            editor.mouseDragged(e);
        else
            editor.mouseMoved(e);
        return e;
    }

    private void click(double x, double y) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, false);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 0, false);
    }

    private void drag(double x0, double y0, double x1, double y1) {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, InputEvent.BUTTON1_DOWN_MASK, false);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, InputEvent.BUTTON1_DOWN_MASK, false);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 0, false);
    }

    private static List<JTextComponent> textFields(Container container, List<JTextComponent> found) {
        for (Component c : container.getComponents())
            if (c instanceof JTextComponent)
                found.add((JTextComponent) c);
            else if (c instanceof Container)
                textFields((Container) c, found);
        return found;
    }

    @Test
    public void locationToolAddsLocationOnTheGrid() throws Exception {
        edt(() -> {
            editor.setTool("select-location-tool", true);
            click(301, 203);
            Location added = (Location) children(template).get(0);
            assertEquals(4, children(template).size());
            assertEquals(304, added.getX());
            assertEquals(200, added.getY());
            assertTrue(editor.templateView.indexOf(added, 0) >= 0);
        });
    }

    @Test
    public void edgeToolDrawsEdgeWithNail() throws Exception {
        edt(() -> {
            editor.setTool("select-transition-tool", true);
            click(200, 0);
            click(96, -96);
            click(0, 0);
            Edge edge = null;
            for (Node node : children(template))
                if (node instanceof Edge && node != ab)
                    edge = (Edge) node;
            assertNotNull(edge);
            assertSame(b, edge.getSource());
            assertSame(a, edge.getTarget());
            List<Node> nails = children(edge);
            assertEquals(1, nails.size());
            assertEquals(96, nails.get(0).getX());
            assertEquals(-96, nails.get(0).getY());
            assertTrue(editor.templateView.indexOf(edge, 3) >= 0);
            assertTrue(editor.getActiveTool().isIdle());
        });
    }

    @Test
    public void branchPointToolAddsBranchPoint() throws Exception {
        edt(() -> {
            editor.setTool("select-branch-point-tool", true);
            click(96, 160);
            BranchPoint point = null;
            for (Node node : children(template))
                if (node instanceof BranchPoint)
                    point = (BranchPoint) node;
            assertNotNull(point);
            assertEquals(96, point.getX());
            assertTrue(editor.templateView.indexOf(point, 12) >= 0);
        });
    }

    @Test
    public void rubberBandSelectsEdgesToABranchPointAndWithAFreeEnd() throws Exception {
        edt(() -> {
            editor.setTool("select-branch-point-tool", true);
            click(96, 160);
            editor.setTool("select-transition-tool", true);
            click(0, 0);
            click(96, 160);
            editor.setTool("select-select-tool", true);
            SetTargetCommand free = new SetTargetCommand(doc, ab);
            free.convertToNail(200, 100);
            free.commit();
            drag(-50, -50, 250, 200);
            assertEquals(5, children(template).size());
            for (Node node : children(template))
                assertTrue(node.toString(), editor.selection.isSelected(editor.templateView.indexOf(node,
                        node instanceof BranchPoint ? 12 : node instanceof Edge ? 3 : 0)));
        });
    }

    @Test
    public void dragMovesSelectionWithItsLabels() throws Exception {
        edt(() -> {
            // A label without a position of its own hangs below A.
            doc.execute(new SetPropertyCommand(a, "invariant", "c < 5"));
            Property invariant = a.getProperty("invariant");
            assertEquals(15, invariant.getY());
            drag(0, 0, 40, 16);
            assertEquals(40, a.getX());
            assertEquals(16, a.getY());
            assertEquals(30, a.getProperty("name").getX());
            assertEquals(30, invariant.getX());
            assertEquals(31, invariant.getY());
            assertEquals(200, b.getX());
            click(300, 300);
            drag(33, 36, 49, 36);
            assertEquals(48, invariant.getX());
            assertEquals(40, a.getX());
        });
    }

    @Test
    public void deleteRemovesSelectionAndUndoRestoresIt() throws Exception {
        edt(() -> {
            click(200, 0);
            assertTrue(editor.selection.isSelected(editor.templateView.indexOf(b, 0)));
            editor.deleteAction.actionPerformed(new ActionEvent(editor, 0, "Delete"));
            assertEquals(1, children(template).size());
            assertEquals(-1, editor.templateView.indexOf(b, 0));
            doc.undo();
            assertEquals(3, children(template).size());
            assertTrue(editor.templateView.indexOf(b, 0) >= 0);
            assertTrue(editor.templateView.indexOf(ab, 3) >= 0);
        });
    }

    @Test
    public void popupSetsFlagsAndColour() throws Exception {
        edt(() -> {
            mouse(MouseEvent.MOUSE_PRESSED, 0, 0, InputEvent.BUTTON3_DOWN_MASK, true);
            LocationPopupMenu popup = (LocationPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (Component c : popup.getComponents())
                if (c instanceof JCheckBoxMenuItem && !"urgent,committed".equals(((JCheckBoxMenuItem) c).getActionCommand()))
                    ((JCheckBoxMenuItem) c).doClick();
            popup.colorMenu.getItem(1).doClick();
            popup.setVisible(false);
            assertTrue(a.hasFlag("init"));
            assertTrue(a.hasFlag("committed"));
            assertEquals(Color.decode("#FF0000"), a.getColor());
            // Urgent excludes committed.
            JPopupMenu again = new LocationPopupMenu(a, editor.deleteAction, editor.deleteAction);
            for (Component c : again.getComponents())
                if (c instanceof JCheckBoxMenuItem && "urgent,committed".equals(((JCheckBoxMenuItem) c).getActionCommand()))
                    ((JCheckBoxMenuItem) c).doClick();
            assertTrue(a.hasFlag("urgent"));
            assertFalse(a.hasFlag("committed"));
        });
    }

    @Test
    public void edgeEditorChangesGuardInOneUndoStep() throws Exception {
        edt(() -> {
            EdgeEditor dialog = new EdgeEditor(frame, ab);
            List<JTextComponent> fields = textFields(dialog.getContentPane(), new ArrayList<JTextComponent>());
            assertEquals("x > 0", fields.get(1).getText());
            fields.get(1).setText("x > 1");
            fields.get(2).setText("go!");
            ProgramDriver.find(dialog.getContentPane(), AbstractButton.class, "OK").doClick();
            assertFalse(dialog.isDisplayable());
            assertEquals("x > 1", ab.getPropertyValue("guard"));
            assertTrue(editor.templateView.indexOf(ab.getProperty("synchronisation"), 6) >= 0);
            doc.undo();
            assertEquals("x > 0", ab.getPropertyValue("guard"));
            assertEquals(-1, editor.templateView.indexOf(ab.getProperty("synchronisation"), 6));
        });
    }

    @Test
    public void alignMovesElementsOntoTheGrid() throws Exception {
        edt(() -> {
            doc.execute(new SetPropertyCommand(a, "x", 3));
            doc.execute(new SetPropertyCommand(b, "y", 13));
            editor.snapTemplateToGrid();
            assertEquals(0, a.getX());
            assertEquals(16, b.getY());
        });
    }

    @Test
    public void nailIsHitBeforeTheEdgeItSitsOn() throws Exception {
        edt(() -> {
            int hit = editor.templateView.elementAt(96, 48);
            assertEquals(8, editor.templateView.getKind(hit));
        });
    }

    @Test
    public void altToolOverEdgeIsDroppedWhenAltIsReleased() throws Exception {
        edt(() -> {
            mouse(MouseEvent.MOUSE_MOVED, 48, 24, InputEvent.ALT_DOWN_MASK, false);
            assertEquals("select-nail-tool", editor.getActiveTool().getName());
            mouse(MouseEvent.MOUSE_MOVED, 48, 24, 0, false);
            assertEquals("select-select-tool", editor.getActiveTool().getName());
        });
    }

    @Test
    public void removingAnElementKeepsTheHoveredIndex() throws Exception {
        edt(() -> {
            mouse(MouseEvent.MOUSE_MOVED, 200, 0, 0, false);
            int hovered = editor.templateView.indexOf(b, 0);
            doc.execute(new RemoveElementCommand(ab), new RemoveElementCommand(a));
            assertSame(b, editor.templateView.getElement(hovered));
            mouse(MouseEvent.MOUSE_MOVED, 400, 300, 0, false);
            assertTrue(editor.templateView.indexOf(b, 0) == hovered);
        });
    }

    @Test
    public void emptiedFieldClearsLabelAndUnchangedApplyAddsNoStep() throws Exception {
        edt(() -> {
            LineEditor dialog = new LineEditor(frame, a, "Name", "name");
            Property name = a.getLocalProperty("name");
            dialog.apply();
            try {
                doc.undo();
                fail("an unchanged apply made an undo step");
            } catch (CannotUndoException expected) {
            }
            textFields(dialog.getContentPane(), new ArrayList<JTextComponent>()).get(0).setText("");
            dialog.apply();
            assertNull(a.getLocalProperty("name"));
            assertEquals(-1, editor.templateView.indexOf(name, 1));
        });
    }

    @Test
    public void locationEditorUrgentAndCommittedExcludeEachOther() throws Exception {
        edt(() -> {
            LocationEditor dialog = new LocationEditor(frame, a);
            LocationEditor.getCommittedCheckBox(dialog).setSelected(true);
            JCheckBox urgent = LocationEditor.getUrgentCheckBox(dialog);
            urgent.setSelected(true);
            assertFalse(LocationEditor.getCommittedCheckBox(dialog).isSelected());
            dialog.apply();
            assertTrue(a.hasFlag("urgent"));
            assertFalse(a.hasFlag("committed"));
        });
    }
}
