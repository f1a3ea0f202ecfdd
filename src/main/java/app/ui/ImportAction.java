/*
 * Asks for a file through the inspector's import file selector and, if one is chosen, loads it as
 * a document from its file URL and imports its templates into the inspector.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;

public final class ImportAction extends AbstractAction {

    public ImportAction(SystemInspector systemInspector) {
        super();
        this.systemInspector = systemInspector;
    }

    private SystemInspector systemInspector;

    public final void actionPerformed(ActionEvent ae) {

        try {

            if (SystemInspector.importFileOf(systemInspector).chooseOpenFile(SystemInspector.localeBundle().getString("si_importFrom"))) {

                // The file's URI escapes characters such as '#' and '%' in the path.
                URL url = new File(SystemInspector.importFileOf(systemInspector).getPath()).toURI().toURL();

                systemInspector.importTemplates(systemInspector.createDocumentPrototype().load(url));
            }
        } catch (IOException ie) {
            // An I/O failure while building the URL or loading is shown to the user as an
            // information error; a cancelled dialog does nothing.
            Main.infoError.accept(ie.getMessage());
        }
    }
}
