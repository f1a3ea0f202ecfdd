/*
 * Model listener that makes the bound PropertyTextArea reload its text from the model on each
 * property change it is told of; the attribute and the old and new values are ignored.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

final class PropertyListener extends AbstractEventListener {
    private PropertyTextArea textArea;
    
    PropertyListener(PropertyTextArea pTextArea) {
        this.textArea = pTextArea;
    }

    public final void propertyChanged(Property property, String attribute,
            Object oldValue, Object newValue) {
        this.textArea.refreshText();
    }

}
