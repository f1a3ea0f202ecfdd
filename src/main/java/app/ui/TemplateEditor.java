/*
 * Swing panel for editing one template of a model document on a zoomable, scrollable canvas. Each
 * mouse event on the canvas is converted from screen to diagram coordinates and passed to the
 * current tool. setTool swaps that tool, cancelling the old one before activating the new one.
 * While the tool is idle, Alt or a pan gesture switches to a temporary tool chosen by what is
 * under the pointer, and restorePendingTool later returns to the remembered one. The panel also
 * builds HTML tooltips for locations and edges, controls grid and zoom, and sends Delete and
 * Backspace to the active tool.
 */
package app.ui;

import com.talvitec.gui.canvas.EdgeViewHandler;
import com.talvitec.gui.canvas.TemplateView;
import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SnapCommand;
import com.talvitec.model.core2.Template;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;

public class TemplateEditor extends JPanel implements Constants, ActionListener, MouseListener, MouseMotionListener {
	/**
	 * The template on the canvas; null until setTemplate gives one and again after setDocument.
	 */
	Template template;
	TemplateView templateView;
	private JScrollPane scrollPane;
	private boolean snapToGrid;
	private ObservableValue currentTool;
	/**
	 * When false, restorePendingTool drops the current tool for the select tool if no temporary
	 * switch is active.
	 */
	private boolean keepTool;
	/**
	 * Name of the tool to return to after a temporary Alt or pan switch, or null when none is
	 * active; pendingKeep holds that tool's keep flag.
	 */
	private String pendingTool;
	private boolean pendingKeep;
	SelectionModel selection;
	public Action deleteAction;
	/**
	 * Reused buffer for toDiagram results; each conversion overwrites it, so a caller must read
	 * the point before converting again.
	 */
	private Point2D tempPoint;
	static ResourceBundle bundle;

	static {
		TemplateEditor.bundle = ResourceBundle.getBundle("locale.Editor");
	}

	/**
	 * Starts with snapping on, no template and a kept select tool, and makes the canvas send its
	 * mouse events back to this panel.
	 */
	public TemplateEditor() {
		super(new BorderLayout());
		this.template = null;
		this.snapToGrid = true;
		this.currentTool = new ObservableValue();
		this.keepTool = false;
		this.pendingTool = null;
		this.pendingKeep = false;
		this.selection = new SelectionModel(this);
		this.tempPoint = new Point2D.Double();
		this.templateView = new TemplateCanvasView(this, new ElementView[] { new StateViewHandler(12, 2, 1), new ErrorTextView(10, "#location", "name", 0), new ErrorTextView(10, "#location", "invariant", 0), new EdgeViewHandler(6, 6, 4, 5, 7, 9, 10, 8), new ErrorTextView(10, "#edge", "select", 3), new ErrorTextView(10, "#edge", "guard", 3), new ErrorTextView(10, "#edge", "synchronisation", 3), new ErrorTextView(10, "#edge", "assignment", 3), new NailedEdgeHandler(4), new SourceTargetEdgeHandler(4), new EdgeEndpointView(4), new ErrorTextView(10, "#location", "exponentialrate", 11), new BranchPointView(10),
				new ErrorTextView(10, "#edge", "probability", 13) });
		this.templateView.addMouseMotionListener(this);
		this.templateView.addMouseListener(this);
		this.templateView.setAutoscrolls(true);
		// Registers the canvas with Swing's tooltip manager, whose requests reach getToolTipText
		// below through TemplateCanvasView.
		ToolTipManager.sharedInstance().registerComponent(this.templateView);
		this.scrollPane = new JScrollPane(this.templateView);
		this.scrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
		// Scrolling moves 32 pixels per unit step in both directions.
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(32);
		this.scrollPane.getHorizontalScrollBar().setUnitIncrement(32);
		this.add(this.scrollPane, "Center");
		this.deleteAction = new DeleteAction(this, "Delete");
		this.deleteAction.putValue("ActionCommandKey", "Delete");
		// Backspace and Delete both delete, and only while this panel has focus.
		this.registerKeyboardAction(this.deleteAction, "Delete", KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), JComponent.WHEN_FOCUSED);
		this.registerKeyboardAction(this.deleteAction, "Delete", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
		// setTool needs currentTool, selection and templateView to exist already, so this call
		// must stay after they are created.
		this.setTool("select-select-tool", true);
		this.setFocusable(true);
	}

	/**
	 * Drops the template first, which clears the selection and resets the tool before the view
	 * switches documents.
	 */
	public final void setDocument(final Document document) {
		this.setTemplate((Template) null);
		this.templateView.setDocument(document);
	}

	/**
	 * Clears the selection before switching so nothing from the old template stays selected, then
	 * resets to the select tool, kept.
	 */
	public final void setTemplate(final Template template) {
		this.selection.clearSelection();
		this.templateView.setTemplate(template);
		this.template = template;
		this.setTool("select-select-tool", true);
	}

	public final Template getTemplate() {
		return this.template;
	}

	public final void setSnapToGrid(final boolean flag) {
		this.snapToGrid = flag;
	}

	public final boolean getSnapToGrid() {
		return this.snapToGrid;
	}

	/**
	 * The grid grows in steps of 32; snapping uses a quarter of this size (see getGridSize).
	 */
	public final void enlargeGrid() {
		this.templateView.setGridSize(this.templateView.getGridSize() + 32);
	}

	public final void shrinkGrid() {
		// Nothing stops the size reaching zero or below, and snap then leaves coordinates
		// as they are.
		this.templateView.setGridSize(this.templateView.getGridSize() - 32);
	}

	/**
	 * Snap spacing is a quarter of the drawn grid, so a grid of 32 snaps to 8. Integer division
	 * sends any grid below 4 to 0 or less.
	 */
	final int getGridSize() {
		return this.templateView.getGridSize() / 4;
	}

	public final void setGridVisible(final boolean flag) {
		this.templateView.setGridVisible(flag);
	}

	/**
	 * Maps a label name to a view component index. The short names "assign" and "sync" are used
	 * here, so "assign" maps to index 7. Any unrecognised name returns without changing anything.
	 */
	public final void setLabelsVisible(final String s, final boolean flag) {
		int i;
		if (s.equals("guard")) {
			i = 5;
		} else if (s.equals("select")) {
			i = 4;
		} else if (s.equals("assign")) {
			i = 7;
		} else if (s.equals("sync")) {
			i = 6;
		} else {
			if (!s.equals("invariant")) {
				return;
			}
			i = 2;
		}
		this.templateView.setComponentVisible(i, flag);
	}

	/**
	 * Runs the snap as a command through the template's document, using getGridSize as the
	 * spacing; it does nothing without a template.
	 */
	public final void snapTemplateToGrid() {
		if (this.template != null) {
			this.template.getDocument().execute(new SnapCommand(this.template, this.getGridSize()));
		}
	}

	/**
	 * Each step multiplies the scale by 1.2 with no upper limit.
	 */
	public final void zoomIn() {
		this.setZoom(1.2 * this.templateView.getScale());
	}

	public final void zoomOut() {
		// Divides by 1.2 but never goes below 0.25, so a scale of 0.28 becomes 0.25 rather than
		// about 0.233.
		this.setZoom(Math.max(this.templateView.getScale() / 1.2, 0.25));
	}

	public final void setZoom(final double scale) {
		this.templateView.setScale(scale);
	}

	/**
	 * Does nothing on an empty canvas. Otherwise it fits the content with a 10-unit margin, so
	 * content from (50,40) to (300,200) gives view bounds from (40,30) to (310,210).
	 */
	public final void zoomToFit() {
		if (this.templateView.getElementCount() != 0) {
			final Rectangle2D contentBounds = this.templateView.getContentBounds();
			this.templateView.setViewBounds(contentBounds.getMinX() - 10.0, contentBounds.getMinY() - 10.0, contentBounds.getMaxX() + 10.0, contentBounds.getMaxY() + 10.0);
		}
	}

	/**
	 * Records the current tool only on the first temporary switch, so repeated calls while Alt
	 * stays down don't overwrite it with a temporary tool. Then it picks a tool from what lies
	 * under the point: empty space gives the location tool, kind 3 (treated as an edge in
	 * getToolTipText) the nail tool, kind 0 (a location there) the transition tool, and anything
	 * else the select tool.
	 */
	private void updatePendingTool(final Point2D point2D) {
		if (this.pendingTool == null) {
			this.pendingTool = this.getActiveTool().getName();
			this.pendingKeep = this.keepTool;
		}
		final int elementAt;
		// An index of -1 means no element lies at the point.
		if ((elementAt = this.templateView.elementAt(point2D.getX(), point2D.getY())) == -1) {
			this.setTool("select-location-tool", false);
			return;
		}
		final int componentIndex;
		if ((componentIndex = this.templateView.getKind(elementAt)) == 3) {
			this.setTool("select-nail-tool", false);
			return;
		}
		if (componentIndex == 0) {
			this.setTool("select-transition-tool", false);
			return;
		}
		this.setTool("select-select-tool", false);
	}

	/**
	 * Cancels the outgoing tool before replacing it. An unrecognised name keeps the old tool,
	 * which is activated again after its cancel. The hover reset runs before the new tool is
	 * built.
	 */
	public final void setTool(final String s, final boolean keepTool) {
		this.keepTool = keepTool;
		if (this.currentTool.getCurrent() != null) {
			this.getActiveTool().cancel();
		}
		// The new tool starts without the old tool's hover highlight.
		this.templateView.setHovered(-1);
		if ("select-select-tool".equals(s)) {
			this.currentTool.setCurrent(new SelectTool(this));
		} else if ("select-nail-tool".equals(s)) {
			this.currentTool.setCurrent(new NailTool(this));
		} else if ("select-transition-tool".equals(s)) {
			this.currentTool.setCurrent(new InsertEdgeTool(this));
		} else if ("select-location-tool".equals(s)) {
			this.currentTool.setCurrent(new LocationTool(this));
		} else if ("select-branch-point-tool".equals(s)) {
			this.currentTool.setCurrent(new BranchPointTool(this));
		}
		this.getActiveTool().activate();
	}

	/**
	 * With a temporary switch active, returns to the remembered tool and its keep flag and then
	 * clears the record. Otherwise a tool not marked to keep gives way to the select tool, which
	 * is kept.
	 */
	public final void restorePendingTool() {
		if (this.pendingTool != null) {
			this.setTool(this.pendingTool, this.pendingKeep);
			this.pendingTool = null;
			this.pendingKeep = false;
			return;
		}
		if (!this.keepTool) {
			this.setTool("select-select-tool", true);
		}
	}

	final ToolHandler getActiveTool() {
		return (ToolHandler) this.currentTool.getCurrent();
	}

	private static boolean isPanGesture(final MouseEvent mouseEvent) {
		// Alt with the left button, or the middle button alone, counts as the gesture.
		if (mouseEvent.isAltDown() && (mouseEvent.getModifiers() & InputEvent.BUTTON1_MASK) != 0 || (mouseEvent.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
			return true;
		}
		return false;
	}

	public void actionPerformed(final ActionEvent actionEvent) {
		this.getActiveTool().onAction(actionEvent);
	}

	/**
	 * Only an idle tool is swapped. Alt held while moving picks a temporary tool for the element
	 * under the pointer, and moving without Alt restores the remembered one. Hover then goes to
	 * whichever tool is current after the swap.
	 */
	public void mouseMoved(final MouseEvent mouseEvent) {
		if (this.getActiveTool().isIdle()) {
			if (mouseEvent.isAltDown()) {
				this.updatePendingTool(this.toDiagram(mouseEvent.getPoint()));
			} else if (this.pendingTool != null) {
				this.restorePendingTool();
			}
		}
		this.getActiveTool().hover(this.toDiagram(mouseEvent.getPoint()));
	}

	/**
	 * Resets the active tool when the pointer leaves the canvas, so its hover or drag state does
	 * not linger.
	 */
	public void mouseExited(final MouseEvent mouseEvent) {
		final ToolHandler activeTool = this.getActiveTool();
		this.toDiagram(mouseEvent.getPoint());
		activeTool.reset();
	}

	/**
	 * Converts a screen point to diagram coordinates by inverting the view transform into
	 * tempPoint. It returns that shared point, or null when the transform cannot be inverted.
	 */
	private Point2D toDiagram(final Point2D point2D) {
		try {
			this.templateView.getTransform().inverseTransform(point2D, this.tempPoint);
			return this.tempPoint;
		} catch (NoninvertibleTransformException ex) {
			return null;
		}
	}

	/**
	 * Takes focus first so that the Delete and Backspace bindings, registered for when this panel
	 * is focused, work after a click on the canvas. Then, as in mouseMoved, a pan gesture on an
	 * idle tool picks a temporary tool before the press is delivered.
	 */
	public void mousePressed(final MouseEvent mouseEvent) {
		if (!this.hasFocus()) {
			this.requestFocus();
		}
		if (this.getActiveTool().isIdle()) {
			if (isPanGesture(mouseEvent)) {
				this.updatePendingTool(this.toDiagram(mouseEvent.getPoint()));
			} else if (this.pendingTool != null) {
				this.restorePendingTool();
			}
		}
		this.getActiveTool().press(mouseEvent, this.toDiagram(mouseEvent.getPoint()));
	}

	public void mouseDragged(final MouseEvent mouseEvent) {
		this.getActiveTool().drag(mouseEvent, this.toDiagram(mouseEvent.getPoint()));
	}

	public void mouseReleased(final MouseEvent mouseEvent) {
		this.getActiveTool().release(mouseEvent, this.toDiagram(mouseEvent.getPoint()));
	}

	public void mouseClicked(final MouseEvent mouseEvent) {
		this.getActiveTool().click(mouseEvent, this.toDiagram(mouseEvent.getPoint()));
	}

	public void mouseEntered(final MouseEvent mouseEvent) {
		this.getActiveTool();
		this.toDiagram(mouseEvent.getPoint());
	}

	/**
	 * Errors stored on the element come first, with one PositionException message per line.
	 * Otherwise locations (kind 0) and edges (kind 3) get a bold heading, wrapped comments and
	 * each non-empty property. The other listed kinds return a plain label, and any remaining kind
	 * returns null.
	 */
	public String getToolTipText(final MouseEvent mouseEvent) {
		final Point2D diagram = this.toDiagram(mouseEvent.getPoint());
		final int elementAt;
		if ((elementAt = this.templateView.elementAt(diagram.getX(), diagram.getY())) == -1) {
			return null;
		}
		final Element element = (Element) this.templateView.getElement(elementAt);
		final HtmlBuilder htmlBuilder = new HtmlBuilder(this);
		final Vector vector;
		if ((vector = (Vector) element.getPropertyValue("errors")) != null && vector.size() > 0) {
			assert vector.size() > 0;
			htmlBuilder.markParagraph();
			htmlBuilder.appendText(((PositionException) vector.get(0)).getMessage());
			for (int i = 1; i < vector.size(); ++i) {
				htmlBuilder.buffer.append("<br>");
				htmlBuilder.appendText(((PositionException) vector.get(i)).getMessage());
			}
		} else {
			switch (this.templateView.getKind(elementAt)) {
			case 0: {
				element.getProperty("name");
				final Property property = element.getProperty("invariant");
				final Property property2 = element.getProperty("exponentialrate");
				final String s;
				// An empty name falls back to the localized anonymous-location text.
				if ((s = element.getPropertyValue("name").toString()) != null && s.length() != 0) {
					htmlBuilder.bold();
					htmlBuilder.appendText(s);
					htmlBuilder.endBold();
				} else {
					htmlBuilder.bold();
					htmlBuilder.append(TemplateEditor.bundle.getString("ptec_anonymousLocation"));
					htmlBuilder.endBold();
				}
				appendComments(htmlBuilder, element);
				appendProperty(htmlBuilder, property, "Invariant");
				appendProperty(htmlBuilder, property2, "Expo");
				break;
			}
			case 1: {
				return "Name";
			}
			case 2: {
				return "Invariant";
			}
			case 3: {
				final Property property3 = element.getProperty("select");
				final Property property4 = element.getProperty("guard");
				final Property property5 = element.getProperty("synchronisation");
				final Property property6 = element.getProperty("assignment");
				final Property property7 = element.getProperty("action");
				final Property property8 = element.getProperty("probability");
				final Edge edge;
				String s2;
				// A blank source or target name, or a missing target, shows as "-".
				if ((s2 = (edge = (Edge) element).getSource().getPropertyValue("name").toString()).trim().length() == 0) {
					s2 = "-";
				}
				String s3;
				if ((s3 = edge.getTarget() == null ? "" : edge.getTarget().getPropertyValue("name").toString()).trim().length() == 0) {
					s3 = "-";
				}
				htmlBuilder.bold();
				htmlBuilder.append(TemplateEditor.bundle.getString("ptec_edgeFrom") + " ");
				htmlBuilder.italic();
				htmlBuilder.appendText(s2);
				htmlBuilder.endItalic();
				htmlBuilder.append(" " + TemplateEditor.bundle.getString("ptec_to") + " ");
				htmlBuilder.italic();
				htmlBuilder.appendText(s3);
				htmlBuilder.endItalic();
				htmlBuilder.endBold();
				appendComments(htmlBuilder, element);
				appendProperty(htmlBuilder, property3, "Select");
				appendProperty(htmlBuilder, property4, "Guard");
				appendProperty(htmlBuilder, property5, "Synchronisation");
				appendProperty(htmlBuilder, property6, "Update");
				appendProperty(htmlBuilder, property7, "Action");
				appendProperty(htmlBuilder, property8, "Weight");
				break;
			}
			case 4: {
				return "Select";
			}
			case 5: {
				return "Guard";
			}
			case 6: {
				return "Synchronisation";
			}
			case 7: {
				return "Update";
			}
			case 12: {
				return "Branchpoint";
			}
			default: {
				return null;
			}
			}
		}
		return "<html>" + htmlBuilder.toString() + "</html>";
	}

	/**
	 * Skips null properties and empty values; any other value goes in a new paragraph as a bold
	 * label followed by the quoted value.
	 */
	private static void appendProperty(final HtmlBuilder htmlBuilder, final Property property, final String s) {
		String string;
		if (property != null && (string = (String) property.getValue()).length() > 0) {
			htmlBuilder.markParagraph();
			htmlBuilder.bold();
			htmlBuilder.append(s);
			htmlBuilder.endBold();
			htmlBuilder.startQuote();
			htmlBuilder.appendText(string);
			htmlBuilder.endQuote();
		}
	}

	// Wraps the element's comment into lines of roughly 40 characters.
	private static void appendComments(final HtmlBuilder htmlBuilder, final Element element) {
		String s;
		// A null or blank comment adds nothing to the tooltip.
		if ((s = (String) element.getPropertyValue("comments")) == null) {
			return;
		}
		String s2;
		if ((s2 = s.trim()).length() == 0) {
			return;
		}
		String s3 = "";
		String s5;
		final StringTokenizer stringTokenizer;
		// A line keeps taking words until it reaches 40 characters, so it can run past 40 by one
		// word. Each word and each line gets a leading space, and every line ends in <br>.
		for (stringTokenizer = new StringTokenizer(s2); stringTokenizer.hasMoreTokens(); s3 = s3 + " " + s5 + "<br>") {
			for (s5 = ""; s5.length() < 40 && stringTokenizer.hasMoreTokens(); s5 = s5 + " " + stringTokenizer.nextToken()) {}
		}
		htmlBuilder.startQuote();
		htmlBuilder.italic();
		htmlBuilder.append(s3);
		htmlBuilder.endItalic();
		htmlBuilder.endQuote();
	}

	/**
	 * Does nothing without a template.
	 */
	public final void refresh() {
		if (this.template != null) {
			this.templateView.refresh();
		}
	}

	// Rounds a coordinate to the nearest grid line when a grid is set.
	final double snap(final double value) {
		final int gridSize;
		if ((gridSize = this.getGridSize()) > 0) {
			// With a spacing of 8, 13 maps to 16 and 11 maps to 8, and because halves round up, 12
			// maps to 16.
			return Math.round(value / gridSize) * gridSize;
		}
		return value;
	}

	/**
	 * Gives other classes in the package access to the private pan-gesture test.
	 */
	static boolean isPanGestureEvent(final TemplateEditor editor, final MouseEvent mouseEvent) {
		return isPanGesture(mouseEvent);
	}
}
