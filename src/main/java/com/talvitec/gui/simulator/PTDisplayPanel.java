/*
 * Swing panel that shows one process template in a TemplateView under a coloured title bar, with
 * one location and one edge highlighted through two emphasis handlers that setLocation and setEdge
 * update. setTemplate supplies the view's document and template. Zoom steps scale the view by a
 * factor of 1.2 with a floor of 0.25, and pressing the mouse on the view with Alt, Meta or the
 * right button opens a popup menu rendered from an XML resource.
 */
package com.talvitec.gui.simulator;

import com.talvitec.gui.canvas.TemplateView;
import com.talvitec.model.Translator;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import app.ui.ExportProcessViewAction;
import app.ui.ElementView;
import app.ui.EmphasizedEdgeHandler;
import app.ui.EmphasizedStateHandler;
import app.ui.MenuLoader;
import app.ui.HideProcessAction;
import app.ui.TranslatedPropertyColumn;
import app.ui.IncreaseZoomAction;
import app.ui.DecreaseZoomAction;

public class PTDisplayPanel extends JPanel implements MouseListener
{
    public String name;

    public TemplateView view;

    Template template;

    public Translator translator;

    public Simulator simulator;

    private static final int minWidth = 160;

    private static final int minHeight = 120;

    private EmphasizedStateHandler locationHandler;

    private EmphasizedEdgeHandler transitionHandler;

    /**
     * Field initialisers run before the constructor body, so these actions receive this panel
     * while view is still null.
     */
    public AbstractAction increaseZoomAction = new IncreaseZoomAction(this);

    public AbstractAction decreateZoomAction = new DecreaseZoomAction(this);

    public AbstractAction hideAction = new HideProcessAction(this);

    public AbstractAction exportAction = new ExportProcessViewAction(this);

    public PTDisplayPanel(Simulator simulator, String name, Translator translator)
    {
        super(new BorderLayout());
        setBorder(new LineBorder(Color.black));
        this.simulator = simulator;
        this.name = name;
        this.translator = translator;

        // The same handler objects go into the view's element list and are kept here, so
        // setLocation and setEdge change what the view emphasises.
        locationHandler = new EmphasizedStateHandler(10);
        transitionHandler = new EmphasizedEdgeHandler(8);
        ElementView[] printViews = new ElementView[]
        {
                // property columns followed by the emphasis handlers
                new TranslatedPropertyColumn(10, "#location", "name", this.translator), new TranslatedPropertyColumn(10, "#location", "invariant", this.translator),
                new TranslatedPropertyColumn(10, "#edge", "select", this.translator), new TranslatedPropertyColumn(10, "#edge", "guard", this.translator),
                new TranslatedPropertyColumn(10, "#edge", "assignment", this.translator), new TranslatedPropertyColumn(10, "#edge", "synchronisation", this.translator),
                transitionHandler, locationHandler };

        view = new TemplateView(printViews);
        // The listener sits on the view, so popup coordinates are in the view's space.
        view.addMouseListener(this);
        view.setGridVisible(false);

        JPanel panel = new JPanel();
        panel.add(view);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setBackground(Color.white);

        JLabel label = new JLabel(this.name);
        label.setBorder(new EmptyBorder(1, 3, 1, 3));
        label.setOpaque(true);
        label.setBackground(new Color(230, 230, 230, 230));
        label.setForeground(new Color(49, 101, 255));
        label.setFont(new Font("SansSerif", Font.BOLD, 12));
        add(label, BorderLayout.NORTH);

        add(panel, BorderLayout.CENTER);
    }

    /**
     * An overload taking a model location, separate from Component.setLocation.
     */
    public void setLocation(Location location)
    {
        locationHandler.setEmphasized(location);
    }

    public void setEdge(Edge edge)
    {
        transitionHandler.setEmphasized(edge);
    }

    public void increaseZoom()
    {
        // The floor applies here too: a scale of 0.1 set through setZoom becomes 0.25 on the next
        // increase.
        setZoom(Math.max(1.2 * getZoom(), 0.25));
    }

    public void decreaseZoom()
    {
        // For example, 0.28 divided by 1.2 is about 0.233, which is raised to 0.25.
        setZoom(Math.max(getZoom() / 1.2, 0.25));
    }

    public void setZoom(double scale)
    {
        view.setScale(scale);
    }

    public double getZoom()
    {
        return view.getScale();
    }

    /**
     * Fixed at 160 by 120 whatever the template's size.
     */
    public Dimension getMinimumSize()
    {
        return new Dimension(minWidth, minHeight);
    }

    public void mousePressed(MouseEvent e)
    {
        // The right mouse button does so too; current AWT no longer sets the Meta flag for it.
        if (e.isAltDown() || e.isMetaDown() || SwingUtilities.isRightMouseButton(e))
        {
            // Failures loading or rendering the menu, including a result that is not a popup menu,
            // are rethrown unchecked.
            try
            {
                MenuLoader m = new MenuLoader(this);
                JPopupMenu popup = (JPopupMenu)m.render("xml/PTDisplayPanelPopupMenu.xml");
                popup.show(view, e.getX(), e.getY());
            }
            catch (Exception ex)
            {
                throw new RuntimeException(ex);
            }
        }
    }

    public void mouseReleased(MouseEvent e)
    {}

    public void mouseEntered(MouseEvent e)
    {}

    public void mouseExited(MouseEvent e)
    {}

    public void mouseClicked(MouseEvent e)
    {}

    public Dimension realSize()
    {
        Dimension d = view.getPreferredSize();
        // Adds 5 px to the view's preferred width and height.
        return new Dimension(d.width + 5, d.height + 5);
    }

    public void setTemplate(Template template)
    {
        this.template = template;
        // The template's document is handed to the view before the template itself; a null
        // template throws here.
        view.setDocument(this.template.getDocument());
        view.setTemplate(this.template);
    }

}
