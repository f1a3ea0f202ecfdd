/*
 * Contract for one kind of drawable template element. register and unregister tie it to a view and
 * a document, and populate loads a template's elements, while draw, isTouching and setHover act on
 * the element at a registry position.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateView;
import com.talvitec.gui.canvas.TemplateViewRegistry;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Template;

import java.awt.Graphics2D;

public interface ElementView {

  public void register(TemplateView view, int pos, Document decl);

  public void unregister(Document template);

  public void populate(Template template);

  public void draw(TemplateViewRegistry registry, int pos, Graphics2D g);

  public boolean isTouching(TemplateViewRegistry registry, int pos, double x, double y);

  public void setHover(TemplateViewRegistry registry, int pos, boolean hover);
}
