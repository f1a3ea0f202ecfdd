/*
 * While visiting a model, adds to the owner view the local property named by the owner's textKey
 * for each element built from the given prototype.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;

final class PrototypeLocalPropertyVisitor extends AbstractVisitor {
	private Element prototype;
	private ErrorTextView owner;

	PrototypeLocalPropertyVisitor(ErrorTextView owner, Element prototype) {
		this.owner = owner;
		this.prototype = prototype;
	}

	@Override
	public final void visitElement(Element element) {
		// The comparison is by identity, so only elements that hold this exact prototype instance
		// match.
		if (element.getPrototype() == prototype)
			owner.add(element.getLocalProperty(owner.textKey));
	}
}
