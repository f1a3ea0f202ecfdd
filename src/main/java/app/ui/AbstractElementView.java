/*
 * Base for canvas views of template elements. It finds the registry for an element's template, and
 * it adds, removes and updates the element's entry there. Subclasses supply the model listeners,
 * bounds, drawing, hit tests and hover. The view, element type and order are set by
 * register(TemplateView,int,Document), which must run before add, remove, update or hoverRelated,
 * because those methods dereference view. Add, remove and update each call view.refresh() before
 * they touch an entry, and they repaint by registry index.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateView;
import com.talvitec.gui.canvas.TemplateViewRegistry;
import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class AbstractElementView implements Constants, ElementView {

  protected TemplateView view;
  protected int type;
  protected int order;
  
  public AbstractElementView(final int order) {
    this.order = order;
  }
  
  public void register(final TemplateView view, final int type, final Document doc) {
    this.view = view;
    this.type = type;
    // view and type are stored before the subclass hook runs, because add, remove and update read
    // them.
    register((Element)doc.getPropertyValue("#template"));
  }
  
  public void unregister(final Document doc) {
    unregister((Element)doc.getPropertyValue("#template"));
  }
  
  protected boolean hasFlag(final Element elm, final String prop)
  {
    final Object value = elm.getPropertyValue(prop);
    // A missing property counts as false; a value that is not a Boolean throws ClassCastException.
    if(value != null && ((Boolean)value).booleanValue()) return true;
    else return false;
  }
  
  protected Color getColor(final TemplateViewRegistry registry, final int index, final Color fill) {
    // Selection wins over highlight and hover: a selected element gets SELECTED_COL whatever its
    // fill, while a highlighted or hovered one gets a brighter version of the fill.
    if(registry.isSelected(index)) return SELECTED_COL;
    else if(registry.isHighlighted(index)) return fill.brighter();
    else if(registry.isHovered(index)) return fill.brighter();
    else return fill;
  }
  
  protected boolean isVisibleByDefault() { return true; }

  protected void add(final Element originalElement) {
    Element element = originalElement;
    final TemplateViewRegistry registry = getRegistry(element);
    if(registry != null) {
      view.refresh();
      // The new entry's index keys its bounds and visibility, and both are set before the repaint
      // so that the repaint covers the new bounds.
      final int index = registry.addElement(element, type, order);
      registerBounds(registry, element , index);
      registry.setVisible(index, isVisibleByDefault());
      view.repaintElement(index);
    }
  }
  
  protected void remove(final Element originalElement) {
    Element element = originalElement;
 		final TemplateViewRegistry registry;
    if((registry = getRegistry(element)) != null) {
      final int index;
      if((index = registry.indexOf(element, type)) >= 0) {
        view.refresh();
				// The hover is reset with -1 and the old area is repainted while the index is
				// still valid; removeElement comes last.
				if(registry.isHovered(index)) {
					view.setHovered(-1);
				}
				view.repaintElement(index);
        registry.removeElement(index);
      }
    }
  }

  protected void update(final Element originalElement) {
    Element element = originalElement;
    final TemplateViewRegistry registry;
    if((registry = getRegistry(element)) != null) {
      final int index;
      if((index = registry.indexOf(element, type)) >= 0) {
        view.refresh();
        // Repainting both before and after registerBounds covers the old area and the new one when
        // the element moves.
        view.repaintElement(index);
        registerBounds(registry, element , index);
        view.repaintElement(index);
      }
    }
  }
  
  protected void hoverRelated(final int hoverRelated, final Element originalElement, final boolean hover) {
    Element element = originalElement;
    final TemplateViewRegistry registry;
    if((registry = getRegistry(element)) != null) {
      final int index;
      // Looks the entry up under the given type rather than this view's own type, so one view can
      // highlight an element of another type.
      if((index = registry.indexOf(element, hoverRelated)) >= 0) {
        registry.setHighlighted(index, hover);
        view.repaintElement(index);
      }
    }
  }
  
  protected TemplateViewRegistry getRegistry(final Element element)
  {
    // A null element gives a null registry, which each caller treats as nothing to do.
    if(element != null) return view.registryFor(element.getTemplate());
    else return null;
  }
  
  protected int getPosX(final Element nail) { return nail.getX(); }
  protected int getPosY(final Element nail) { return nail.getY(); }
  
  protected abstract void register(final Element template);
  protected abstract void unregister(final Element template);
  
  protected abstract void registerBounds(final TemplateViewRegistry registry, final Element element, final int index);
  
  public abstract void draw(final TemplateViewRegistry registry, final int index, final Graphics2D g2d);
  public abstract boolean isTouching(final TemplateViewRegistry registry, final int index, final double x, final double y);
  public abstract void setHover(final TemplateViewRegistry registry, final int index, final boolean hover);

}
