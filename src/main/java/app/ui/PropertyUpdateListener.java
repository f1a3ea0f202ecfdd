/*
 * Reacts to any change in a property by asking the owning view to update the property's parent.
 * That parent is cast to Property, so a parent of another type throws ClassCastException.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

final class PropertyUpdateListener extends AbstractEventListener {
	private ErrorTextView owner;

	PropertyUpdateListener(ErrorTextView owner) {
		this.owner = owner;
	}

	public final void propertyChanged(Property source, String property, Object oldValue, Object newValue) {
		owner.update((Property)source.getParent());
	}
}
