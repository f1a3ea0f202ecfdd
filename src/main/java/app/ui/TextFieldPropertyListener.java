/*
 * Model listener that refreshes its DomTextField after any property change, whatever the property
 * or values, so the field tracks the model.
 */
package app.ui;

import com.talvitec.gui.editor.DomTextField;
import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

public final class TextFieldPropertyListener extends AbstractEventListener {
  private DomTextField textField;

  public TextFieldPropertyListener(DomTextField textfield) {
    textField = textfield;
  }

  /**
   * Shows the bound element's value in the text field again.
   */
  public final void propertyChanged(Property property, String propertyName, Object oldValue, Object newValue) {
    DomTextField.refresh(textField);
  }
}
