/*
 * Text column whose displayed text is the inherited property text passed through the translator,
 * and which returns null instead of an error list.
 */
package app.ui;

import com.talvitec.model.Translator;
import com.talvitec.model.core2.Property;

import java.util.Vector;

public final class TranslatedPropertyColumn extends ErrorTextView {

  private Translator translator;

  public TranslatedPropertyColumn(int or, String name, String error, Translator translator)
  {
    super(10, name, error, -1);
    this.translator = translator;
  }

  @Override
  public final String getText(Property p)
  {
    return translator.translate(super.getText(p));
  }

  @Override
  public final Vector getErrors(Property prop)
  {
    return null;
  }
}
