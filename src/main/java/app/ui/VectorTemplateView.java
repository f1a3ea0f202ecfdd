/*
 * Template view whose getGraphics returns the supplied VectorGraphics, so callers draw into that
 * vector output rather than into the component's own graphics.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateView;

import java.awt.Graphics;

import org.freehep.graphics2d.VectorGraphics;

public final class VectorTemplateView extends TemplateView {

  private VectorGraphics graphics;

  public VectorTemplateView(ElementView[] views, VectorGraphics graphics) {
    super(views);
    this.graphics = graphics;
  }

  @Override
  public final Graphics getGraphics() {
    return graphics;
  }
}
