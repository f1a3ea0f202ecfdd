package app.ui;

import com.talvitec.model.system.GanttBar;
import com.talvitec.model.system.GanttChart;
import com.talvitec.model.system.GanttRow;
import com.talvitec.model.system.concrete.Limit;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Arc2D;
import java.math.BigDecimal;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The GanttPanel class draws an actual Gantt chart from a
 * {@link app.ui.GanttModel GanttModel}.
 */
final public class GanttPanel extends JPanel implements MouseWheelListener {
  /** Pixels per time unit at current zoom level */
  private Double scale = 30.0;
  /** Height of texts. */
  private int textHeight = 0;
  /** Width of longest task name. */
  private int labelWidth = 0;
  /** Color of "<" and ">" markers. */
  private static Color markerColor = Color.LIGHT_GRAY;
  /** Width of task name column. */
  int chartOffset = 0;
  /** Height of bars. */
  private int barHeight = 0;
  /** A reference to the scrollbar on the scroll pane. */
  private JScrollBar scrollBar;
  /** The bars tooltip */
  String tooltipText;
  /** The tooltips popup menu */
  private JPanel tooltipPanel = new JPanel();
  /**
   * Shown on a left-button press by the mouse handler and hidden on release; holds tooltipLabel
   * inside tooltipPanel.
   */
  JPopupMenu tooltipMenu = new JPopupMenu();
  JLabel tooltipLabel = new JLabel("", SwingConstants.CENTER);

  // Localisation
  private static ResourceBundle bundle;
  static {
    // Loaded once per class; a missing bundle throws during class initialisation, so no panel can
    // be created.
    bundle = ResourceBundle.getBundle("locale.Simulator");
  }
  /** The Gantt chart to draw. */
  GanttChart chart;
  /** The Gantt chart model. */
  private GanttModel model;
  /** Keeps track of drag motion. */
  Point lastMousePoint = new Point(0, 0);
  /** Handler for mouse actions. */
  private final MouseInputAdapter mouseHandler = new GanttMouseHandler(this);
  /** Popup menu. */
  JPopupMenu contextMenu;

  /**
   * @param model the model of the Gantt chart
   * @param scrollBar reference to the scroll bar
   */
  public GanttPanel(GanttModel model, JScrollBar scrollBar) {

    super();
    // Painting and refreshChart read the model without checks, so a null model is rejected here.
    if (model == null)
      throw new IllegalArgumentException("gantt model must be non null");
    this.model = model;
    labelWidth = 0;
    setAutoscrolls(true);
    setBackground(Color.white);

    // Create and fill the context menu
    contextMenu = new JPopupMenu();

    JMenuItem zoomItem = new JMenuItem(bundle.getString("ptdp_zoomIn"));
    contextMenu.add(zoomItem);
    JMenuItem zoomOutItem = new JMenuItem(bundle.getString("ptdp_zoomOut"));
    contextMenu.add(zoomOutItem);
    contextMenu.addSeparator();
    JMenuItem exportItem = new JMenuItem(bundle.getString("ptdp_export"));
    contextMenu.add(exportItem);

    // add the action listeners
    zoomItem.addActionListener(new ZoomInListener(this));
    zoomOutItem.addActionListener(new ZoomOutListener(this));
    exportItem.addActionListener(new ExportActionListener(this));

    // Create and fill the tooltip command menu
    tooltipPanel.add(tooltipLabel);
    tooltipMenu.add(tooltipPanel);

    addMouseListener(mouseHandler);
    addMouseMotionListener(mouseHandler);
    addMouseWheelListener(this);

    // The scroll bar's unit increment is tied to one time unit at the current scale in updateSize.
    this.scrollBar = scrollBar;
  }

  /**
   * Inverse of timeToPixels without truncation: at scale 30, 45 px gives 1.5.
   */
  Double pixelsToTime(int x) {
    return x / scale;
  }
  /**
   * Truncates toward zero: at scale 30, time 2.5 gives 75 px and 0.01 gives 0.
   */
  private int timeToPixels(Double t) {
    return (int) (t * scale);
  }
  private int scaleToPixels(int t) {
    return (int) (t * scale);
  }

  /**
   * Draws the GanttChart on the screen.
   * The bars are drawn to the right of the label column.
   * @param g The graphics context.
   * @param alloc The allocation.
   */
  void paintChart(Graphics2D g, Rectangle alloc) {
    // Text height comes from a fixed string, so it is set even when the chart has no rows.
    String labelsTest = "DUMMY"; // Just to compute text height
    Rectangle ab = new Rectangle();

    int xStart = 0, rowHeight, yStart;

    // Get the height of text.
    textHeight = (int) g.getFontMetrics().getStringBounds(labelsTest, g).getHeight();

    // For each row
    for (int i = 0; i < chart.noOfRows(); i++) {
      GanttRow row = chart.getRow(i);
      String label = row.label;

      // Calculate text width
      int t = (int) g.getFontMetrics().getStringBounds(label, g).getWidth();

      // Calculate text height
      textHeight = (int) g.getFontMetrics().getStringBounds(label, g).getHeight();

      // Find max text width
      labelWidth = Math.max(labelWidth, t);

      // Draw label
      g.setColor(Color.black);

      int labelXStart = 5 + 3;   // Indentation
      xStart = labelXStart;
      // Label baselines start at 34 and step by textHeight + 3; with textHeight 15, row 1 sits at
      // 52.
      int labelYStart = 34 + i * (textHeight + 3);

      g.drawString(label, labelXStart, labelYStart);
      // The first label below the clip is still drawn before stopping; labelWidth only grows and
      // only covers rows reached so far.
      if ( labelYStart > alloc.getMaxY() ) //@ draw only visible rows
        break;
    }

    // Draw chart starting at X base
    chartOffset = 5 + labelWidth + 5;

    // Bars are as tall as the text so each bar lines up with its label row.
    barHeight = textHeight;

    // height for each row
    rowHeight = barHeight + 3;

    // Draw time ruler
    drawTimeRuler(g, chartOffset, alloc);

    // For each row
    for (int x = 0; x < chart.noOfRows(); x++) {
      GanttRow row = chart.getRow(x);
      String label = row.label;

      // Set alpha channel
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
      // For each bar
      for (int i = 0; i < row.noOfBars(); i++) {
        GanttBar bar = row.getFromNum(i);

        // Compute color
        Color c;
        // Value 0 is red and 1 is green; every other value gets a hue spread out by a multiplier.
        if ((short)bar.value == 0)
          c = Color.red;
        else if ((short)bar.value == 1)
          c = Color.green;
        else {
          float f;
          int y = (short) bar.value;
          // Negative shorts map to 32769..65536, keeping them apart from non-negative values; -1
          // gives 32769.
          if (y < 0)
            y = 32768 - y;
          // Value 2 gives (6 * 7589 + 65535) % 65536 = 45533, hue about 0.695. The largest y,
          // 65536, keeps the product below Integer.MAX_VALUE.
          y = (y + 4) * 7589 + 65535;
          y = y % 65536;
          f = y / 65536.0f;
          c = new Color(Color.HSBtoRGB(f, 0.9f, 1.0f));
        }
        g.setColor(c);

        // An unbounded start is drawn from the chart's left edge.
        if (bar.fromTime.isUnbounded())
          xStart = chartOffset + 5;
        else
          xStart = chartOffset + 5 + timeToPixels(bar.fromTime.getDoubleValue());

        // A bar's bottom is 37 + row * rowHeight, three pixels below its label baseline;
        // textHeight 15 puts row 0 at 22..37.
        yStart = 37 - barHeight + x * rowHeight;
        int yMiddle = yStart + barHeight / 2;

        if (yStart > alloc.getMaxY()) //@ draw only visible rows
          break;

        // Save pixel Start and Stop coordinates for mouse operations
        bar.xStart = xStart;
        bar.yStart = yStart;
        bar.yStop = yStart + barHeight;

        // An open end is filled to the panel's right edge, then clipped to alloc so only the
        // visible part is painted.
        if (bar.toTime.isUnbounded()) {
          // Create rectangle clipped to visible part
          g.fill(new Rectangle(xStart, yStart, getWidth(), barHeight).createIntersection(alloc));

          // Draw start marker
          drawMarker(g, xStart - 3, yMiddle - 3, bar.fromTime.isStrict(), alloc);
        }
        else {
          // The stop pixel comes from the duration, subtracted in BigDecimal before converting to
          // double.
          bar.xStop = bar.xStart + timeToPixels(
              Double.valueOf(bar.toTime.getValue().subtract(bar.fromTime.getValue()).doubleValue()));
          // Create rectangle clipped to visible part
          g.fill(new Rectangle(xStart, yStart,
              timeToPixels(Double.valueOf(bar.toTime.getValue().subtract(bar.fromTime.getValue()).doubleValue())),
              barHeight).createIntersection(alloc));

          // Draw start and stop markers
          drawMarker(g, xStart - 3, yMiddle - 3, bar.fromTime.isStrict(), alloc);
          drawMarker(g, bar.xStop - 3, yMiddle - 3, bar.toTime.isStrict(), alloc);
        }
      }
    }
    // Draw a vertical red line at the model's marked time
    double xStopDouble = chartOffset + 5 + timeToPixels(Double.valueOf(model.maxTime.doubleValue()));
    // Bars use 0.75 alpha; the line uses 0.5 so bars stay visible beneath it.
    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f)); // Transparency
    g.setColor(Color.RED);
    // The line starts at the ruler baseline (y = 20) and runs to the bottom of the clip.
    int y0 = 20;
    int y1 = (int) alloc.getMaxY();
    g.drawLine((int) xStopDouble, y0, (int) xStopDouble, y1);
  }

  /**
   * Draws a marker on a GanttChart bar.
   * If "strict" is true, draw a closed marker, and an open one otherwise.
   * @param g The graphics context
   * @param x X pixel coordinate of marker
   * @param y Y pixel coordinate of marker
   * @param strict Draw closed or open marker
   * @param alloc Drawable area
   */
  private static void drawMarker(Graphics2D g, int x, int y, boolean strict, Rectangle alloc) {
    // Callers pass the bar end minus 3, so the 6x6 marker is centred on it; markers wholly outside
    // alloc plus one marker size are skipped.
    final int markerWidth = 6;
    final int markerHeight = 6;
    // Clip
    if ((alloc.getX() - markerWidth > x)
        || (alloc.getY() - markerHeight > y)
        || (alloc.getX() + alloc.getWidth() + markerWidth < x)
        || (alloc.getY() + alloc.getHeight() + markerHeight < y))
      return;
    // Create marker
    Arc2D.Double a = new Arc2D.Double(x, y, markerWidth, markerHeight, 0, 360, Arc2D.OPEN);
    // A strict bound gets a filled grey disc, a non-strict one a white disc with a grey ring.
    if (strict) {
      g.setColor(markerColor);
      g.fill(a);
      g.setColor(markerColor);
      g.draw(a);
    } else {
      g.setColor(Color.white);
      g.fill(a);
      g.setColor(markerColor);
      g.draw(a);
    }
  }

  /**
   * Draw a ruler displaying time.
   * @param g The graphics context
   * @param chartOffset The chart body offset
   * @param alloc Drawable area
   */
  private void drawTimeRuler(Graphics g, int chartOffset, Rectangle alloc) {
    // The ruler line lies at y = 20 and ticks run from y = 16 to it; labels sit on baseline 18.
    int rulerYStart = 20, rulerYStop = 16;
    int factor = 1;
    int numberWidth = 0;
    int lastNumbersX = 0;
    // Ticks are placed at whole time units from 0 to maxTime - 1.
    int maxTime = maxTimeCeiling();
    String str;

    // Spacing uses the width of the largest number, so no label is wider than the gap.
    numberWidth = (int)g.getFontMetrics().getStringBounds(Integer.toString(maxTime), g).getWidth();
    str = new String();

    // Draw ruler lines

    // Set line color to black
    g.setColor(Color.black);

    // The horizontal ruler and the vertical separator are drawn only when they fall inside the
    // clip.
    if ((rulerYStart >= alloc.y) && (rulerYStart <= alloc.getMaxY()))
      g.drawLine(alloc.x, rulerYStart, (int)alloc.getMaxX(), rulerYStart);
    if ((chartOffset >= alloc.x) && (chartOffset <= alloc.getMaxX()))
      g.drawLine(chartOffset, alloc.y, chartOffset, (int)alloc.getMaxY());

    int x;

    // For each time unit
    for (int i = 0; i < maxTime; i++) {
      // The first tick is always labelled; later ticks only when they clear the previous label, so
      // numberWidth 14 at scale 8 labels every second unit.
      int xStart = chartOffset + 5 + scaleToPixels(i);

      // Skip ticks whose number would overlap the previous one
      if (lastNumbersX == 0 || lastNumbersX + numberWidth <= xStart) {

        if (alloc.intersects(new Rectangle(xStart, rulerYStop, xStart + 1, rulerYStart)))
          g.drawLine(xStart, rulerYStop, xStart, rulerYStart);

        str = Integer.toString(i);
        // A label starts 2 px right of its tick.
        x = (chartOffset + 3 - 1 + scaleToPixels(i * factor)) + 5;
        g.drawString(str, x, rulerYStart - 2);
        lastNumbersX = x;
      }
    }
  }

  /**
   * Computes the size of the whole chart at the current scale.
   */
  final Dimension computePreferredSize() {
    Dimension pref;

    // Height reserves three extra rows for the ruler and a bottom margin.
    int height = (textHeight + 3) * (chart.noOfRows() + 3);

    pref = this.getPreferredSize();

    Limit maxTime;

    // Find max value
    maxTime = chart.maximalNonInfiniteEndTime();

    // Width is the label column, 13 px of gaps, the last finite end in pixels and a 20 px margin:
    // labelWidth 60, end 10, scale 30 gives 393.
    int width;
    // If no max value (empty GanttChart)
    if (maxTime.isUnbounded())
      // Arbitrary size
      width = pref.width + 10;
    else
      width = labelWidth + 5 + 3 + 5 + timeToPixels(Double.valueOf(maxTime.getValue().doubleValue())) + 20;
    return new Dimension(width, height);
  }
  /**
   * Computes the size of the whole chart at the given scale.
   */
  private Dimension computePreferredSizeFor(double trialScale) {
    // Same as computePreferredSize at a trial scale, without changing the panel. The double-to-int
    // cast saturates at Integer.MAX_VALUE, so adding the margins wraps negative; zoomAt tests for
    // that.
    Dimension pref;
    int height = (textHeight + 3) * (chart.noOfRows() + 3);

    pref = this.getPreferredSize();

    Limit maxTime;

    // Find max value
    maxTime = chart.maximalNonInfiniteEndTime();

    // If no max value (empty GanttChart)
    int width;
    if (maxTime.isUnbounded())
      width = pref.width + 10; // Arbitrary size
    else
      width = labelWidth + 5 + 3 + 5 + (int)(trialScale * maxTime.getValue().doubleValue()) + 20;
    return new Dimension(width, height);
  }

  /**
   * Updates the preferred sized of the GanttPanel.
   */
  private void updateSize() {
    setPreferredSize(computePreferredSize());
    // One time unit in pixels, truncated.
    scrollBar.setUnitIncrement(scale.intValue());
    revalidate();
    repaint();
  }

  /**
   * Rounds the last finite end up (7.2 gives 8); no finite end gives 0.
   */
  private int maxTimeCeiling() {
    Limit maxParsedTime = chart.maximalNonInfiniteEndTime();
    return maxParsedTime.getValue() != null
                       ? (int)Math.ceil(maxParsedTime.getValue().doubleValue())
                       : 0;
  }

  /**
   * Zoom in and zoom out share the factor 1.7, so one step undoes the other unless a clamp
   * applied.
   */
  public final void zoomIn() {
    zoom(true, 1.7);
  }

  public final void zoomOut() {
    zoom(false, 1.7);
  }

  public final void fitToWidth() {
    // The parent must be a JViewport; the cast fails otherwise.
    JViewport vp = (JViewport) getParent();
    scale = scaleForWidth(vp.getWidth());
    updateSize();
  }

  /** Zooms GanttPanel at center of view */
  private void zoom(boolean zoomIn, double f) {
    JViewport vp = (JViewport) getParent();
    // The anchor is the centre of the visible part, or of the panel if it is narrower than the
    // view.
    double currentTime = vp.getViewPosition().getX() + Math.min((int)getPreferredSize().getWidth(), vp.getWidth())/2;
    zoomAt(zoomIn, f, (int) currentTime);
  }

  /** Zoom GanttPanel at a given position */
  private void zoomAt(boolean zoomIn, double f, int atXCoord) {
    final int tooltipMargin = 5;
    JViewport vp = (JViewport) getParent();
    double scrollToWidth = 0;
    // Time under the anchor, using the same labelWidth + 15 origin as the bars; it is kept under
    // the anchor across the zoom.
    double currentTime = pixelsToTime(atXCoord - tooltipMargin - labelWidth - 5 - 5);
    // The anchor's distance from the view's left edge, restored after the zoom.
    int offset = atXCoord - (int)vp.getViewPosition().getX();
    // Adjust scale according to zoom factor
    double newScale;
    if (zoomIn) {
      newScale = scale * f;
      // Fall back to the widest chart when the scale overflows
      if ((newScale < scale) || computePreferredSizeFor(newScale).getWidth() < 0.0) {
        scale = scaleForWidth(Integer.MAX_VALUE - 1000);
      } else {
        scale = newScale;
      }
    }
    else {
      newScale = scale / f;
      // Enforce width of GanttPanel is larger than viewport
      scrollToWidth = computePreferredSizeFor(newScale).getWidth();
      if (scrollToWidth < vp.getWidth()) {
        scale = scaleForWidth(vp.getWidth());
      } else {
        scale = newScale;
      }
    }
    Point p;
    int x = timeToPixels(currentTime) + tooltipMargin + labelWidth + 5 + 5;
    int y = (int)vp.getViewPosition().getY();
    // Enforce left bound of view inside GanttPanel
    x = Math.min(x - offset, (int)computePreferredSizeFor(newScale).getWidth() - vp.getWidth());
    x = Math.max(x, 0);
    p = new Point(x, y);
    updateSize();
    // Deferred so the view moves after the layout queued by revalidate applies the new size.
    SwingUtilities.invokeLater(new ScrollToPositionTask(this, vp, p));
  }

  /** Computes the appropriate zoom for GanttPanel to fill the width */
  private double scaleForWidth(int width) {
    final int margin = 4; // Small margin
    // Usable width per time unit: width 800, labelWidth 60 and end 10 give (800 - 97) / 10 = 70.3.
    // Before time passes there is no unit to fill the width with, and the scale stays.
    int ww = width - 5 - labelWidth - 5 - 3 - 20 - margin; 
    return maxTimeCeiling() == 0 ? scale : (double)ww / maxTimeCeiling();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void paintComponent(Graphics g1) {
    super.paintComponent(g1);

    Graphics2D g = (Graphics2D) g1;
    // The chart is re-read on every paint, so a new chart in the model shows without refreshChart.
    chart = model.getChart();
    Rectangle rect;

    // Nothing is painted when there is no clip.
    if ((rect = g1.getClipBounds()) != null)
      paintChart(g, rect);
  }

  /**
   * Updates the Gantt chart and repaints the panel.
   */
  public final void refreshChart() {
    // Reset so labelWidth reflects only the new chart's labels after the next paint.
    labelWidth = 0;

    chart = model.getChart();

    // Update panel width / height
    updateSize();

    // Pixel position of the model's marked time
    double time = timeToPixels(Double.valueOf(model.maxTime.doubleValue())) + chartOffset + 5;
    JViewport vp = (JViewport) getParent();
    double cw = vp.getExtentSize().getWidth();
    double xStart = vp.getViewPosition().getX();
    double yStart = vp.getViewPosition().getY();

    // Scroll target
    int dist = 0;

    // With no time marked the target is the chart's start
    if (model.maxTime.compareTo(BigDecimal.ZERO) != 0) {
      // Offset that puts the marked time at the centre of the view, or 0 when it lies in the
      // first half view.
      dist = (int) Math.max(0, time - (cw / 2));
    }
    if (time < xStart || time > xStart + cw) {
      // Scroll the marked time into view
      vp.setViewPosition(new Point(dist, (int) yStart));
    }

    repaint();
  }

  /**
   * Sets the Gantt chart model.
   * @param model The Gantt chart model
   */
  public final void setModel(GanttModel model) {
    this.model = model;
  }

  /**
   * Zooms or pans the panel.
   */
  @Override
  public final void mouseWheelMoved(MouseWheelEvent mwe) {
    // Zoom
    int n;
    JViewport vp = (JViewport)  getParent();

    // Ctrl zooms at the cursor x, one 1.7 step per event regardless of rotation size.
    if (mwe.isControlDown()) {
      // Zoom out
      if ((n = mwe.getWheelRotation()) > 0)
        zoomAt(false, 1.7f, mwe.getX());
      // Zoom in
      else if (n < 0)
        zoomAt(true, 1.7f, mwe.getX());
    }
    // Pan horizontally
    else if (mwe.isAltDown()) {
      Point p = vp.getViewPosition();
      final int j = 3;
      // Each wheel notch moves 3 × scroll amount pixels.
      p.x += j*mwe.getScrollAmount()*mwe.getWheelRotation();
      // Clamped to [0, preferred width - view width]; max is applied last, so a panel narrower
      // than the view gives 0.
      p.x = Math.min((int) (getPreferredSize().getWidth() - vp.getWidth()), p.x);
      p.x = Math.max(p.x, 0);
      vp.setViewPosition(p);
    }
    // Pan vertically
    else {
      Point p = vp.getViewPosition();
      final int j = 3;
      p.y += j*mwe.getScrollAmount()*mwe.getWheelRotation();
      p.y = Math.min((int) (getPreferredSize().getHeight() - vp.getHeight()), p.y);
      p.y = Math.max(p.y, 0);
      vp.setViewPosition(p);
    }
  }

}
