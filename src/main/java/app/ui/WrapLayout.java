package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * FlowLayout whose preferred size wraps rows at the width of the widest visible child.
 */
public final class WrapLayout extends FlowLayout {
    // the arguments are ignored; the layout is always left aligned with gaps of 5
    public WrapLayout(int align, int hgap, int vgap) {
        super(FlowLayout.LEFT, 5, 5);
    }

    @Override
    public final Dimension preferredLayoutSize(Container container) {
        synchronized (container.getTreeLock()) {
            // The width starts at the widest child, so no child is ever wider than a row.
            Dimension d = new Dimension(0, 0);
            int n = container.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component c = container.getComponent(i);
                if (c.isVisible()) {
                    Dimension cd = c.getPreferredSize();
                    d.width = Math.max(d.width, cd.width);
                }
            }

            int x = 0;
            int h = 0;
            for (int i = 0; i < n; i++) {
                Component c = container.getComponent(i);
                if (c.isVisible()) {
                    Dimension cd = c.getPreferredSize();
                    // A child that would overflow the row starts a new one, adding the previous
                    // row height plus the vertical gap. As in FlowLayout, the row so far counts
                    // its gaps, the one before this child not.
                    if (x + cd.width > d.width) {
                        d.height += getVgap() + h;
                        x = 0;
                        h = 0;
                    }
                    h = Math.max(h, cd.height);
                    x += (x > 0 ? getHgap() : 0) + cd.width;
                }
            }
            d.height += h;

            Insets i = container.getInsets();
            // The gaps are doubled for both edges: with the gap of 5, 10 pixels are added on each
            // axis.
            d.width += i.left + i.right + (getHgap() << 1);
            d.height += i.top + i.bottom + (getVgap() << 1);
            return d;
        }
    }

}
