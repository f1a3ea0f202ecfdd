/*
 * Pointer tool of the template editor that selects, moves, edits and deletes canvas elements. A
 * press changes the selection at once and stores a possible drag step in pendingDrag; the first
 * left-button drag promotes it to dragHandler, and release ends whichever step is active and
 * resets both. Double clicks open an editor dialog, popup triggers show a menu chosen by view
 * kind, and a Delete action turns the selection into one batch of model commands. clickable is
 * false between press and release, which is what isIdle reports.
 */
package app.ui;

import com.talvitec.gui.editor.EdgeEditor;
import com.talvitec.gui.editor.EdgePopupMenu;
import com.talvitec.gui.editor.GenericPopupMenu;
import com.talvitec.gui.editor.LineEditor;
import com.talvitec.gui.editor.LocationEditor;
import com.talvitec.gui.editor.LocationPopupMenu;
import com.talvitec.gui.editor.MultiLineEditor;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class SelectTool extends ToolHandler {

    private boolean clickable;
    /**
     * Step that receives drag points and is ended on release; press sets it for click-style steps,
     * or the first drag takes it from pendingDrag.
     */
    private EditStep dragHandler;
    /**
     * Step to use if a drag follows the press; release drops it if no drag came.
     */
    private EditStep pendingDrag;
    final TemplateEditor view;

    SelectTool(TemplateEditor editor) {
        clickable = true;
        view = editor;
    }

    /**
     * Selecting an element also selects its dependents through SelectDependentsVisitor, which
     * calls back into this method.
     */
    final void selectElement(int i) {
        view.selection.select(i);
        Element element = (Element) view.templateView.getElement(i);
        element.acceptSafe(new SelectDependentsVisitor(this));
    }

    private int findElementAt(Point2D point) {
        return view.templateView.elementAt(point.getX(), point.getY());
    }

    /**
     * The view kind picks the dialog: kind 0 edits the element as a location, kind 3 as an edge,
     * and kinds 1, 2 and 4 to 7 edit the named property on the element's parent; any other kind, 8
     * included, opens nothing.
     */
    void openEditor(int i) {
        Element element = (Element) view.templateView.getElement(i);
        Element parent = element.getParent();
        // The editor must sit inside a JFrame, because the enclosing window is cast to one.
        JFrame jframe = (JFrame) SwingUtilities.windowForComponent(view);
        JDialog jdialog;
        switch (view.templateView.getKind(i)) {
            case 0:
                jdialog = new LocationEditor(jframe, element);
                break;
            case 1:
                jdialog =
                        new LineEditor(jframe, parent, TemplateEditor.bundle.getString("ptec_editLocName"), "name");
                break;
            case 2:
                jdialog =
                        new MultiLineEditor(jframe, parent, TemplateEditor.bundle.getString("ptec_editInvariant"), "invariant");
                break;
            case 3:
                jdialog = new EdgeEditor(jframe, element);
                break;
            case 4:
                jdialog =
                        new MultiLineEditor(jframe, parent, TemplateEditor.bundle.getString("ptec_editSelect"), "select");
                break;
            case 5:
                jdialog =
                        new MultiLineEditor(jframe, parent, TemplateEditor.bundle.getString("ptec_editGuard"), "guard");
                break;
            case 6:
                jdialog =
                        new MultiLineEditor(jframe, parent, TemplateEditor.bundle.getString("ptec_editSync"), "synchronisation");
                break;
            case 7:
                jdialog =
                        new MultiLineEditor(jframe, parent, TemplateEditor.bundle.getString("ptec_editAssignment"), "assignment");
                break;
            default:
                return;
        }
        jdialog.setVisible(true);
    }

    private void showPopupMenu(MouseEvent mouseevent, int i) {
        Element element = (Element) view.templateView.getElement(i);
        EditAction editaction = new EditAction(this, i);
        int kind = view.templateView.getKind(i);
        // Edit is enabled for kinds 0 and 3 and for any element that is a Property; every menu
        // also gets the editor's shared delete action.
        editaction.setEnabled(kind == 0 || kind == 3 || view.templateView.getElement(i) instanceof Property);
        JPopupMenu jpopupmenu;
        switch (view.templateView.getKind(i)) {
            case 0:
                jpopupmenu = new LocationPopupMenu(element, editaction, view.deleteAction);
                break;
            case 1:
                jpopupmenu = new GenericPopupMenu(element, TemplateEditor.bundle, "ptec_name_", editaction, view.deleteAction);
                break;
            case 2:
                jpopupmenu = new GenericPopupMenu(element, TemplateEditor.bundle, "ptec_invariant_", editaction, view.deleteAction);
                break;
            case 3:
                jpopupmenu = new EdgePopupMenu(element, editaction, view.deleteAction);
                break;
            case 4:
                jpopupmenu = new GenericPopupMenu(element, TemplateEditor.bundle, "ptec_select_", editaction, view.deleteAction);
                break;
            case 5:
                jpopupmenu = new GenericPopupMenu(element, TemplateEditor.bundle, "ptec_guard_", editaction, view.deleteAction);
                break;
            case 6:
                jpopupmenu = new GenericPopupMenu(element, TemplateEditor.bundle, "ptec_synchronisation_", editaction, view.deleteAction);
                break;
            case 7:
                jpopupmenu = new GenericPopupMenu(element, TemplateEditor.bundle, "ptec_assignment_", editaction, view.deleteAction);
                break;
            case 8:
                jpopupmenu = new GenericPopupMenu(element, TemplateEditor.bundle, "ptec_nail_", editaction, view.deleteAction);
                break;
            default:
                return;
        }
        jpopupmenu.show(view.templateView, (int) mouseevent.getPoint().getX(), (int) mouseevent.getPoint().getY());
    }

    /**
     * Double clicks are left to click; a popup trigger only adjusts the selection and shows a
     * menu; otherwise the drag step is chosen before the selection changes.
     */
    @Override
    public final void press(MouseEvent mouseevent, Point2D point) {
        if (mouseevent.getClickCount() > 1) {
            return;
        }
        clickable = false;
        int i = findElementAt(point);
        // Right-clicking an unselected element makes it the only selection, while an already
        // selected one keeps the rest of the selection.
        if (mouseevent.isPopupTrigger()) {
            if (i >= 0) {
                if (!view.selection.isSelected(i)) {
                    view.selection.clearSelection();
                }
                view.selection.select(i);
                showPopupMenu(mouseevent, i);
            } else {
                view.selection.clearSelection();
            }
            return;
        }
        if (i == -1) {
            if (!mouseevent.isControlDown()) {
                view.selection.clearSelection();
            }
            // On empty canvas the selection is kept only with Ctrl held, and a rubber-band
            // selection is prepared.
            pendingDrag = new RubberBandSelection(this, point);
            return;
        }
        switch (view.templateView.getKind(i)) {
            // Kinds 9 and 10 start an endpoint drag and leave the selection as it is.
            case 9:
            case 10:
                pendingDrag = new EdgeEndpointDrag(this, i);
                return;
            case 3:
                // Kind 3 gets no pending drag, so only the selection logic below applies to it.
                pendingDrag = null;
                break;
            default:
                pendingDrag = new MoveDrag(this, i, point);
                break;
        }
        // Ctrl on a selected element prepares a deselection, and without Ctrl the selection is
        // narrowed to it; both are stored as dragHandler so they run on release unless a drag
        // replaces them. An unselected element is selected with its dependents, and is added to
        // the selection when Ctrl is held.
        if (view.selection.isSelected(i)) {
            if (mouseevent.isControlDown()) {
                dragHandler = new DeselectStep(this, i);
                return;
            }
            dragHandler = new SelectOnlyStep(this, i);
        } else {
            if (!mouseevent.isControlDown()) {
                view.selection.clearSelection();
            }
            selectElement(i);
        }
    }

    @Override
    public final void drag(MouseEvent mouseevent, Point2D point) {
        // Only left-button drags move or select.
        if ((mouseevent.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
            return;
        }
        // The first drag after a press swaps in the pending step, so a click-style step set by
        // press never has its end called.
        if (pendingDrag != null) {
            dragHandler = pendingDrag;
            pendingDrag = null;
        }
        if (dragHandler != null) {
            dragHandler.drag(point);
        }
    }

    @Override
    public final void release(MouseEvent mouseevent, Point2D point) {
        // Where the popup trigger comes on release, the menu is shown here for the element under
        // the pointer, and the selection is left unchanged.
        if (mouseevent.isPopupTrigger()) {
            int i = findElementAt(point);
            if (i >= 0) {
                showPopupMenu(mouseevent, i);
            }
        } else if (dragHandler != null) {
            dragHandler.end();
        }

        // Every release clears the drag state and allows clicks again; a popup trigger ends no drag.
        dragHandler = null;
        pendingDrag = null;
        clickable = true;
    }

    @Override
    public final void reset() {
        view.templateView.setHovered(-1);
    }

    @Override
    public final void hover(Point2D point) {
        int i = findElementAt(point);

        view.templateView.setHovered(i);
    }

    @Override
    public final void click(MouseEvent mouseevent, Point2D point) {
        // Only double clicks open an editor; press ignores them so they leave the selection alone.
        if (mouseevent.getClickCount() == 2) {
            int i = findElementAt(point);
            if (i >= 0) {
                openEditor(i);
            }
        }
    }

    @Override
    public final void onAction(ActionEvent actionevent) {
        if ("Delete".equals(actionevent.getActionCommand())) {
            // Selected elements are collected into a set, the whole template is visited to gather
            // their delete commands, and all of them are executed as one array through the
            // document; with nothing selected, an empty array is executed.
            Set set = new HashSet();
            Vector vector = new Vector();
            DeleteSelectionVisitor deleteselectionvisitor = new DeleteSelectionVisitor(this, set, vector);
            for (int i = 0; i < view.templateView.getElementCount(); i++) {
                if (view.selection.isSelected(i)) {
                    set.add((Element) view.templateView.getElement(i));
                }
            }

            Template t = view.template;
            t.acceptSafe(deleteselectionvisitor);
            Command commands[] = new Command[vector.size()];
            commands = (Command[]) vector.toArray(commands);
            view.template.getDocument().execute(commands);
        }
    }

    @Override
    public final boolean isIdle() {
        return clickable;
    }

    @Override
    public final String getName() {
        return "select-select-tool";
    }
}
