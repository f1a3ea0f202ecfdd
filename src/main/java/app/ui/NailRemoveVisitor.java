/*
 * Visitor that removes each nail it meets during a walk from the owning nailed edge handler.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Nail;

final class NailRemoveVisitor extends AbstractVisitor {

  private NailedEdgeHandler owner;

  NailRemoveVisitor(NailedEdgeHandler owner) {
    this.owner = owner;
  }

  public final void visitNail(Nail me) {
    owner.remove(me);
  }
}
