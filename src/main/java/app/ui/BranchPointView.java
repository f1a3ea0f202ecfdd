/*
 * Tracks a template's branch points on the canvas. populate adds each one through
 * BranchPointVisitor. register and unregister attach or detach the inherited listener on the
 * "#branchpoint" element and on its "x" and "y" properties.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateViewRegistry;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

public final class BranchPointView extends StateViewHandler {
  
  public BranchPointView(final int order) {
    super(10, 2, 1);
    radius = 5;
    size = 10;
  }

  public final void populate(final Template template) {
     template.acceptSafe(new BranchPointVisitor(this));
  }
  
  public final void register(final Element node) {
    final Element branchpoint = (Element)node.getPropertyValue("#branchpoint");
    // The listener goes on the element itself and on both coordinate properties; unregister must
    // detach the same three.
    branchpoint.addListener(listener);
    branchpoint.getProperty("x").addListener(listener);
    branchpoint.getProperty("y").addListener(listener);
  }
  
  public final void unregister(final Element node) {
    final Element branchpoint = (Element)node.getPropertyValue("#branchpoint");
    branchpoint.removeListener(listener);
    branchpoint.getProperty("x").removeListener(listener);
    branchpoint.getProperty("y").removeListener(listener);
  }
  
  public final void setHover(final TemplateViewRegistry registry, final int index, final boolean hover) {
    // Hovering only sets the registry flag and repaints that one index.
    registry.setHovered(index, hover);
    view.repaintElement(index);
  }
  
}
