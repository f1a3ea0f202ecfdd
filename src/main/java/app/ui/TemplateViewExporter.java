/*
 * Export dialog that writes the template shown in a view to a chosen file, using empty export
 * properties and the given translator.
 */
package app.ui;

import com.talvitec.gui.canvas.TemplateView;
import com.talvitec.model.Translator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

public final class TemplateViewExporter
        extends ExportDialog {

  private Translator translator;
  private TemplateView view;

  public TemplateViewExporter(TemplateView view, Translator translator) {
    this.view = view;
    this.translator = translator;
  }

  @Override
  public final boolean exportTo(File file)
          throws FileNotFoundException {
    // Opening the stream creates or truncates the file, and it throws FileNotFoundException if the
    // file cannot be opened; true is returned whenever no exception escapes.
    TemplateView.exportTemplate(TemplateView.getTemplate(view), new FileOutputStream(file), this, new Properties(), translator);
    return true;
  }
}
