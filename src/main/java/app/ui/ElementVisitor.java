/*
 * Visitor that, given a location or an edge, finds the view indices of the parts that depend on it
 * and hands each one to mark(). For a location, these are its name and invariant labels and every
 * edge of its template that touches it and whose two ends both pass accepts(). For an edge, these
 * are its four labels and each of its child nodes looked up as nails. Subclasses decide what
 * marking and accepting mean.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

/**
 * Marks the labels, edges and nails that belong to a visited element.
 * 
 */
abstract class ElementVisitor extends AbstractVisitor {
    private SelectTool editor;

    ElementVisitor(SelectTool ed) {
        editor = ed;
    }

    /**
     * Indices arrive exactly as indexOf returns them, with no range check in this class.
     */
    public abstract void mark(int idx);

    public abstract boolean accepts(int idx);

    /**
     * Marks the labels of the location and every edge whose both ends are
     * accepted.
     * 
     * @see com.talvitec.model.core2.AbstractVisitor#visitLocation(com.talvitec.model.core2.Location)
     */
    public void visitLocation(Location xmlLocation) {
        mark(editor.view.templateView.indexOf(xmlLocation.getProperty("name"),
                1));
        mark(editor.view.templateView.indexOf(xmlLocation.getProperty("invariant"),
                2));

        Template parent = xmlLocation.getTemplate();
        // Walks every node of the location's template, keeping only the edges that have this
        // location as source or target.
        for (Node child = parent.getFirst(); child != null; child = child
                .getNext())
            if (child instanceof Edge) {
                Edge xmlEdge = (Edge) child;
                Location source = xmlEdge.getSource();
                Location target = xmlEdge.getTarget();
                // Both ends are looked up with the location kind, and the edge is marked only when
                // both pass accepts(). One accepted end is not enough.
                if (source == xmlLocation || target == xmlLocation)
                    if (accepts(editor.view.templateView
                            .indexOf(source, 0))
                            && accepts(editor.view.templateView.indexOf(target,
                                    0)))
                        mark(editor.view.templateView.indexOf(xmlEdge,
                                3));
            }
    }

    /**
     * @see com.talvitec.model.core2.AbstractVisitor#visitEdge(com.talvitec.model.core2.Edge)
     */
    @Override
    public void visitEdge(Edge xmlEdge) {
        mark(editor.view.templateView.indexOf(xmlEdge
                .getProperty("select"), 4));
        mark(editor.view.templateView.indexOf(xmlEdge
                .getProperty("guard"), 5));
        mark(editor.view.templateView.indexOf(xmlEdge.getProperty("synchronisation"),
                6));
        mark(editor.view.templateView.indexOf(xmlEdge.getProperty("assignment"),
                7));

        // Each child node of the edge is looked up with the nail kind and marked.
        for (Node child = xmlEdge.getFirst(); child != null; child = child
                .getNext())
            mark(editor.view.templateView.indexOf(child, 8));
    }
}
