package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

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
      if(SystemInspector.isReady(inspector) && SystemInspector.getSystem(inspector).confirmDiscard()) {
        // Clears the previous selection so the dialog opens without a preselected file.
        SystemInspector.getFileChooser(inspector).setSelectedFile(null);
        if(SystemInspector.getFileChooser(inspector).showDialog(SystemInspector.getResources().getString("si_openSystem"))) {
          // The selected path gets a "file:" prefix to form the URL.
          inspector.openUrl(new URL("file:" + SystemInspector.getFileChooser(inspector).getSelectedPath()));
          // finishOpen runs only on an approve result, and only after this event handler returns.
          if(SystemInspector.getResult(inspector) == SystemInspector.getApproveOption(inspector)) EventQueue.invokeLater(new OpenSystemTask(this));
        }
      }
    }
    catch(final MalformedURLException e) {
      // Rethrown unchecked because actionPerformed cannot declare checked exceptions.
      throw new RuntimeException(e);
    }
    catch(final IOException e) { Main.infoError.show(e.getMessage()); }
  }
}
