/*
 * Lets an AWT file dialog list only names that one of the FileSelector's extension filters
 * matches; the directory is ignored.
 */
package app.ui;

import java.io.File;
import java.io.FilenameFilter;

final class DialogFilter implements FilenameFilter {

    DialogFilter(FileSelector fileSelector) {
        this.fileSelector = fileSelector;
    }

    private FileSelector fileSelector;

    public final boolean accept(File dir, String name) {
        return fileSelector.accepts(name);
    }
}
