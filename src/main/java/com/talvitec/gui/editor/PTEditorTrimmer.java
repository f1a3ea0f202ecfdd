/*
 * Implements the template editor view: it follows a shared value that holds the current Document
 * and its own value that holds the selected element, and it switches the main panel between the
 * graphical TemplateEditor and a PropertyTextArea as that selection changes. The constructor
 * registers the observers, then loads the layout from an XML menu description, and only then uses
 * navTree, treePane, problemTable and mainSplit, so the load must assign them. Observers and
 * deferred tasks call back through the static methods (updateDocument, onSelectionChanged and the
 * accessors). showProblems attaches validation problems to their elements as "errors" and opens
 * the problem table when there are any.
 */
package com.talvitec.gui.editor;

import com.talvitec.engine.Problem;
import com.talvitec.gui.ModePanel;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveElementCommand;
import com.talvitec.model.core2.Template;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import ui.BranchPointToolAction;
import ui.CoarserAction;
import ui.DeclarationTokenMarker;
import app.ui.DocumentObserver;
import app.ui.ElementObserver;
import app.ui.ErrorClearVisitor;
import ui.GridOnAction;
import app.ui.MenuLoader;
import ui.NailToolAction;
import app.ui.ObservableValue;
import app.ui.PositionException;
import ui.ProblemIconRenderer;
import ui.ProblemTableModel;
import app.ui.PropertyTextArea;
import app.ui.SelectLocationToolAction;
import app.ui.SelectToolAction;
import app.ui.SelectTransitionToolAction;
import app.ui.ShowElementTask;
import ui.ShowLabelsAction;
import app.ui.ShowTemplateTask;
import ui.SnapAction;
import app.ui.SystemTree;
import app.ui.TemplateEditor;
import app.ui.ExportTemplateAction;
import app.ui.ValidationCellRenderer;
import app.ui.ViewComponent;
import app.ui.TighterGridAction;
import app.ui.SnapTemplateToGridAction;

import org.syntax.jedit.TextAreaDefaults;

public class PTEditorTrimmer extends ViewComponent {
    /**
     * Loaded once when the class initialises; the constructor reads the navigation tree caption
     * from it.
     */
    public static ResourceBundle locale =
            ResourceBundle.getBundle("locale.Editor");
    /**
     * Supplied from outside and shared; getDocument casts its current value to Document, so it
     * must hold a Document or null.
     */
    private ObservableValue currentDocument;
    /**
     * Owned by this view and handed to the SystemTree; each change reaches onSelectionChanged
     * through the ElementObserver.
     */
    private ObservableValue selectedElement = new ObservableValue();
    /**
     * Shown in mainPanel only while a Template is selected; the zoom, grid and snap methods all
     * delegate to it.
     */
    private TemplateEditor control = new TemplateEditor();
    private PropertyTextArea textEditor;
    private ProblemTableModel problems = new ProblemTableModel();
    private DomTextField processField;
    private DomTextField parameterField;
    private JPanel mainPanel;
    private JPanel namePanel;
    private JSplitPane mainSplit;
    private JTable problemTable;
    private JScrollPane treePane;
    private ModePanel navTree;
    /**
     * Each action is built with this view as its target; only the grid, snap, export and zoom
     * actions are switched by enableActions and disableActions.
     */
    public AbstractAction selectToolAction = new SelectToolAction(this);
    public AbstractAction transitionToolAction =
            new SelectTransitionToolAction(this);
    public AbstractAction locationToolAction =
            new SelectLocationToolAction(this);
    public AbstractAction branchPointToolAction =
            new BranchPointToolAction(this);
    public AbstractAction nailToolAction = new NailToolAction(this);
    public AbstractAction gridOnAction = new GridOnAction(this);
    public AbstractAction showLabelsAction = new ShowLabelsAction(this);
    public AbstractAction snapAction = new SnapAction(this);
    public AbstractAction coarserAction = new CoarserAction(this);
    public AbstractAction tighterAction = new TighterGridAction(this);
    public AbstractAction snapifyAction = new SnapTemplateToGridAction(this);
    public AbstractAction saveTemplateToPostScriptAction =
            new ExportTemplateAction(this);

    public PTEditorTrimmer(ObservableValue currentDocument) {
        this.currentDocument = currentDocument;
        this.currentDocument
                .addObserver(new DocumentObserver(this));
        this.selectedElement.addObserver(new ElementObserver(this));
        // The text area is created with a height of three rows.
        TextAreaDefaults defaults = TextAreaDefaults.getDefaults();
        defaults.rows = 3;
        textEditor = new PropertyTextArea(defaults);
        textEditor.setTokenMarker(new DeclarationTokenMarker());
        MenuLoader builder = new MenuLoader(this);
        try {
            // Any failure while loading the layout is rethrown unchecked, so construction fails
            // instead of leaving the components unassigned.
            builder.insert("xml/PTEditorTrimmer.xml", this);
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
        navTree.setCaption(PTEditorTrimmer.locale.getString("ptet_navigationTree"));
        treePane.setViewportView(
                new SystemTree(this.currentDocument, this.selectedElement));
        this.problemTable.setModel(this.problems);
        TableColumnModel tableColumnModel = this.problemTable.getColumnModel();
        // Column 0 of the problem table shows an icon and column 1 uses the validation renderer.
        tableColumnModel.getColumn(0).setCellRenderer(new ProblemIconRenderer());
        tableColumnModel.getColumn(1).setCellRenderer(new ValidationCellRenderer());
    }

    public final void setTool(String text, boolean keepTool) {
        control.setTool(text, true);
    }

    @Override
    public final void zoom(double zoom) {
        control.setZoom(zoom);
    }

    @Override
    public final void zoomIn() {
        control.zoomIn();
    }

    @Override
    public final void zoomOut() {
        control.zoomOut();
    }

    @Override
    public final void zoomToFit() {
        control.zoomToFit();
    }

    /**
     * Picks the lowest free name of the form P<n>. For example, with templates P0 and P1 present,
     * n=0 and n=1 each find a match, n=2 scans to the end with node null, and the loop ends with
     * the name P2. The new template is inserted after the document's last node through a command
     * and then selected, which drives onSelectionChanged.
     */
    public final void addTemplate() {
        Document doc = this.getDocument();
        int n = -1;
        Node node;
        // Find the first template name of the form P<n> that is not taken yet.
        do {
            n++;
            for (node = doc.getFirst();
                 node != null && !node.getPropertyValue("name").equals("P" + n);
                 node = node.getNext()) {
            }
        } while (node != null);
        String name = "P" + n;
        doc = this.getDocument();
        Template info = doc.createTemplate();
        info.setProperty("name", name);
        doc.execute(new InsertElementCommand(doc, doc.getLast(), info));
        this.selectedElement.setCurrent(info);
    }

    /**
     * Walks up from the selection to its enclosing Template, so a selected property inside a
     * template removes that whole template. If the selection is null or has no Template ancestor,
     * nothing happens; otherwise the selection moves to the document's first node.
     */
    public final void deleteTemplate() {
        Element element =
                (Element)this.selectedElement.getCurrent();
        while (element != null && !(element instanceof Template))
            element = element.getParent();
        Template info = (Template)element;
        if (info != null) {
            this.getDocument().execute(new RemoveElementCommand(info));
            this.selectedElement.setCurrent(this.getDocument().getFirst());
        }
    }

    /**
     * Reads the shared value each time, so callers always see the document that is current at that
     * moment.
     */
    private Document getDocument() {
        return (Document)this.currentDocument.getCurrent();
    }

    public final void setGridVisible(boolean visible) {
        control.setGridVisible(visible);
    }

    public final void setLabelsVisible(String name, boolean visible) {
        control.setLabelsVisible(name, visible);
    }

    public final void setSnapToGrid(boolean snap) {
        control.setSnapToGrid(snap);
    }

    public final void enlargeGrid() {
        control.enlargeGrid();
    }

    public final void shrinkGrid() {
        control.shrinkGrid();
    }

    public final void snapTemplateToGrid() {
        control.snapTemplateToGrid();
    }

    /**
     * Pushes pending edits from the property text area and the name and parameter fields into
     * their bound elements.
     */
    public final void updateEditors() {
        textEditor.commit();
        processField.updateElement();
        parameterField.updateElement();
    }

    // Converts a 1-based line and column into a character offset within the text.
    private static int offsetOfLine(String text, int line, int column) {
        int length = text.length();
        int offset = 0;
        while (offset < length) {
            if (line == 1) {
                if (column == 1 || text.charAt(offset) == '\n') {
                    return offset;
                }
                --column;
            } else if (text.charAt(offset) == '\n') {
                --line;
            }
            ++offset;
        }
        return length;
    }

    public final void showProblems(Vector problems) {
        int count = problems.size();
        Document document = this.getDocument();
        // Clears errors left by the previous validation before the new ones are attached.
        document.acceptSafe(new ErrorClearVisitor());
        Map<Element,Vector<PositionException>> map = new HashMap<Element,Vector<PositionException>>();
        for (Problem problem : (Vector<Problem>) problems) {
            PositionException positionException;
            Vector<PositionException> collection;
            // Problems whose path resolves to no element get no marker, but they are still passed
            // to the table model below.
            Element element = document.resolveXPath(problem.getPath());
            if (element == null) continue;
            // For a property, the problem's line and column range becomes character offsets in its
            // string value; other elements get the empty range 0 to 0.
            if (element instanceof Property) {
                String string = (String)((Property)element).getValue();
                int start = PTEditorTrimmer.offsetOfLine(string, problem.getFirstLine(), problem.getFirstColumn());
                int end = PTEditorTrimmer.offsetOfLine(string, problem.getLastLine(), problem.getLastColumn());
                positionException = new PositionException(start, end, problem.getMessage());
            } else {
                positionException = new PositionException(0, 0, problem.getMessage());
            }
            // Groups the exceptions per element, creating the list the first time an element is
            // seen.
            Vector<PositionException> vector = collection = map.get(element);
            if (vector == null) {
                collection = new Vector<PositionException>();
                map.put(element, collection);
            }
            collection.add(positionException);
        }
        for (Map.Entry<Element,Vector<PositionException>> entry : map.entrySet()) {
            // Each affected element receives its whole list as its "errors" property.
            entry.getKey().setProperty("errors", entry.getValue());
        }
        this.problems.setProblems(problems, this.getDocument());
        // A divider at or beyond its maximum location means the table is collapsed. Example: 3
        // problems give 4 rows (capped at 7); with a row height of 16 plus 1 margin that is 68
        // pixels, so a 500-pixel split with a 5-pixel divider places it at 495 - 68 - 1 = 426.
        if (count > 0 && mainSplit.getDividerLocation() >= mainSplit.getMaximumDividerLocation()) {
            int bottom = PTEditorTrimmer.this.mainSplit.getHeight() - PTEditorTrimmer.this.mainSplit.getDividerSize();
            int rows = Math.min(count + 1, 7);
            int rowHeight = problemTable.getRowHeight() + problemTable.getRowMargin();
            int height = rows * rowHeight;
            PTEditorTrimmer.this.mainSplit.setDividerLocation(bottom - height - 1);
        }
    }

    @Override
    public final void activate() {
        // Actions are only enabled while the graphical editor holds a template.
        if (control.getTemplate() != null)
            enableActions();
    }

    @Override
    public final void refresh() {
        disableActions();
    }

    /**
     * Leaves the tool, label and nail actions untouched; only grid, snapping, zoom and export
     * depend on a template being shown.
     */
    private void enableActions() {
        gridOnAction.setEnabled(true);
        snapAction.setEnabled(true);
        coarserAction.setEnabled(true);
        tighterAction.setEnabled(true);
        snapifyAction.setEnabled(true);
        setCanZoom(true);
        setCanZoomToFit(true);
        saveTemplateToPostScriptAction.setEnabled(true);
    }

    private void disableActions() {
        gridOnAction.setEnabled(false);
        snapAction.setEnabled(false);
        coarserAction.setEnabled(false);
        tighterAction.setEnabled(false);
        snapifyAction.setEnabled(false);
        setCanZoom(false);
        setCanZoomToFit(false);
        saveTemplateToPostScriptAction.setEnabled(false);
    }

    public static TemplateEditor getControl(PTEditorTrimmer editor) {
        return editor.control;
    }

    /**
     * Deferring ShowTemplateTask lets it run after the current event has been handled and the
     * editor holds the new document.
     */
    public static void updateDocument(PTEditorTrimmer editor, Document document) {
        editor.control.setDocument(editor.getDocument());
        EventQueue.invokeLater(new ShowTemplateTask(editor));
    }

    /**
     * The selection is read from selectedElement. A Template shows the graphical editor with its
     * name fields and enables the actions. A Property shows the text editor bound to that property
     * on its parent, and the name panel stays visible only when that parent is a Template. Any
     * other selection hides the split pane. The last two cases also clear the graphical editor's
     * template.
     */
    public static void onSelectionChanged(PTEditorTrimmer editor,
                                          Element element) {
        Element element2 =
                (Element)editor.selectedElement.getCurrent();
        if (element2 instanceof Template) {
            editor.mainSplit.setVisible(true);
            editor.mainPanel.remove(editor.textEditor);
            editor.mainPanel.add(editor.control);
            editor.namePanel.setVisible(true);
            editor.processField.setElement(editor.getDocument(),
                    element2, "name");
            editor.parameterField.setElement(editor.getDocument(),
                    element2, "parameter");
            editor.enableActions();
            // Queued so the element is shown after the panel swap above has been laid out.
            EventQueue.invokeLater(new ShowElementTask(editor, element2));
        } else if (element2 instanceof Property) {
            editor.mainSplit.setVisible(true);
            editor.mainPanel.remove(editor.control);
            editor.mainPanel.add(editor.textEditor);
            editor.control.setTemplate((Template)null);
            editor.disableActions();
            Property property = (Property)element2;
            Element element3 = property.getParent();
            editor.textEditor.bind(editor.getDocument(), element3,
                    property.getName());
            if (element3 instanceof Template) {
                editor.namePanel.setVisible(true);
                editor.processField.setElement(editor.getDocument(),
                        element3, "name");
                editor.parameterField.setElement(editor.getDocument(),
                        element3, "parameter");
            } else
                editor.namePanel.setVisible(false);
        } else {
            editor.mainSplit.setVisible(false);
            editor.control.setTemplate((Template)null);
            editor.disableActions();
        }
        // Needed because components were added to or removed from mainPanel.
        editor.revalidate();
        editor.repaint();
    }


    public static Document getTrimmerDocument(PTEditorTrimmer trimmer) {
        return trimmer.getDocument();
    }

    public static ObservableValue getSelectedElement(PTEditorTrimmer trimmer) {
        return trimmer.selectedElement;
    }

    public static JSplitPane getMainSplit(PTEditorTrimmer trimmer) {
        return trimmer.mainSplit;
    }
}
