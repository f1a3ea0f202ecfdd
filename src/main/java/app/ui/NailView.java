/*
 * Draws nails as circles of radius 5 around their position and uses the same circle for hit tests;
 * nails start hidden.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateViewRegistry;
import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class NailView extends AbstractElementView {
  
  public NailView(final int order) { super(order); }
  
  protected boolean isVisibleByDefault() { return false; }
  
  protected void registerBounds(final TemplateViewRegistry registry, final Element nail, final int index) {
    // The bounds extend one pixel past the circle on each side. For example, a nail at (100,50)
    // gives posX 95 and posY 45, so its bounds run from (94,44) to (106,56).
    final double posX = getPosX(nail) - 5, posY = getPosY(nail) - 5;
    registry.setBounds(index, posX - 1.0, posY - 1.0,
          posX + 10.0 + 1.0, posY + 10.0 + 1.0);
  }
  
  public void draw(final TemplateViewRegistry registry, final int index, final Graphics2D g2d) {
    Element nail = (Element)registry.getElement(index);
    int posX = getPosX(nail), posY = getPosY(nail);
    
    // The fill follows selection and hover through getColor, while the outline is always drawn in
    // NAIL_COL on top of it.
    g2d.setColor(getColor(registry, index, NAIL_FILL_COL));
    g2d.fillOval((int)(posX - 5.0), (int)(posY - 5.0),
             10, 10);
    
    g2d.setColor(NAIL_COL);
    g2d.drawArc((int)(posX - 5.0), (int)(posY - 5.0),
             10, 10, 0, 360);
    
  }
  
  public boolean isTouching(final TemplateViewRegistry registry, final int index, final double x, final double y) {
    final Element nail = (Element)registry.getElement(index);
    final double dx = x - getPosX(nail), dy = y - getPosY(nail);
    // Compares the squared distance with 25, which avoids a square root. For a nail at (100,50),
    // the point (103,54) gives 9+16=25, so it still counts as touching.
    return dx * dx + dy * dy <= 25.0;
  }
  
  public void setHover(final TemplateViewRegistry registry, final int index, final boolean hover) {
    registry.setHovered(index, hover);
    view.repaintElement(index);
  }
  
}
