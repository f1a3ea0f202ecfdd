/*
 * Keeps an error text view in step with child nodes: after an insertion the node's local property
 * under the view's textKey is added, and just before a removal it is removed.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

final class ErrorInsertListener extends AbstractEventListener {

    private ErrorTextView owner;

    ErrorInsertListener(ErrorTextView errortextview) {
        owner = errortextview;
    }

    public final void afterInsertion(Node parent, Node node) {
        Property property = node.getLocalProperty(owner.textKey);
        // A null lookup result is dropped by the view's add.
        owner.add(property);
    }

    public final void beforeRemoval(Node parent, Node node) {
        Property property = node.getLocalProperty(owner.textKey);
        owner.remove(property);
    }
}
