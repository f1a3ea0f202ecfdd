/*
 * Canvas view whose tooltips come from the owning TemplateEditor, which looks up the element under
 * the mouse.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateView;

import java.awt.event.MouseEvent;

final class TemplateCanvasView extends TemplateView {
  private TemplateEditor editor;

  TemplateCanvasView(TemplateEditor editor, ElementView[] views) {
    super(views);
    this.editor = editor;
  }

  public final String getToolTipText(MouseEvent event) {
    return this.editor.getToolTipText(event);
  }
}
