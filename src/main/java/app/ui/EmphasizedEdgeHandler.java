/*
 * Edge view that marks at most one element as emphasized and repaints it whenever the emphasis
 * moves.
 */
package app.ui;

import com.talvitec.gui.canvas.EdgeViewHandler;
import com.talvitec.gui.canvas.TemplateViewRegistry;
import com.talvitec.model.core2.Element;

public final class EmphasizedEdgeHandler
        extends EdgeViewHandler {

  private Element emphasized;

  public EmphasizedEdgeHandler(int or) {
    super(8, -1, -1, -1, -1, -1,
            -1, -1
    );
  }

  @Override
  public final boolean isEmphasized(Element node) {
    return node == emphasized;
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

  public final void setEmphasized(Element node) {
    // The old element is repainted before the switch and the new one after, so both change on
    // screen; passing null clears the emphasis, and setting the same element does nothing.
    if (emphasized != node) {
      updateView();
      emphasized = node;
      updateView();
    }
  }
}
