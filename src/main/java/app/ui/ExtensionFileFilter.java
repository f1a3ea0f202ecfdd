package app.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter based on file extensions.
 */
public final class ExtensionFileFilter extends javax.swing.filechooser.FileFilter {

    private String extensions;
    private String description;

    /**
     * Creates a new filter using the specified <code>String</code> extension
     * and description.
     * @param extensions the extensions (no dot) to filter for seperated by ',' ("xml,txt")
     * @param description the description.
     */
    public ExtensionFileFilter(String extensions, String description) {

        this.extensions = extensions;
        this.description = description;
    }

    /**
     * Accepts all directories and files that end with the extension
     * relevant for this filter.
     * @return true if the file has the extension else false
     */
    public final boolean accept(File file) {

        // Directories always pass so the chooser can navigate into them.
        if (file.isDirectory()) {
            return true;
        } else {
            return matches(file.getName());
        }
    }

    /**
     * Returns true if the extension of 'filename' matches this filter
     * @param filename the filename to check
     */
    public final boolean matches(String filename) {
    	
    	// No extensions specified
    	if ( extensions.length() == 0 ) {
    		// An empty extensions string matches every file.
    		return true;
    	}

        // Only the filename is lowercased, so extensions must be given in lower case to match.
        filename = filename.toLowerCase();

        // Entries are not trimmed: "xml, txt" tests ". txt" and never matches.
        for ( String s : extensions.split(",") ) {
	        // Requires the dot, so a file named just "xml" does not match "xml".
	        if ( filename.endsWith("." + s) ) {
	            return true;
	        }
        }

    	return false;
    }

    /**
     * Returns the description of this filter.
     */
    public final String getDescription() {
        return description;
    }
}
