/*
 * Builds a slash-separated path to a model element in a shared StringBuffer. Each visit first
 * climbs to the element's parent, so outer names are appended before inner ones. A template adds
 * its name with no leading slash. Locations, properties and edges each add a slash and their own
 * part. Documents, branch points and nails add nothing, so a path that passes through them simply
 * skips that level.
 */
package app.ui;

import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;
import com.talvitec.model.core2.Visitor;

final class ElementPathVisitor implements Visitor {
  private StringBuffer buffer;

  public ElementPathVisitor(StringBuffer stringbuffer) {
    buffer = stringbuffer;
  }

  /**
   * Recurses up the parent chain before the caller appends its own part; a null parent ends the
   * climb.
   */
  public final void visitElement(Element element) {
    Element element1;
    if ((element1 = element.getParent()) != null) {
      element1.acceptSafe(this);
    }
  }

  public final void visitNode(Node node) {
    visitElement(node);
  }

  public final void visitProperty(Property property) {
    visitElement(property);
    buffer.append('/').append(property.getName());
  }

  public final void visitDocument(Document document) {
  }

  public final void visitTemplate(Template template) {
    buffer.append((String) template.getPropertyValue("name"));
  }

  public final void visitLocation(Location location) {
    visitElement(location);
    buffer.append('/').append((String) location.getPropertyValue("name"));
  }

  public final void visitBranchPoint(BranchPoint branchpoint) {
  }

  public final void visitEdge(Edge edge) {
    visitElement(edge);
    // An edge adds its source name, an arrow and its target name; for an edge from a to b whose
    // parent is template P, the buffer gains P/a->b.
    buffer.append('/').append((String) edge.getSource().getPropertyValue("name")).append("->").append((String) edge.getTarget().getPropertyValue("name"));
  }

  public final void visitNail(Nail nail) {
  }
}
