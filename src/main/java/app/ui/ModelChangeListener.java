/*
 * Model listener that makes the PropertyTextArea recompute its error highlights after any property
 * change, whatever the property or values.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

final class ModelChangeListener extends AbstractEventListener {
  private PropertyTextArea editor;

  ModelChangeListener(PropertyTextArea editor) {
    this.editor = editor;
  }

  public final void propertyChanged(Property property, String propertyName, Object oldValue, Object newValue) {
    this.editor.refreshErrors();
  }
}
