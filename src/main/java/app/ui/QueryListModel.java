package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.verifier.Verifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.text.BadLocationException;

/**
 * Manages a list of QueryDocuments.
 */
@SuppressWarnings("serial")
public final class QueryListModel extends DefaultListModel {

	private Verifier verifier;

	/**
	 * Create an empty query list and add an initial empty query.
	 * 
	 * @param application
	 *            the application for which the query list is intended.
	 */

	public QueryListModel(Verifier application) {
		verifier = application;
		// The list is never empty after construction, because one blank query is added.
		addQuery();
	}

	/**
	 * Resets the status of the query at the given index to unknown, whatever status is passed.
	 */

	public final void resetStatus(int index, int status) {
		QueryDocument e = (QueryDocument) elementAt(index);
		// 4 means unknown. Only that row is reset and repainted.
		e.status = 4;

		fireContentsChanged(this, index, index);
	}

	public final int loadQueries(URL url) throws IOException {
	    // Same charset as saveQueries, so saved files read back unchanged.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "ISO-8859-1"));
	    try {
		removeAllElements(); // start from scratch

		// Load the file as lines of text...
		String line;
		while ((line = reader.readLine()) != null) {
		    String comment = "";
		    if (line.length() > 0 && !line.startsWith("//")) {

		       if (line.equals("/*")) {     
			  // Comment...
			  line = reader.readLine();	
			  if (!line.equals("*/")) {
			      comment = line;
			      line = reader.readLine();
			      while (!line.equals("*/")) {
				  comment += "\n" + line;	
				  line = reader.readLine();
			      }				
			      
			      // Unescape comment...
			      comment = 
				  comment.replaceAll("([^\\\\]?)\\\\/", "$1/");
			      // Reverses the save escaping: "\/" becomes "/", then "\\" becomes "\".
			      comment = 
				  comment.replaceAll("\\\\\\\\", "\\\\");
			      comment = Verifier.unescapeUnicode(comment);
			  }
			  line = reader.readLine();	
		       }
		       
		       // Read query fragment from file... 
		       // a query spans multiple lines (at least two)
		       // if at least one back-slash occurs at end 
		       StringBuffer query_fragment = new StringBuffer();
		       
		       // This is reached only after a comment block, since a leading "//NO_QUERY" is
		       // skipped above. It yields an empty query.
		       if (!line.equals("//NO_QUERY")) {
			   // A trailing backslash continues the query. The lines "a\" and "b" give "a", a
			   // newline, then "b".
			   while(line.endsWith("\\")) {
			       query_fragment.
				   append(line.substring(0, line.length()-1)).
				   append('\n');
			       line = reader.readLine();
			   }
			   query_fragment.append(line);
		       }
			
			// Create new query document
		       
		       QueryDocument d = new QueryDocument();	
		       
		       try {
			   d.commentDocument.remove(0, d.commentDocument.getLength());
			   d.commentDocument.insertString(0, new String(comment), d.attributes);
		       } catch (BadLocationException e) {
		       }
		       
		       try {
			   d.queryDocument.remove(0, d.queryDocument.getLength());
			   d.queryDocument.insertString(0, new String(query_fragment), d.attributes);
		       } catch (BadLocationException e) {
		       }
		       
		       // Add document to list...
		       addElement(d);
		    }
		}	
	    }
	    finally {
		reader.close();
	    }
	    
	    // Returns the number of queries loaded, since the list was emptied first.
	    return size();
	}

	/**
	 * Saves the queries to a file.
	 */

	public final void saveQueries(OutputStream os) throws IOException {
	    OutputStreamWriter writer = new OutputStreamWriter(os, "ISO-8859-1");

	    writer.write("//This file was generated from " 
		         + Main.academicVersion() + "\n");

	    for (int i = 0; i < size(); i++) {
		QueryDocument doc = (QueryDocument) elementAt(i);

		String comment_str = doc.commentText();

		// Escape comment...
		comment_str = comment_str.replaceAll("\\\\", "\\\\\\\\");	
		comment_str = comment_str.replaceAll("/", "\\\\/");
		comment_str = Verifier.escapeUnicode(comment_str);

		writer.write("\n/*\n" + comment_str + "\n*/\n");

		String q = doc.queryText();
		
		// A blank query is written as the marker. Otherwise each newline gets a trailing
		// backslash, matching the loader.
		if (q.trim().equals("")) q = "//NO_QUERY";
		else q = q.replaceAll("(?m)\\n", "\\\\\n");

		writer.write(q + "\n");
	    }
	    // Flushed but not closed. The caller owns the stream.
	    writer.flush();
	}

	/**
	 * Adds a query at the end of the list.
	 */

	public final QueryDocument addQuery() {
		return insertQuery(size());
	}

	/**
	 * Inserts a query at a specific index in the list.
	 */

	public final QueryDocument insertQuery(int index) {
		QueryDocument d = new QueryDocument();
		// Edits to either document are reported to the verifier.
		d.queryDocument.addDocumentListener(verifier);
		d.commentDocument.addDocumentListener(verifier);
		insertElementAt(d, index);
		return d;
	}

}
