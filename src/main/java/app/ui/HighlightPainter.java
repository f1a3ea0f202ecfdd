package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaPainter.Highlight;

/**
 * Underlines error ranges in red and shows their detail as a tooltip, then passes both calls on to
 * any wrapped highlight.
 */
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
   * When both old and new are null there is nothing to repaint.
   */
  public final void setHighlights(Vector vector) {
    if (this.highlights != null || vector != null) {
      this.highlights = vector;
      this.textArea.repaint();
    }
  }

  /**
   * Here getLine() is used as the start offset and getColumn() as the end offset.
   */
  public final void paintHighlight(Graphics graphics, int i, int j) {
    if (this.highlights != null) {
      int k = this.textArea.getLineStartOffset(i);
      int l = this.textArea.getLineEndOffset(i);
      Iterator iterator = this.highlights.iterator();

      while (iterator.hasNext()) {
        PositionException positionexception;
        // Only ranges that overlap this line are drawn, clipped to the line's own start and end.
        if ((positionexception = (PositionException) iterator.next()).getColumn() >= k && positionexception.getLine() <= l) {
          int i1 = Math.max(k, positionexception.getLine()) - k;
          int j1 = Math.min(l, positionexception.getColumn()) - k;
          int k1 = this.textArea.offsetToX(i, i1);
          int l1 = this.textArea.offsetToX(i, j1);
          graphics.setColor(Color.RED);
          // The underline is drawn one font height below the line's top y.
          graphics.drawLine(k1, j + this.lineHeight, l1, j + this.lineHeight);
        }
      }
    }

    if (this.delegate != null) {
      this.delegate.paintHighlight(graphics, i, j);
    }
  }

  public final String getToolTipText(MouseEvent mouseevent) {
    if (this.highlights != null) {
      int i = this.textArea.xyToOffset(mouseevent.getX(), mouseevent.getY());
      Iterator iterator = this.highlights.iterator();

      while (iterator.hasNext()) {
        PositionException positionexception;
        // The first range containing the offset wins, with both ends inclusive.
        if ((positionexception = (PositionException) iterator.next()).getLine() <= i && i <= positionexception.getColumn()) {
          return positionexception.getDetail();
        }
      }
    }

    if (this.delegate != null) {
      return this.delegate.getToolTipText(mouseevent);
    }
    return null;
  }
}
