/*
 * Visitor that hands each branch point it meets while walking a template to its owning view's add
 * method.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.BranchPoint;

final class BranchPointVisitor extends AbstractVisitor {
  
  private BranchPointView owner;
  
  BranchPointVisitor(final BranchPointView owner) { this.owner = owner; }
  
  public final void visitBranchPoint(final BranchPoint branchPoint) {
    owner.add(branchPoint);
  }
}
