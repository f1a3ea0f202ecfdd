package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.AbstractAction;

/**
 * <code>Action</code> implementing effect of open file button/menu item in GUI.
 */
public final class OpenSystemAction extends AbstractAction {

  final SystemInspector inspector;

  /**
   * Creates a <code>OpenSystemAction</code> instance of this class.
   * @param inspector the inspector for the system
   */
  public OpenSystemAction(final SystemInspector inspector) {
    this.inspector = inspector;
  }

  /**
   * See abstract class documentation.
   * @param actionEvent identifying/informational data
   */
  public final void actionPerformed(final ActionEvent actionEvent) {
    try {
      // Nothing happens unless the inspector is ready and the user agrees to discard the current
      // system.
      if(SystemInspector.confirmDiscardOf(inspector) && SystemInspector.verifierOf(inspector).confirmDiscard()) {
        // Clears the previous selection so the dialog opens without a preselected file.
        SystemInspector.loadFileOf(inspector).clear();
        if(SystemInspector.loadFileOf(inspector).chooseOpenFile(SystemInspector.localeBundle().getString("si_openSystem"))) {
          // The file's URI escapes characters such as '#' and '%' in the path.
          inspector.setSystemUrl(new File(SystemInspector.loadFileOf(inspector).getPath()).toURI().toURL());
          // The engine is connected again once this event handler returns.
          EventQueue.invokeLater(new OpenSystemTask(this));
        }
      }
    }
    catch(final MalformedURLException e) {
      // Rethrown unchecked because actionPerformed cannot declare checked exceptions.
      throw new RuntimeException(e);
    }
    catch(final IOException e) { Main.infoError.accept(e.getMessage()); }
  }
}
