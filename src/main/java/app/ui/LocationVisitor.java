/*
 * Visitor that adds each location it meets during a template walk to the owning state view
 * handler.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Location;

final class LocationVisitor extends AbstractVisitor {

  private StateViewHandler owner;

  LocationVisitor(StateViewHandler owner) {
    this.owner = owner;
  }

  public final void visitLocation(Location me) {
    owner.add(me);
  }
}
