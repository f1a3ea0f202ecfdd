/*
 * State view that paints at most one emphasized location in EMPH_COL, while all other locations
 * keep the inherited colour.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateViewRegistry;
import com.talvitec.model.core2.Element;

import java.awt.Color;

public final class EmphasizedStateHandler
        extends StateViewHandler {

  private Element emphasized = null;

  public EmphasizedStateHandler(int or) {
    super(10, -1, -1);
  }

  @Override
  protected final Color getColor(TemplateViewRegistry registry, int id, Color col) {
    return registry.getElement(id) == emphasized ? EMPH_COL : super.getColor(registry, id, col);
  }

  private void updateView() {
    TemplateViewRegistry registry;

    if (emphasized != null) {
      registry = getRegistry(emphasized);
      if (registry != null) {
        view.repaintElement(registry.indexOf(emphasized, type));
      }
    }
  }

  /**
   * The old element is repainted before the switch and the new one after, so each redraw sees the
   * right colour; an element with no registry is not repainted.
   */
  public final void setEmphasized(Element node) {
    if (emphasized != node) {
      updateView();
      emphasized = node;
      updateView();
    }
  }
}
