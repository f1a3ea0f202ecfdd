/*
 * Walks a template and, for each selected element it reaches, adds a delete command to a shared
 * vector instead of changing the model, so the caller can run all of them together. A removed or
 * cleared element is not descended into, so its children add no commands of their own.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveElementCommand;
import com.talvitec.model.core2.SetPropertyCommand;

import java.util.Set;
import java.util.Vector;

final class DeleteSelectionVisitor extends AbstractVisitor {

    private Set selected;
    private Vector commands;

    DeleteSelectionVisitor(SelectTool selecttool, Set set, Vector vector) {
        selected = set;
        commands = vector;
    }

    @Override
    public final void visitProperty(Property property) {
        if (selected.contains(property)) {
            // A selected property is not removed but emptied, by setting it to null on its parent.
            commands.add(new SetPropertyCommand(property.getParent(), property.getName(), null));
        } else {
            super.visitProperty(property);
        }
    }

    @Override
    public final void visitNode(Node node) {
        if (selected.contains(node)) {
            commands.add(new RemoveElementCommand(node));
        } else {
            super.visitNode(node);
        }
    }

    @Override
    public final void visitEdge(Edge edge) {
    	boolean allNailsSelected = edge.getNails() != null;
        // allNailsSelected is false for an edge with no nails, so an unselected loop without nails
        // stays.
        for (Node n = edge.getNails(); n != null; n = n.getNext()) {
        	allNailsSelected = selected.contains(n) && allNailsSelected;
        }
        // An edge is removed when it or either endpoint is selected, or when it is a loop whose
        // nails are all selected; for a loop with nails n1 and n2 both selected, allNailsSelected
        // stays true.
        if (selected.contains(edge) ||
            selected.contains(edge.getSource()) ||
            selected.contains(edge.getTarget()) ||
            (edge.getSource() == edge.getTarget() && allNailsSelected)) {
            commands.add(new RemoveElementCommand(edge));
        } else {
            super.visitEdge(edge);
        }
    }
}
