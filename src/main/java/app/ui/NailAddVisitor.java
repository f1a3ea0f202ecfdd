/*
 * Visitor that adds each nail it meets during a walk to the owning nailed edge handler.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Nail;

final class NailAddVisitor extends AbstractVisitor {

  private NailedEdgeHandler owner;

  NailAddVisitor(NailedEdgeHandler owner) {
    this.owner = owner;
  }

  public final void visitNail(Nail me) {
    owner.add(me);
  }
}
