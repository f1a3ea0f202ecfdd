package app.ui;

import com.talvitec.gui.Main;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * A data type which keeps track of a file/filename for commands with
 * associated file operations, and handles interaction with a file
 * dialog/chooser.  The class provides the current file/filename and access to
 * a FileOutputStream connected to this file.  Furthermore, it provides
 * dialogs for choosing a file/filename.
 */
public final class FileSelector extends Observable {

    /**
     * The bundle holds the extension error and overwrite warning texts.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle("locale.Main");
    private File file;
    private Frame frame;
    private Vector filters = new Vector();
    /**
     * The filter added last; preselected in the chooser, and null until a filter is added.
     */
    private ExtensionFileFilter currentFilter;

    /**
     * Creates a new <code>FileSelector</code> which uses the specified frame
     * for displaying dialogs.
     *
     * @param frame the frame to be used for displaying dialogs.
     */
    public FileSelector(Frame frame) {
        this.frame = frame;
    }

    /*
     * Checks whether the application is running on a Macintosh machine.
     */
    private static boolean isMacOs() {
        // Throws NullPointerException if "os.name" is unset.
        if (System.getProperty("os.name").toLowerCase().indexOf("mac") != -1) {
            return true;
        } else {
           return false;
        }
    }

    /**
     * Adds the specified filter to the list of filters used by this
     * object. The filter added last becomes the selected filter.
     *
     * @param extensions recognized filetypes given without . (xml)
     *        seperated by , (xml,txt)
     * @param description description of the filefilter
     * @param isDefault currently not used
     */
    public final void addFilter(String extensions, String description, boolean isDefault) {

        ExtensionFileFilter f = new ExtensionFileFilter(extensions, description);
        filters.addElement(f);
        // Filters are never removed and duplicates are kept.
        currentFilter = f;
    }

    /**
     * Returns the filename selected by this <code>FileSelector</code>.  The
     * filename is not guaranteed to be well-formed (e.g., in the case that
     * no file has been selected) or meaningful (e.g., in the case that the
     * file is removed or renamed after having been selected).
     *
     * @return the file selected by this <code>FileSelector</code>
     * @see #openOutputStream
     */
    public final String getPath() {
        if (file == null) {
            // Never returns null; an unselected path is the empty string.
            return "";
        } else {
            return file.getPath();
        }
    }

    /**
     * Decides whether this <code>FileSelector</code> has a selected file.
     *
     * @return <code>true</code> iff this <code>FileSelector</code> has a
     *         selected file
     */
    public final boolean hasFile() {
        // False both for no selection and for a selected path that does not exist yet, as after
        // choosing a new save file.
        if (file == null || !file.exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets or clears the path.
     *
     * @param path the path to select, or <code>null</code> to clear the path
     *             selection
     */
    public final void setPath(String path) {
        file = (path == null) ? null : new File(path);
    }

    /**
     * Clears the selection.
     *
     * @see #setPath
     */
    public final void clear() {
        file = null;
    }

    /**
     * With no filters registered nothing is accepted, so the macOS save dialog loops until
     * cancelled.
     */
    final boolean accepts(String filename) {
        for (Iterator it = filters.iterator(); it.hasNext();) {
            ExtensionFileFilter nextFilter = (ExtensionFileFilter) it.next();

            if (nextFilter.matches(filename)) {
                return true;
            }
        }

        return false;
    }

    private FileDialog createFileDialog(String title, int mode) {

        FileDialog dialog = new FileDialog(frame, title, mode);
        // Main.currentDir can be null if a native dialog was cancelled before.
        dialog.setDirectory(Main.currentDir);
        dialog.setFilenameFilter(new DialogFilter(this));
        return dialog;
    }

    private JFileChooser createFileChooser(String title) {

        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setDialogTitle(title);

        for (Iterator it = filters.iterator(); it.hasNext();) {
            ExtensionFileFilter nextFilter = (ExtensionFileFilter) it.next();
            fileChooser.addChoosableFileFilter(nextFilter);
        }

        fileChooser.setFileFilter(currentFilter);
        fileChooser.setCurrentDirectory(new File(Main.currentDir));

        // Preselects the previous choice so re-saving starts from it.
        if (file != null) {
            fileChooser.setSelectedFile(file);
        }
        return fileChooser;
    }

    /**
     * Displays a dialog for selecting a save file.  If the selected filename
     * matches none of the filters, the specified extension will be added.
     *
     * @param title the title of the dialog
     * @param extension the extension the selected filename should have
     * @return <code>true</code> iff a filename has been selected
     */
    public final boolean chooseSaveFile(String title, String extension) {
        if (isMacOs()) {
            FileDialog dialog = createFileDialog(title, FileDialog.SAVE);
            dialog.setVisible(true);

            String name = dialog.getFile();

            // The native dialog cannot append an extension, so unmatched names are rejected and
            // the dialog reopened until a match or cancel.
            while (name != null && !accepts(name)) {
                Main.infoError.accept(bundle.getString("fh_extensionError"));
                dialog.setVisible(true);
                name = dialog.getFile();
            }

            // Recorded even on cancel, when getDirectory may be null.
            Main.currentDir = dialog.getDirectory();

            if (name != null) {
                // getDirectory ends with a separator, so plain concatenation forms the path.
                file = new File(dialog.getDirectory() + name);
                return true;
            } else {
                return false;
            }
        } else {
            return saveWithChooser(title, extension);
        }
    }

    private boolean saveWithChooser(String title, String extension) {

        JFileChooser fileChooser = createFileChooser(title);

        boolean ok;

        do {
            int status = fileChooser.showSaveDialog(frame);
            // Remembered before the status check so a cancelled dialog still records the
            // directory.
            Main.currentDir = fileChooser.getCurrentDirectory().getAbsolutePath();

            if (status != JFileChooser.APPROVE_OPTION) {
                return false;
            }

            File candidate = fileChooser.getSelectedFile();
            File target;

            if (accepts(candidate.getName())) {
                target = candidate;
            } else {
                // Appends rather than replaces: "model.txt" with extension "xml" becomes
                // "model.txt.xml".
                target = new File(candidate.getPath() + "." + extension);
            }

            String message =
                MessageFormat.format(bundle.getString("fh_overwriteWarning"),
                                     target.getName());

            boolean willOverwrite = target.exists();
            // Asks only when the target exists; a refusal reopens the chooser with the same state.
            ok = !willOverwrite || Main.question.accept(message);

            if (ok) {
                file = target;
            }
        } while (!ok);

        return true;
    }

    /**
     * Displays a dialog for selecting an open file.
     *
     * @param title the title of the dialog.
     * @return <code>true</code> iff a file has been selected.
     */
    public final boolean chooseOpenFile(String title) {
        if (isMacOs()) {
            FileDialog dialog = createFileDialog(title, FileDialog.LOAD);
            dialog.setVisible(true);

            // Recorded even when the dialog is cancelled.
            Main.currentDir = dialog.getDirectory();

            String name = dialog.getFile();

            if (name != null) {
                file = new File(dialog.getDirectory() + name);
                return true;
            } else {
                return false;
            }
        } else {
            JFileChooser fileChooser = createFileChooser(title);

            if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                file = fileChooser.getSelectedFile();
                Main.currentDir = fileChooser.getCurrentDirectory().getAbsolutePath();
                return true;
            } else {
                Main.currentDir = fileChooser.getCurrentDirectory().getAbsolutePath();
                return false;
            }
        }
    }

    /**
     * Returns a <code>FileOutputStream</code> for writing to the file
     * selected by this <code>FileSelector</code>, or <code>null</code> if no
     * file has been selected.
     *
     * @return a <code>FileOutputStream</code> for writing to the file
     *         selected by this <code>FileSelector</code>, or
     *         <code>null</code> if no file has been selected
     * @throws FileNotFoundException in case an output stream could not be opened
     *         on the file
     * @see #getPath
     */
    public final FileOutputStream openOutputStream() throws FileNotFoundException {
        if (file == null) {
            return null;
        } else {
            // Truncates an existing file; the caller owns and must close the stream.
            return new FileOutputStream(file);
        }
    }

    /**
     * Decides whether the current selection refers to a file.
     *
     * @return <code>true</code> iff the selected file is a normal file
     */
    public final boolean isFile() {
        if (file == null || !file.isFile()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decides whether the selected file is writable.
     *
     * @return <code>true</code> iff the selected file is writable
     */
    public final boolean isWritable() {
        // canWrite is false for a file that does not exist yet.
        if (file == null || !file.canWrite()) {
            return false;
        } else {
            return true;
        }
    }

    /*
     * Returns a string representation of this <code>FileSelector</code>.
     */
    public final String toString() {
        String name = getClass().getName();
        // Shows empty name and dir when nothing is selected.
        return name + "[" + "name:" + ((file == null) ? "" : file.getName())
                + ","
                + "dir:" + ((file == null) ? "" : file.getParent())
                + ","
                + "frame:" + frame
                + "]";
    }
}
