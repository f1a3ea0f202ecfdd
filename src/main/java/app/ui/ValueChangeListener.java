/*
 * Maps value changes of a watched text property onto an error text view: a value that appears from
 * null adds the property, one that becomes null removes it, and any other change updates it.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

final class ValueChangeListener extends AbstractEventListener {

    private ErrorTextView owner;

    ValueChangeListener(ErrorTextView errortextview) {
        owner = errortextview;
    }

    public final void propertyChanged(
            Property property, String name, Object oldValue, Object newValue) {
        if (oldValue == null) {
            owner.add(property);
        } else if (newValue == null) {
            owner.remove(property);
        } else {
            owner.update(property);
        }
    }
}
