/*
 * Draws a text property on the template canvas, split at line breaks, with any character ranges
 * listed in its errors vector underlined in red, and supplies hit testing and bounds to match. The
 * text property lives under textKey in a child element stored at childKey; register attaches
 * listeners that call add, remove and update on this view, and unregister detaches the same
 * listener objects. Drawing, hit testing and bounds all space lines by the font's ascent alone, so
 * the three agree on where each line sits.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.canvas.TemplateViewRegistry;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.Vector;

public class ErrorTextView extends AbstractElementView {
    /**
     * The listeners are kept in fields so unregister removes exactly the objects register added.
     */
    private EventListener insertListener = new ErrorInsertListener(this);
    private EventListener changeListener = new ValueChangeListener(this);
    private EventListener errorListener = new PropertyUpdateListener(this);
    protected String textKey;
    private String childKey;
    /**
     * View kind passed to hoverRelated; distinct from the kind given to the superclass
     * constructor.
     */
    private int kind;

    @Override
    protected void add(Element element) {
        // Null elements and properties with empty text are never passed on to the base add.
        if (element == null || getText((Property) element).length() <= 0) {
            return;
        }
        super.add(element);
    }

    public ErrorTextView(int kind, String childKey, String textKey, int viewKind) {
        super(kind);
        this.childKey = childKey;
        this.textKey = textKey;
        this.kind = viewKind;
    }

    @Override
    public void populate(Template template) {
        Element child;
        child = (Element) template.getPropertyValue(childKey);
        template.acceptSafe(new PrototypeLocalPropertyVisitor(this, child));
    }

    @Override
    protected void register(Element element) {
        // Precondition: the element holds a child under childKey whose textKey property has x, y
        // and errors sub-properties.
        Element child = (Element) element.getPropertyValue(childKey);
        // Node insertions and removals under the child reach ErrorInsertListener, text value
        // changes reach ValueChangeListener, and changes to x, y or errors reach
        // PropertyUpdateListener.
        child.addListener(insertListener);
        Property property = child.getProperty(textKey);
        property.addListener(changeListener);
        property.getProperty("x").addListener(errorListener);
        property.getProperty("y").addListener(errorListener);
        property.getProperty("errors").addListener(errorListener);
    }

    @Override
    public void unregister(Element element) {
        Element child = (Element) element.getPropertyValue(childKey);
        child.removeListener(insertListener);
        Property property = child.getProperty(textKey);
        property.removeListener(changeListener);
        property.getProperty("x").removeListener(errorListener);
        property.getProperty("y").removeListener(errorListener);
        property.getProperty("errors").removeListener(errorListener);
    }

    /**
     * Draws with the top of the text at the property's x, y: the first baseline is one ascent
     * below y and each line break moves down one ascent, so with y 50 and ascent 12 the baselines
     * are 62, 74 and so on.
     */
    @Override
    public void draw(TemplateViewRegistry templateviewregistry, int i, Graphics2D graphics2d) {
        Property property;
        Vector vector;
        String text;
        int x;
        int y;
        int lineHeight;
        int errCount;
        int eol;
        int start;
        property = (Property) templateviewregistry.getElement(i);
        vector = getErrors(property);
        text = getText(property);
        x = getPosX(property);
        y = getPosY(property);
        eol = text.indexOf('\n');
        start = 0;
        errCount = vector == null ? 0 : vector.size();
        Font font = getFont(property);
        Color c = getColor(templateviewregistry, i, (Color) property.getPropertyValue("color"));
        // A short-lived Graphics from the view is used only to read the font ascent and is
        // disposed right away.
        Graphics g = view.getGraphics();
        lineHeight = g.getFontMetrics(getFont(property)).getAscent();
        g.dispose();
        
        // With errors, an attributed string gives the whole text the base colour and font, and
        // each error range overrides the colour with red and adds a low one-pixel underline; later
        // errors overlay earlier ones.
        if (errCount > 0) {
        	AttributedString as = new AttributedString(text);
        	as.addAttribute(TextAttribute.FOREGROUND, c);
        	as.addAttribute(TextAttribute.FONT, font);
        	
			for (Object o : vector) {
				PositionException pe = (PositionException)o;

				// The values from getLine and getColumn serve as start and end character offsets
				// into the whole text.
				int i1 = pe.getLine();
				int i2 = pe.getColumn();
				// An error starting past the text, or not before its end, is underlined from
				// offset 0; with text length 10 and range 12..15 the whole text ends up
				// underlined, and so does a range that ends at offset 0, such as 0..0.
				if (i1 >= text.length() || i1 >= i2) {
					// The start of the error lies outside the text; underline from the beginning.
					i1 = 0;
					System.err.println("Warning: Adjust position of error message");
				}
				if (i2 > text.length() || i2 <= i1) {
					// The end of the error lies beyond the text, or leaves the range empty;
					// underline up to its end.
					i2 = text.length();
					System.err.println("Warning: Adjust position of error message");
				}

				as.addAttribute(TextAttribute.FOREGROUND, Color.red, i1, i2);
				as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL, i1, i2);
			}
			// Each line is drawn from an iterator over its slice of the attributed string, so
			// error attributes keep their offsets across line breaks; empty lines draw nothing but
			// still move y down.
			int start1 = start;
			while (eol >= 0) {
			    if (eol > start1) {
			    	graphics2d.drawString(as.getIterator(null, start1, eol), x, y + lineHeight);
			    }
			    y += lineHeight;
			    start1 = eol + 1;
			    eol = text.indexOf('\n', start1);
			}
			if (text.length() > start1) {
		    	graphics2d.drawString(as.getIterator(null, start1, text.length()), x, y + lineHeight);
			}
        } else {
	        // Without errors, plain substrings are drawn in one font and colour, empty lines
	        // included.
	        graphics2d.setFont(font);
	        graphics2d.setColor(c);
			start = 0;
			while (eol >= 0) {
			    graphics2d.drawString(text.substring(start, eol), x, y + lineHeight);
			    y += lineHeight;
			    start = eol + 1;
			    eol = text.indexOf('\n', start);
			}
			graphics2d.drawString(start > 0 ? text.substring(start) : text, x, y + lineHeight);
	    }
    }

    /**
     * Text with no line break is reported as touched without measuring; multi-line text is tested
     * line by line against string bounds taken from a Graphics set up with the view's scale and
     * rendering hints.
     */
    @Override
    public boolean isTouching(TemplateViewRegistry templateviewregistry, int i, double x, double y) {
        Property property = (Property) templateviewregistry.getElement(i);
        String text = getText(property);
        int eol = text.indexOf('\n');

        if (eol == -1) {
            return true;
        }

        Graphics2D graphics2d = (Graphics2D) view.getGraphics();
        graphics2d.scale(view.getScale(), view.getScale());
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        		Main.antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        FontMetrics metrics = graphics2d.getFontMetrics(getFont(property));
        int lineHeight = metrics.getAscent();
        int start = 0;
        double dx = x - getPosX(property);
        // dx and dy are relative to the first line's start and baseline, the frame getStringBounds
        // uses, where negative y lies above the baseline.
        double dy = y - (double)(getPosY(property) + lineHeight);

        do {
            Rectangle2D rect = metrics.getStringBounds(text, start, eol, graphics2d);
            if (rect.contains(dx, dy)) {
                graphics2d.dispose();
                return true;
            }
            // A point above the current baseline that missed this line cannot be in a lower one,
            // so the search stops; otherwise dy moves down one ascent. With posY 100, ascent 12
            // and y 118, dy starts at 6 and becomes -6 for the second line.
            if (dy < 0.0) {
                graphics2d.dispose();
                return false;
            }
            dy -= (double)lineHeight;
            start = eol + 1;
        } while ((eol = text.indexOf('\n', start)) >= 0);

        // After the last line break, the remaining text decides the result.
        Rectangle2D rect = metrics.getStringBounds(text, start, text.length(), graphics2d);
        graphics2d.dispose();
        return rect.contains(dx, dy);
    }

    /**
     * Hovering also highlights related elements of the property's parent under viewKind, then
     * marks and repaints this index.
     */
    @Override
    public void setHover(TemplateViewRegistry viewRegistry, int i, boolean flag) {
        Property property = (Property) viewRegistry.getElement(i);
        hoverRelated(kind, property.getParent(), flag);
        viewRegistry.setHovered(i, flag);
        view.repaintElement(i);
    }

    /**
     * The width is that of the widest line; the height is one ascent per line break plus the full
     * string height of the last line, so three lines with ascent 12 and a last-line height of 15
     * give 39. The values passed are x - 2, y - 1, x + width + 2 and y + height + 1.
     */
    @Override
    protected void registerBounds(TemplateViewRegistry registry, Element element, int i) {
        Property property = (Property)element;
        String text = getText(property);
        // Scaled and hinted like the Graphics in isTouching, so measured widths match the hit
        // test.
        Graphics2D graphics2d = (Graphics2D) view.getGraphics();
        graphics2d.scale(view.getScale(), view.getScale());
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        		Main.antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        FontMetrics metrics = graphics2d.getFontMetrics(getFont(property));
        int lineHeight = metrics.getAscent();
        int start = 0;
        double width = 0.0;
        double height = 0.0;
        int eol = text.indexOf('\n');
        
        while (eol >= 0) {
            Rectangle2D rect = metrics.getStringBounds(text, start, eol, graphics2d);
            width = Math.max(width, rect.getWidth());
            height += (double)lineHeight;
            start = eol + 1;
            eol = text.indexOf('\n', start);
        }

        Rectangle2D rect = metrics.getStringBounds(text, start, text.length(), graphics2d);
        graphics2d.dispose();
        width = Math.max(width, rect.getWidth());
        height += rect.getHeight();

        int x = getPosX(element);
        int y = getPosY(element);
        registry.setBounds(i, x - 2, y - 1, (double)x + width + 2.0D, (double)y + height + 1.0D);
    }
    
    private static Font getFont(Property property) {
        return (Font) property.getPropertyValue("font");
    }

    public String getText(Property property) {
        return (String) property.getValue();
    }

    public Vector getErrors(Property property) {
        // Expected to hold PositionException objects, since draw casts each entry to that type;
        // null counts as no errors.
        return (Vector) property.getPropertyValue("errors");
    }

}
