/*
 * Draws red underlines under error ranges in a jEdit text area and serves each range's detail as a
 * tooltip, passing both painting and tooltips on to a wrapped highlight as well. Each
 * PositionException in the list is read as a character range, with getLine giving the start offset
 * and getColumn the end offset. init must run before setHighlights or painting, because it stores
 * the text area and the line height they use.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaPainter.Highlight;

final class HighlightPainter implements Highlight {
  private JEditTextArea textArea;
  private Highlight delegate;
  private Vector highlights;
  private int lineHeight;

  public final void init(JEditTextArea textarea, Highlight highlight) {
    this.textArea = textarea;
    this.delegate = highlight;
    this.lineHeight = textarea.getPainter().getFontMetrics().getHeight();
  }

  /**
   * Skips the repaint when the old and new lists are both null; otherwise it swaps in the new list
   * and repaints.
   */
  public final void setHighlights(Vector vector) {
    if (this.highlights != null || vector != null) {
      this.highlights = vector;
      this.textArea.repaint();
    }
  }

  public final void paintHighlight(Graphics graphics, int line, int y) {
    if (this.highlights != null) {
      int lineStart = this.textArea.getLineStartOffset(line);
      int lineEnd = this.textArea.getLineEndOffset(line);
      Iterator iterator = this.highlights.iterator();

      while (iterator.hasNext()) {
        PositionException error;
        // A range overlaps this line when it ends at or after the line start and starts at or
        // before the line end; for a line spanning offsets 100 to 140 and a range 90 to 120, the
        // underline runs from column 0 to column 20.
        if ((error = (PositionException) iterator.next()).getColumn() >= lineStart && error.getLine() <= lineEnd) {
          int startOffset = Math.max(lineStart, error.getLine()) - lineStart;
          int endOffset = Math.min(lineEnd, error.getColumn()) - lineStart;
          int x1 = this.textArea.offsetToX(line, startOffset);
          int x2 = this.textArea.offsetToX(line, endOffset);
          graphics.setColor(Color.RED);
          // The line is drawn one text-line height below y.
          graphics.drawLine(x1, y + this.lineHeight, x2, y + this.lineHeight);
        }
      }
    }

    if (this.delegate != null) {
      this.delegate.paintHighlight(graphics, line, y);
    }
  }

  public final String getToolTipText(MouseEvent mouseevent) {
    if (this.highlights != null) {
      int offset = this.textArea.xyToOffset(mouseevent.getX(), mouseevent.getY());
      Iterator iterator = this.highlights.iterator();

      while (iterator.hasNext()) {
        PositionException error;
        // The first range containing the mouse offset, inclusive at both ends, supplies the
        // tooltip.
        if ((error = (PositionException) iterator.next()).getLine() <= offset && offset <= error.getColumn()) {
          return error.getDetail();
        }
      }
    }

    if (this.delegate != null) {
      return this.delegate.getToolTipText(mouseevent);
    }
    return null;
  }
}
