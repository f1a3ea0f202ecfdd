/*
 * Visitor that sets the errors property of each visited element to null and then continues with
 * the base visitor's traversal.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;

/**
 * <h3>ErrorClearVisitor: </h3> clears the errors property of every visited
 * element
 * 
 */
public class ErrorClearVisitor extends AbstractVisitor {
    private static boolean assertionsDisabled = !ErrorClearVisitor.class
            .desiredAssertionStatus();

    @Override
    public void visitElement(Element element) {
        // With assertions enabled, a null element fails here with AssertionError. Otherwise the
        // setProperty call that follows would throw NullPointerException.
        if (!ErrorClearVisitor.assertionsDisabled && element == null) {
            throw new AssertionError();
        }
        element.setProperty("errors", null);
        super.visitElement(element);
    }
}
