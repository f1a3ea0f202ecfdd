package app.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

/**
 * Holds a query, its associated comment, and its status (not_ok,
 * not_ok_maybe, maybe_ok, ok or unknown).
 */
public final class QueryDocument {

    public PlainDocument queryDocument;
    public PlainDocument commentDocument;
    AttributeSet attributes = new SimpleAttributeSet();

    // 1 = ok, 2 = not ok, 3 = maybe ok, 4 = unknown, 5 = maybe not ok
    public int status = 4;

    public QueryDocument() {
	queryDocument = new PlainDocument();
	commentDocument = new PlainDocument();
    }

    /**
     * Reads the whole text, offset 0 up to its length. Returns null if the document rejects that
     * range.
     */
    public final String queryText() {
	try {
	    return queryDocument.getText(0, queryDocument.getLength());
	} catch (BadLocationException e) {
	    return null;
	}
    }

    public final String commentText() {
	try {
	    return commentDocument.getText(0, commentDocument.getLength());
	} catch (BadLocationException e) {
	    return null;
	}
    }

    /**
       Convert query to one-liner.
    */
    public final String singleLineQuery() {
	String s = queryText();
	StringBuffer sb = new StringBuffer();
	
	int i0 = 0;
	// Each line is trimmed and joined to the next by one space, so "a \n  b" becomes "a b". An
	// empty middle line leaves two spaces.
	int i = s.indexOf('\n');
	while (i >= 0) {
	    sb.append(s.substring(i0, i).trim()).append(' ');
	    i0 = i + 1;
	    i = s.indexOf('\n', i0);
	}
	
	sb.append(s.substring(i0).trim());
	
	return (new String(sb));
    }
}
