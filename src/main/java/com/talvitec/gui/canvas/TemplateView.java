/*
 * Swing panel that draws one template of a document through a fixed array of element views, with a
 * per-template registry holding each element's object, bounds, draw order, selection and
 * visibility. Model-space extents (minX to maxY) and a scale are turned by updateTransform into
 * the model-to-pixel transform. That transform is used for painting, hit-testing, partial repaints
 * and scrolling. Changing the template, scale or view bounds replaces the registry and calls
 * populate on every component, so a registry index (hover, selection, hit result) is valid only
 * until the next rebuild. setDocument must run before setTemplate, because it clears the template
 * and setTemplate asserts the template belongs to the current document.
 */
package com.talvitec.gui.canvas;

import com.talvitec.gui.Main;
import com.talvitec.model.Translator;
import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.EmptyTranslator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JViewport;

import app.ui.ElementView;
import app.ui.EmphasizedEdgeHandler;
import app.ui.EmphasizedStateHandler;
import app.ui.ExportDialog;
import app.ui.GraphicsFactory;
import app.ui.TemplateViewExporter;
import app.ui.TranslatedPropertyColumn;
import app.ui.VectorTemplateView;
import app.ui.ViewBoundsUpdater;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.ps.PSGraphics2D;

public class TemplateView extends JPanel implements Constants {
	/**
	 * Renders the template twice. The first pass, into a throwaway 30×30 sink (FreeHEP's GIF writer
	 * refuses smaller images), only lays the view out so that getPreferredSize is known. The second
	 * pass writes to str at that size.
	 */
	public static void exportTemplate(Template template, OutputStream str, GraphicsFactory factory, Properties settings,
			Translator translator) {
		// The array position of each view becomes its component number when setDocument registers
		// it, so this order fixes which index every later registry lookup uses.
		ElementView[] myElements = new ElementView[8];
		myElements[0] = new TranslatedPropertyColumn(10, "#location", "name", translator);
		myElements[1] = new TranslatedPropertyColumn(10, "#location", "invariant", translator);
		myElements[2] = new TranslatedPropertyColumn(10, "#edge", "select", translator);
		myElements[3] = new TranslatedPropertyColumn(10, "#edge", "guard", translator);
		myElements[4] = new TranslatedPropertyColumn(10, "#edge", "assignment", translator);
		myElements[5] = new TranslatedPropertyColumn(10, "#edge", "synchronisation", translator);
		myElements[6] = new EmphasizedEdgeHandler(8);
		myElements[7] = new EmphasizedStateHandler(10);
		// First pass lays the template out to find its size
		VectorGraphics g = factory.create(new ByteArrayOutputStream(), new Dimension(30, 30));
		// The view has no viewport parent here, so setScale and rebuild take their plain branches,
		// with no centring and no viewport scrolling.
		TemplateView view = new VectorTemplateView(myElements, g);
		g.startExport();
		view.setVisible(true);
		view.setScale(1.0D);
		// Document first, then template: setDocument resets the template to null, and setTemplate
		// asserts the template belongs to the current document.
		view.setDocument(template.getDocument());
		view.setTemplate(template);
		g.endExport();
		// getPreferredSize is now the content extent times scale 1.0, rounded up, so the real
		// output is sized to fit the laid-out template.
		g = factory.create(str, view.getPreferredSize());
		g.setProperties(settings);
		g.startExport();
		view.print(g);
		g.endExport();
		// Unregisters all eight views from the document so they do not stay attached to it after
		// the export.
		view.setDocument(null);
	}

	/**
	 * Views in component order; a component number from the registry indexes both this array and
	 * componentVisible.
	 */
	private ElementView[] components;
	private boolean[] componentVisible;
	/**
	 * Registry index of the hovered element, or -1; it only means something for the registry that
	 * is current.
	 */
	private int hoverIndex = -1;
	/**
	 * Set while a refresh update is pending or while components populate the registry; refresh
	 * schedules nothing while it is true.
	 */
	private boolean updating = false;
	private Color selectionFill;
	/**
	 * Model-space extents of the scrollable area; with scale they determine the transform and the
	 * preferred size.
	 */
	private double minX;
	private double minY;
	private double maxX;
	private double maxY;
	private TemplateViewRegistry registry;
	private double scale = 1.0D;
	/**
	 * Maps model coordinates to panel pixels as pixel = (model - min) * scale.
	 */
	private AffineTransform transform = new AffineTransform();
	private boolean gridVisible = false;
	private Color gridColor = Color.gray;
	/**
	 * Grid spacing in model units; setGridSize refuses anything below 32.
	 */
	private int gridSize = 32;
	private Template template = null;
	private Document document = null;
	/**
	 * Rubber-band rectangle already converted to panel pixels and rounded outward; null when none
	 * is shown.
	 */
	private Rectangle2D selectionArea;

	public TemplateView(ElementView[] components) {
		// Same colour as the selection outline but with alpha 60 of 255, about a quarter opaque,
		// for the fill.
		this.selectionFill = new Color(AREA_SELECT_COL.getRed(), AREA_SELECT_COL.getGreen(), AREA_SELECT_COL.getBlue(),
				60);
		this.registry = new TemplateViewRegistry();
		this.components = components;
		setBackground(PROCESS_FILL_COL);
		// Without a template the extents are a 1×1 unit square, so the preferred size is
		// ceil(scale) pixels each way.
		this.minY = (this.minX = 0.0D);
		this.maxY = (this.maxX = 1.0D);
		// Every component starts visible; the array is sized once, so the components array must
		// not change length afterwards.
		this.componentVisible = new boolean[this.components.length];
		for (int i = 0; i < this.componentVisible.length; i++)
			this.componentVisible[i] = true;
	}

	public final void refresh() {
		// Collapses repeated calls into one queued ViewBoundsUpdater until finishUpdate clears the
		// flag.
		if (!this.updating) {
			this.updating = true;
			EventQueue.invokeLater(new ViewBoundsUpdater(this));
		}
	}

	public final TemplateViewRegistry registryFor(Template template) {
		// Hands out the registry only for the template currently shown, and null for any other, so
		// stale populate work for another template has nowhere to write.
		if (this.template == template)
			return this.registry;
		return null;
	}

	public final void setDocument(Document document) {
		if (document != this.document) {
			// Detach errors from the previous document are caught and logged so the switch to the
			// new document still happens.
			try {
				if (this.document != null) {
					ElementView[] elements = this.components;
					int i = elements.length;
					for (int j = 0; j < i; j++) {
						ElementView element = elements[j];
						element.unregister(this.document);
					}
				}
			} catch (Exception x) {
				System.out.println("Probably null document in TemplateView.");
			}
			this.document = document;
			// The template is dropped without a rebuild; the old registry stays until setTemplate
			// is called.
			this.template = null;
			if (this.document != null) {
				int i = 0;
				ElementView[] elements = this.components;
				int j = elements.length;
				for (int k = 0; k < j; k++) {
					ElementView element = elements[k];
					// Each view is registered with its position in components as its component
					// number.
					element.register(this, i++, this.document);
				}
			}
			repaint();
		}
	}

	public final void setTemplate(Template newTemplate) {
		assert ((newTemplate == null) || (newTemplate.getDocument() == this.document));
		if (newTemplate != this.template) {
			// Hover is cleared while the old registry is still current, since its index would not
			// apply to the new one.
			setHovered(-1);
			this.template = newTemplate;
			rebuild();
		}
	}

	public final double getScale() {
		return this.scale;
	}

	public final void setScale(double newScale) {
		// In a viewport, zooming becomes a new set of view bounds; setViewBounds then derives the
		// scale as the smaller extent/bounds ratio.
		if (this.scale != newScale)
			if ((getParent() instanceof JViewport)) {
				// Keep the centre of the visible area in place while zooming
				JViewport viewport = (JViewport) getParent();
				Point position = viewport.getViewPosition();
				Dimension dimension = viewport.getExtentSize();
				try {
					// Point holds ints, so the model position is rounded to whole units here.
					this.transform.inverseTransform(position, position);
				} catch (Exception exception) {
					throw new IllegalStateException(exception);
				}
				double x = position.getX();
				double y = position.getY();
				double width = dimension.width / this.scale;
				double height = dimension.height / this.scale;
				// Example: scale 1 to 2 with an 800×600 extent at model origin gives width 800,
				// height 600 and ratio 0.5, so x gains 200, y gains 150, and bounds
				// (200,150)-(600,450) fit back to scale 2.
				double ratio = this.scale / newScale;
				x += (width - ratio * width) / 2.0D;
				y += (height - ratio * height) / 2.0D;
				setViewBounds(x, y, x + ratio * width, y + ratio * height);
			} else {
				// Outside a viewport the scale is stored directly and everything is rebuilt at the
				// new size.
				this.scale = newScale;
				setHovered(-1);
				rebuild();
			}
	}

	public final void setGridVisible(boolean visible) {
		if (visible != this.gridVisible) {
			this.gridVisible = visible;
			repaint();
		}
	}

	public final void setComponentVisible(int index, boolean visible) {
		// index must lie within the components array.
		if (this.componentVisible[index] != visible) {
			this.componentVisible[index] = visible;
			repaint();
		}
	}

	public final int getGridSize() {
		return this.gridSize;
	}

	public final void setGridSize(int size) {
		// Repaint only matters when the grid is being drawn.
		if ((size != this.gridSize) && (size >= 32)) {
			this.gridSize = size;
			if (this.gridVisible)
				repaint();
		}
	}

	public final void setSelectionArea(double x, double y, double width, double height) {
		if ((this.selectionArea == null) || (this.selectionArea.getX() != x)
				|| (this.selectionArea.getY() != y) || (this.selectionArea.getWidth() != width)
				|| (this.selectionArea.getHeight() != height)) {
			// Input is in model coordinates; the rectangle is stored in panel pixels.
			Point2D topLeft = new Point2D.Double(x, y);
			Point2D bottomRight = new Point2D.Double(x + width, y + height);
			this.transform.transform(topLeft, topLeft);
			this.transform.transform(bottomRight, bottomRight);
			if (this.selectionArea != null)
				repaint((int) this.selectionArea.getX(), (int) this.selectionArea.getY(),
						(int) this.selectionArea.getWidth() + 1, (int) this.selectionArea.getHeight() + 1);
			else
				this.selectionArea = new Rectangle2D.Double();
			// Rounding outward keeps the whole model rectangle inside the drawn one.
			int i = (int) Math.floor(topLeft.getX());
			int j = (int) Math.floor(topLeft.getY());
			int k = (int) Math.ceil(bottomRight.getX());
			int m = (int) Math.ceil(bottomRight.getY());
			this.selectionArea.setRect(i, j, k - i, m - j);
			repaint(i, j, k - i + 1, m - j + 1);
		}
	}

	public final void clearSelectionArea() {
		if (this.selectionArea != null) {
			// Repaints the area it covered, again with one extra pixel for the stroke.
			repaint((int) this.selectionArea.getX(), (int) this.selectionArea.getY(),
					(int) this.selectionArea.getWidth() + 1, (int) this.selectionArea.getHeight() + 1);
			this.selectionArea = null;
		}
	}

	private static double floorToGrid(double value, double grid) {
		return Math.floor(value / grid) * grid;
	}

	private static double ceilToGrid(double value, double grid) {
		return Math.ceil(value / grid) * grid;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		// The grid is skipped once its on-screen spacing drops below 2 pixels, e.g. gridSize 32 at
		// scale 0.05 gives 1.6.
		if ((this.gridVisible) && (this.scale * this.gridSize >= 2.0D)) {
			Rectangle clip = g2.getClipBounds();
			Point2D topLeft = new Point2D.Double(clip.getX(), clip.getY());
			Point2D bottomRight = new Point2D.Double(clip.getX() + clip.getWidth(),
					clip.getY() + clip.getHeight());
			try {
				// The clip is taken into model space and snapped outward to grid multiples so the
				// first and last lines line up with the grid even when only part of the panel is
				// repainted.
				this.transform.inverseTransform(topLeft, topLeft);
				this.transform.inverseTransform(bottomRight, bottomRight);
			} catch (NoninvertibleTransformException exception) {
				throw new IllegalStateException(exception);
			}
			topLeft.setLocation(floorToGrid(topLeft.getX(), this.gridSize),
					floorToGrid(topLeft.getY(), this.gridSize));
			bottomRight.setLocation(ceilToGrid(bottomRight.getX(), this.gridSize),
					ceilToGrid(bottomRight.getY(), this.gridSize));
			this.transform.transform(topLeft, topLeft);
			this.transform.transform(bottomRight, bottomRight);
			double step = this.gridSize * this.scale;
			g2.setColor(this.gridColor);
			for (double x = topLeft.getX(); x <= bottomRight.getX(); x += step)
				if (x >= clip.getX()) {
					int i = (int) x;
					for (double y = topLeft.getY(); y <= bottomRight.getY(); y += 4.0D)
						g2.drawLine(i, (int) y, i, (int) y);
				}
			for (double y = topLeft.getY(); y <= bottomRight.getY(); y += step)
				if (y >= clip.getY()) {
					int i = (int) y;
					for (double x = topLeft.getX(); x < bottomRight.getX(); x += 4.0D)
						g2.drawLine((int) x, i, (int) x, i);
				}
		}
		AffineTransform savedTransform = g2.getTransform();
		// Elements are drawn in model coordinates; the previous transform is saved so the
		// selection rectangle can be drawn in pixels afterwards.
		g2.transform(this.transform);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				Main.antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		if (this.registry != null) {
			// ensureSorted runs before order is read; drawing front to back in order lets later
			// elements paint over earlier ones.
			this.registry.ensureSorted();
			// After the transform the clip comes back in model space; with no clip the whole
			// content is treated as the area.
			Rectangle2D area = g2.getClipBounds();
			if (area == null)
				area = this.registry.getBounds();
			double left = area.getX();
			double top = area.getY();
			double right = left + area.getWidth();
			double bottom = top + area.getHeight();
			// Four coordinates per element: minX, minY, maxX, maxY
			double[] bounds = this.registry.bounds;
			for (int i = 0; i < this.registry.count; i++) {
				int element = this.registry.order[i];
				int k = element << 2;
				if (this.registry.isVisible(element)) {
					// Only elements whose box overlaps the area are drawn, so a partial repaint
					// skips everything outside it.
					if ((right >= bounds[k]) && (bottom >= bounds[(k + 1)]) && (left <= bounds[(k + 2)])
							&& (top <= bounds[(k + 3)])) {
						int m = this.registry.componentOf(element);
						if (this.componentVisible[m])
							this.components[m].draw(this.registry, element, g2);
					}
				}
			}
		}
		// Restored before the selection rectangle, which is stored in pixels.
		g2.setTransform(savedTransform);
		if (this.selectionArea != null) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2.setColor(AREA_SELECT_COL);
			g2.draw(this.selectionArea);
			// The translucent fill is only added when antialiasing is on.
			if (Main.antialias) {
				g2.setPaint(this.selectionFill);
				g2.fill(this.selectionArea);
			}
		}
	}

	public final void scrollToVisible(double x, double y, double width, double height) {
		// Converts a model rectangle to pixels, rounding outward, before asking Swing to scroll it
		// into view.
		Point2D topLeft = new Point2D.Double(x, y);
		Point2D bottomRight = new Point2D.Double(x + width, y + height);
		this.transform.transform(topLeft, topLeft);
		this.transform.transform(bottomRight, bottomRight);
		scrollRectToVisible(new Rectangle((int) Math.floor(topLeft.getX()),
				(int) Math.floor(topLeft.getY()), (int) Math.ceil(bottomRight.getX() - topLeft.getX()),
				(int) Math.ceil(bottomRight.getY() - topLeft.getY())));
	}

	private void rebuild() {
		// A fresh registry is created before populate runs; registryFor returns it while the
		// template matches.
		this.registry = new TemplateViewRegistry();
		if (this.template != null) {
			// Holding the flag during populate keeps refresh calls made meanwhile from queueing an
			// update.
			this.updating = true;
			ElementView[] elements = this.components;
			int i = elements.length;
			for (int j = 0; j < i; j++) {
				ElementView element = elements[j];
				element.populate(this.template);
			}
			this.updating = false;
			Rectangle2D contentBounds = this.registry.getBounds();
			this.minX = contentBounds.getMinX();
			this.minY = contentBounds.getMinY();
			this.maxX = contentBounds.getMaxX();
			this.maxY = contentBounds.getMaxY();
			if ((getParent() instanceof JViewport)) {
				// Centre the content when it is smaller than the viewport
				Dimension dimension = ((JViewport) getParent()).getExtentSize();
				double visibleWidth = dimension.width / this.scale;
				double visibleHeight = dimension.height / this.scale;
				// Example: an 800-pixel extent at scale 1 with content 0..500 moves minX to -150,
				// so the content starts 150 pixels in.
				if (visibleWidth > this.maxX - this.minX)
					this.minX -= (visibleWidth - this.maxX + this.minX) / 2.0D;
				if (visibleHeight > this.maxY - this.minY)
					this.minY -= (visibleHeight - this.maxY + this.minY) / 2.0D;
			}
		} else {
			this.minY = (this.minX = 0.0D);
			this.maxY = (this.maxX = 1.0D);
		}
		// revalidate picks up the new preferred size; the transform must follow the new extents
		// before repainting.
		revalidate();
		updateTransform();
		repaint();
	}

	public final void setViewBounds(double left, double top, double right, double bottom) {
		// Requires a displayed panel inside a viewport; the cast below would fail otherwise.
		assert (getGraphics() != null);
		assert ((getParent() instanceof JViewport));
		JViewport viewport = (JViewport) getParent();
		Dimension extent = viewport.getExtentSize();
		// hoverIndex refers to the old registry, so hover is cleared before it is replaced.
		setHovered(-1);
		this.registry = new TemplateViewRegistry();
		this.minX = left;
		this.minY = top;
		this.maxX = right;
		this.maxY = bottom;
		if (this.template != null) {
			// The scale is chosen so the requested rectangle fits the extent in both directions.
			this.scale = Math.min(extent.width / (right - left),
					extent.height / (bottom - top));
			this.updating = true;
			ElementView[] elements = this.components;
			int i = elements.length;
			for (int j = 0; j < i; j++) {
				ElementView element = elements[j];
				element.populate(this.template);
			}
			this.updating = false;
			Rectangle2D contentBounds = this.registry.getBounds();
			// The scrollable area is the union of the requested bounds and the content, so
			// scrolling can still reach every element.
			this.minX = Math.min(contentBounds.getMinX(), this.minX);
			this.minY = Math.min(contentBounds.getMinY(), this.minY);
			this.maxX = Math.max(contentBounds.getMaxX(), this.maxX);
			this.maxY = Math.max(contentBounds.getMaxY(), this.maxY);
		}
		// Centres along any axis where the visible area is wider than the union, as in rebuild.
		double visibleWidth = extent.width / this.scale;
		double visibleHeight = extent.height / this.scale;
		if (visibleWidth > this.maxX - this.minX)
			this.minX -= (visibleWidth - this.maxX + this.minX) / 2.0D;
		if (visibleHeight > this.maxY - this.minY)
			this.minY -= (visibleHeight - this.maxY + this.minY) / 2.0D;
		revalidate();
		updateTransform();
		repaint();
		// The viewport is placed so the requested top-left corner sits at its top-left.
		Point2D origin = new Point2D.Double(left, top);
		this.transform.transform(origin, origin);
		// Simple scroll mode for this jump makes the viewport repaint instead of copying pixels
		// drawn at the old scale.
		viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		viewport.setViewPosition(new Point((int) origin.getX(), (int) origin.getY()));
		viewport.setScrollMode(JViewport.BLIT_SCROLL_MODE);
	}

	private void updateTransform() {
		this.transform.setToIdentity();
		// Scale is applied after the translation, so a point at minX maps to pixel 0; e.g. minX
		// -150 at scale 2 puts model x 0 at pixel 300.
		this.transform.scale(this.scale, this.scale);
		this.transform.translate(-this.minX, -this.minY);
	}

	public final AffineTransform getTransform() {
		return this.transform;
	}

	public final int elementAt(double x, double y) {
		// Searches from the last-drawn element backwards, so the one painted on top wins; a cheap
		// box test precedes the view's exact isTouching check.
		this.registry.ensureSorted();
		double[] bounds = this.registry.bounds;
		for (int j = this.registry.count - 1; j >= 0; j--) {
			int i = this.registry.order[j];
			int k = i << 2;
			int m = this.registry.componentOf(i);
			if ((this.componentVisible[m]) && (x >= bounds[k])
					&& (y >= bounds[(k + 1)]) && (x <= bounds[(k + 2)])
					&& (y <= bounds[(k + 3)])) {
				ElementView element = this.components[m];
				if (element.isTouching(this.registry, i, x, y))
					return i;
			}
		}
		return -1;
	}

	/**
	 * Looks only at elements of one component, with a 3-unit model-space tolerance around each
	 * box; componentVisible is not consulted.
	 */
	public final int elementNear(double x, double y, int component) {
		this.registry.ensureSorted();
		double[] bounds = this.registry.bounds;
		for (int j = this.registry.count - 1; j >= 0; j--) {
			int i = this.registry.order[j];
			int k = i << 2;
			if (this.registry.componentOf(i) == component)
				if ((x >= bounds[k] - 3.0D) && (y >= bounds[(k + 1)] - 3.0D)
						&& (x <= bounds[(k + 2)] + 3.0D)
						&& (y <= bounds[(k + 3)] + 3.0D)) {
					ElementView element = this.components[component];
					if (element.isTouching(this.registry, i, x, y))
						return i;
				}
		}
		return -1;
	}

	public final int findElementBetween(double x, double y, int preferred, int fallback) {
		// Tries the preferred component first, then the fallback one.
		int i = elementNear(x, y, preferred);
		// -1 means nothing of the preferred component was near.
		if (i != -1)
			return i;
		return elementNear(x, y, fallback);
	}

	public final int indexOf(Object object, int component) {
		return this.registry.indexOf(object, component);
	}

	public final void selectWithin(double x, double y, double width, double height,
			boolean[] selected) {
		double[] bounds = this.registry.bounds;
		for (int j = this.registry.count - 1; j >= 0; j--) {
			int i = j << 2;
			selected[j] = ((x <= bounds[i]) && (y <= bounds[(i + 1)])
					&& (x + width >= bounds[(i + 2)])
					&& (y + height >= bounds[(i + 3)]));
		}
	}

	public final int getElementCount() {
		// Count and indices below refer to the current registry and change meaning after any
		// rebuild.
		return this.registry.count;
	}

	public final Object getElement(int index) {
		return this.registry.elements[index];
	}

	public final int getKind(int index) {
		return this.registry.componentOf(index);
	}

	public final boolean isSelected(int index) {
		return this.registry.isSelected(index);
	}

	public final void setSelected(int index, boolean selected) {
		// Only an actual change triggers a repaint.
		if (this.registry.isSelected(index) != selected) {
			this.registry.setSelected(index, selected);
			repaintElement(index);
		}
	}

	public final void setHovered(int index) {
		if (this.hoverIndex != index) {
			// The old element is unhovered before the new one is set, so at most one element
			// carries hover.
			if (this.hoverIndex >= 0)
				this.components[this.registry.componentOf(this.hoverIndex)].setHover(this.registry, this.hoverIndex, false);
			this.hoverIndex = index;
			if (this.hoverIndex >= 0)
				this.components[this.registry.componentOf(this.hoverIndex)].setHover(this.registry, this.hoverIndex, true);
		}
	}

	public final void repaintElement(int index) {
		// index must be below the registry count.
		assert (index < this.registry.count);
		double[] bounds = this.registry.bounds;
		int i = index << 2;
		double x = bounds[i];
		double y = bounds[(i + 1)];
		double width = bounds[(i + 2)] - bounds[i];
		double height = bounds[(i + 3)] - bounds[(i + 1)];
		Point2D topLeft = new Point2D.Double(x, y);
		Point2D bottomRight = new Point2D.Double(x + width, y + height);
		this.transform.transform(topLeft, topLeft);
		this.transform.transform(bottomRight, bottomRight);
		// Width is measured from the floored left edge, so the ceiling covers the rounded-off
		// part: topLeft 10.6 and bottomRight 20.2 repaint x 10 with width 11.
		repaint((int) Math.floor(topLeft.getX()), (int) Math.floor(topLeft.getY()),
				(int) Math.ceil(bottomRight.getX() - Math.floor(topLeft.getX())),
				(int) Math.ceil(bottomRight.getY() - Math.floor(topLeft.getY())));
	}

	public final Rectangle2D getContentBounds() {
		return this.registry.getBounds();
	}

	@Override
	public void print(Graphics g) {
		paintComponent(g);
	}

	@Override
	public Dimension getPreferredSize() {
		// Model extent times scale, rounded up: content 0..500 at scale 1.5 gives 750 pixels.
		return new Dimension((int) Math.ceil((this.maxX - this.minX) * this.scale),
				(int) Math.ceil((this.maxY - this.minY) * this.scale));
	}

	public final void showExportDialog(Translator translator) {
		ExportDialog dialog = new TemplateViewExporter(this, translator);
		Properties defaults = new Properties();
		// The export dialog starts with portrait orientation for PostScript output.
		defaults.setProperty(PSGraphics2D.ORIENTATION, "Portrait");
		dialog.setProperties(defaults);
		dialog.showDialog(this, "Export MSC", "export");
	}

	public final void showDefaultExportDialog() {
		// Uses EmptyTranslator for the dialog when no translator is given.
		showExportDialog(new EmptyTranslator());
	}

	public static Template getTemplate(TemplateView view) {
		return view.template;
	}

	public static double getMinX(TemplateView view) {
		return view.minX;
	}

	public static double getMinY(TemplateView view) {
		return view.minY;
	}

	public static double getMaxX(TemplateView view) {
		return view.maxX;
	}

	public static double getMaxY(TemplateView view) {
		return view.maxY;
	}

	/**
	 * The extent setters change fields only; the drawing transform follows them only after
	 * refreshTransform.
	 */
	public static void setMinX(TemplateView view, double value) {
		view.minX = value;
	}

	public static void setMinY(TemplateView view, double value) {
		view.minY = value;
	}

	public static void setMaxX(TemplateView view, double value) {
		view.maxX = value;
	}

	public static void setMaxY(TemplateView view, double value) {
		view.maxY = value;
	}

	/**
	 * Ends the update that refresh scheduled, so the next refresh schedules another one.
	 */
	public static void finishUpdate(TemplateView view, boolean updating) {
		view.updating = updating;
	}

	public static void refreshTransform(TemplateView view) {
		view.updateTransform();
	}
}
