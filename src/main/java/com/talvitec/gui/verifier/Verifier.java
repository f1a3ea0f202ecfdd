/*
 * Keeps the queries being edited, a log of status messages and the query file, and starts
 * verifications of the selected queries. The constructor inserts the XML layout, then wires the
 * query model, the list renderers and the listeners. The saved flag is the shared state: edits in
 * a loaded query's documents and entries added to or removed from the list clear it, while
 * loading, clearing and a successful write set it, and saveIfChanged and confirmDiscard consult
 * it. Static helpers convert non-ASCII characters to and from backslash-u escapes, and static
 * accessors expose the fields to the action and listener classes.
 */
package com.talvitec.gui.verifier;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.PlainDocument;

import app.ui.AddQueryAction;
import app.ui.CheckQueriesAction;
import app.ui.FileSelector;
import app.ui.ItemChangeEvent;
import app.ui.ItemEventListener;
import app.ui.MenuLoader;
import app.ui.OpenQueriesAction;
import app.ui.OptionsMenu;
import app.ui.QueryCellRenderer;
import app.ui.QueryDocument;
import app.ui.QueryListModel;
import app.ui.QueryListMouseAdapter;
import app.ui.QuerySelectionListener;
import app.ui.RemoveQueryAction;
import app.ui.SaveQueriesAction;
import app.ui.SaveQueriesAsAction;
import app.ui.StatusCellRenderer;
import app.ui.ToggleCommentsAction;
import app.ui.NewQueriesAction;
import app.ui.ViewComponent;

/**
 * The verifier controls the data structures for properties and status messages for this project.
 * 
 */
public class Verifier
		extends ViewComponent
		implements DocumentListener, ListDataListener,
		ItemEventListener
{
	
	private static ResourceBundle locale = ResourceBundle.getBundle("locale.Verifier");
	/**
	 * Icon for indicating the selected query.
	 */
	public static final String SELECT = "com/talvitec/resource/images/selectedQuery.gif";
	/**
	 * Icon for indicating okay queries.
	 */
	public static final String OKAY = "com/talvitec/resource/images/queryOkay.gif";
	/**
	 * Icon for indicating not okay queries.
	 */
	public static final String NOT_OKAY = "com/talvitec/resource/images/queryNotOkay.gif";
	/**
	 * Icon for indicating queries of unknown status.
	 */
	public static final String UNKNOWN = "com/talvitec/resource/images/queryUnknown.gif";

	protected static final String MAYBE_OKAY = "com/talvitec/resource/images/queryMaybeOkay.gif";

	protected static final String MAYBE_NOT_OKAY = "com/talvitec/resource/images/queryMaybeNotOkay.gif";
	/**
	 * List of properties.
	 */
	private JList queryList;
	private QueryListModel queryModel;
	private JButton toggle;
	/**
	 * Flipped and read only through setQueryVisible and isQueryVisible.
	 */
	private boolean queryVisible = true;
	private JTextArea propertyEditor;
	private JTextArea commentEditor;

	/**
	 * List of status messages.
	 */
	private JList statusList;
	private DefaultListModel statusModel = new DefaultListModel();

	/**
	 * File selector for query files.
	 */
	private FileSelector qFile;

	/**
	 * Empty text document that can be used after queries are unloaded.
	 */
	private PlainDocument emptyDoc = new PlainDocument();

	/**
	 * Reference to the inspector to which this verifier belongs.
	 */
	private SystemInspector inspector;

	/**
	 * Read directly by Verification for the engine options string; it stays null until initOptions
	 * runs, so setOptionsText and any verification depend on that call coming first.
	 */
	OptionsMenu options;

	/**
	 * Actions provided by this component.
	 */
	public AbstractAction newQueriesAction = new NewQueriesAction(this);

	public AbstractAction openQueriesAction = new OpenQueriesAction(this);

	public AbstractAction saveQueriesAction = new SaveQueriesAction(this);

	public AbstractAction saveQueriesAsAction = new SaveQueriesAsAction(this);

	public AbstractAction newQueryAction = new AddQueryAction(this);

	public AbstractAction deleteQueryAction = new RemoveQueryAction(this);

	public AbstractAction checkQueryAction = new CheckQueriesAction(this);

	public AbstractAction toggleCommentsAction = new ToggleCommentsAction(this);

	/**
	 * True when the query list has no edits since the last load, clear or write.
	 */
	private boolean saved = true;

	/**
	 * Constructor.
	 */
	public Verifier(SystemInspector inspector) {
		this.inspector = inspector;

		qFile = new FileSelector(this.inspector);
		// Query files are filtered by the "q" extension.
		qFile.addFilter("q", locale.getString("v_queriesFile"), true);

		MenuLoader m = new MenuLoader(this);
		try {
			m.insert("xml/Verifier.xml", this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		queryModel = new QueryListModel(this);
		// Registering this class as the model's listener is what makes adding or removing a query
		// mark the list unsaved.
		queryModel.addListDataListener(this);
		queryList.setModel(queryModel);
		queryList.setCellRenderer(new QueryCellRenderer(this));
		queryList.addListSelectionListener(new QuerySelectionListener(this));
		queryList.setSelectedIndex(0);
		queryList.addMouseListener(new QueryListMouseAdapter(this));

		statusList.setModel(statusModel);
		// The status log takes the component's background colour so it reads as a log rather than
		// an editable list.
		statusList.setBackground(this.getBackground());
		statusList.setCellRenderer(new StatusCellRenderer(this));
	}

	public final void saveIfChanged() {
		// With a file already chosen the queries are written even when nothing changed; without
		// one, the user is asked for a file only when there are unsaved edits.
		if (qFile.hasFile()) {
			writeQueries();
		} else if (!saved) {
			saveQueriesAs();
    }
	}

	@Override
	public final void onItemChanged(ItemChangeEvent event) {
		// A selected item restricts the list to one query at a time; otherwise several ranges can
		// be selected and verified together.
		queryList.getSelectionModel().setSelectionMode(event.item.isSelected() ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * Resets all query statuses to unknown.
	 */
	public final void resetStatuses() {
		for (int i = 0; i < queryModel.size(); ++i) {
			// 4 is the unknown status that edits and showPropertyStart also set.
			queryModel.resetStatus(i, 4);
		}
	}

	/**
	 * Loads the queries from a URL.
	 */
	public final void loadQueries(URL url) throws IOException {
		try {
			// Clearing first also clears the file selector, so a load from a non-file URL leaves
			// no save target.
			clearQueries();
			int n = queryModel.loadQueries(url); 
			// Each loaded query's text and comment documents get this listener so that typing in
			// either marks the list unsaved and resets the status.
			if (n > 0) {
				propertyEditor.setEnabled(true);
				commentEditor.setEnabled(true);
				queryList.setSelectedIndex(0);
				for (int i = 0; i < queryModel.size(); ++i) {
					QueryDocument d = (QueryDocument)queryModel.elementAt(i);
					d.queryDocument.addDocumentListener(this);
					d.commentDocument.addDocumentListener(this);
				}
			} else {
				// With nothing loaded, both editors are disabled and pointed at the shared empty
				// document.
				propertyEditor.setEnabled(false);
				propertyEditor.setDocument(emptyDoc);
				commentEditor.setEnabled(false);
				commentEditor.setDocument(emptyDoc);
			}
		} finally {
			// Runs even when loading throws: a file URL still becomes the save target and the list
			// counts as saved.
			if (url.getProtocol().equals("file")) {
				qFile.setPath(SystemInspector.filePathOf(url.getFile()));
			}
			saved = true;
		}
	}

	/**
	 * Saves the queries.
	 */
	public final void saveQueriesAs() {
		// Writes only when the user confirms a file in the chooser.
		if (qFile.chooseSaveFile(locale.getString("v_saveQueriesAs"), "q")) {
			writeQueries();
    }
	}

	private void writeQueries() {
		try {
			// saved becomes true only once saveQueries has returned, and the stream is closed
			// either way; an IOException is reported through Main.infoError.
			OutputStream out = qFile.openOutputStream();
			try {
				queryModel.saveQueries(out);
			  saved = true;
			} finally {
				out.close();
			}
		} catch (IOException ex) {
			Main.infoError.accept(locale.getString("v_errorSavingProperties"));
		}
	}

	/**
	 * Adds a status message to the queries.
	 */
	public final void addStatus(String str) {
		statusModel.addElement(str);
		// Scrolls so the newest message, at the last index, stays visible.
		statusList.ensureIndexIsVisible(statusModel.size() - 1);
	}

	/**
	 * Returns a vector of selected queries.
	 */
	private Vector getSelectedQueries() {
		Vector queries = new Vector();
		// getSelectedIndices returns indices in increasing order, so queries keep their list
		// order; queries whose text is blank after trimming are left out.
		int[] selected = queryList.getSelectedIndices();
		for (int i : selected) {
			QueryDocument doc = (QueryDocument)queryModel.elementAt(i);
			if (doc.queryText().trim().length() > 0) {
				queries.add(doc);
			}
		}
		return queries;
	}

	/**
	 * Initialize the options menu.
	 */
	public final void initOptions(JMenu menu) {
    // Registers this class as the menu's item listener, which drives onItemChanged.
    options = new OptionsMenu(menu);
    options.addListener(this);
	}

	/**
	 * Write value as a two digit hex string to s.
	 */
	private static void appendHexByte(StringBuffer s, byte value) {
		// Masking each nibble with 0xf keeps negative bytes correct: byte 0xe9 (-23) yields 'e'
		// then '9'.
		s.append(hexDigit[(value >> 4) & 0xf]).append(hexDigit[value & 0xf]);
	}

	/**
	 * Escapes characters above 0x7f.
	 * 
	 * @param str  the string to escape
	 * @return     the escaped string
	 */
	public static String escapeUnicode(String str) {
		StringBuffer s = new StringBuffer();
		int n = str.length();
		for (int i = 0; i < n; ++i) {
			char c = str.charAt(i);
			if ((c & ~0x7f) == 0) {
				s.append(c);
			} else {
        byte high = (byte)(c >>> 8);
        byte low = (byte)(c);
        s.append("\\u");
        appendHexByte(s, high);
        appendHexByte(s, low);
      }
    }
	  return s.toString();
  }
  private static char[] hexDigit = new char[] {
  	'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };
  
  /** Returns the hex value of the given hex character. */
  private static int hexValue(char hex) {
  	// Only digits and lower-case letters give correct values: 'c' gives 12, '7' gives 7.
  	return (hex >= 'a') ? hex+10-'a' : hex-'0';
  }
  
  /**
   * Unescape unicode escapes (backslash, 'u' and four lower-case hex digits) in a string.
   */
  public static String unescapeUnicode(String s) {
  	StringBuffer str = new StringBuffer(s);
  	int i = 0;
  	// The search resumes at the replaced position, so each escape is converted once and the scan
  	// moves on.
  	while ((i = str.indexOf("\\u", i)) >= 0) {
  		// Fewer than four characters after the backslash-u means the rest of the string is
  		// returned unchanged.
  		if (i+6 > str.length()) {
  			return str.toString();
      }
			char[] c = new char[4];
			str.getChars(i+2, i+6, c, 0);
			for (int j = 0; j < 4; ++j) {
				if (!((c[j] >= '0' && c[j] <= '9') || (c[j] >= 'a' && c[j] <= 'f'))) {
					return str.toString();
        }
      }
			char escape = (char)(hexValue(c[0])<<12 | hexValue(c[1])<<8 | hexValue(c[2])<<4 | hexValue(c[3]));
			str.delete(i, i+6);
			str.insert(i, escape);
		}
  	return str.toString();
  }
  
	// DocumentListener methods: (Update status)

	@Override
	public void changedUpdate(DocumentEvent e) {
		// The status reset goes to the selected row rather than to the document named in the
		// event.
		queryModel.resetStatus(queryList.getSelectedIndex(), 4);
		saved = false;
  }

	@Override
	public void insertUpdate(DocumentEvent e) {
		queryModel.resetStatus(queryList.getSelectedIndex(), 4);
		saved = false;
  }

	@Override
	public void removeUpdate(DocumentEvent e) {
		queryModel.resetStatus(queryList.getSelectedIndex(), 4);
		saved = false;
  }

	// ListDataListener methods: (Updates saved status)

	@Override
	public void intervalAdded(ListDataEvent e) {
		saved = false;
  }

	@Override
	public void intervalRemoved(ListDataEvent e) {
		saved = false;
  }
	
	@Override
	public void contentsChanged(ListDataEvent e) {
	}

	// Actions:

	/**
	 * Starts the verification of selected properties.
	 */
	public final void checkQueries() {
		// When the inspector reports the system needs updating, the verification gets a copy of
		// the document to compile; null makes it use the current system.
		Document doc = inspector.shouldUpdateSystem() ? inspector.getDocumentCopy() : null;
    Verification verification = new Verification(inspector, getSelectedQueries(), doc);
		inspector.executeInBackground(verification);
		// The dialog is modal, so this call returns only after the dialog has been closed.
		verification.showDialog();
	}

	/**
	 * Passes the given option string to the options menu.
	 */
	public final void setOptionsText(String str) {
    options.setOptions(str);
	}

	/**
	 * If there are unsaved queries displays dialog box to confirm whether they should
	 * be discarded.
	 */
	public final boolean confirmDiscard() {
		if (!saved) {
			// Yes saves to the current file or one the user picks, and declining the chooser
			// returns false; No discards; Cancel or closing the dialog returns false.
			Object[] options = { 
          locale.getString("v_save"), 
          locale.getString("v_dontSave"), 
          locale.getString("v_cancel")
          };
			String msg = locale.getString("v_queriesNotSavedMessage");
			switch (JOptionPane.showOptionDialog(inspector, msg, locale.getString("v_saveQueries"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null)) {
			case JOptionPane.YES_OPTION:
				if (qFile.hasFile() || qFile.chooseSaveFile("Save Queries As", "q")) {
					writeQueries();
				} else {
					return false;
				}
				break;
			case JOptionPane.NO_OPTION:
				break;
			case JOptionPane.CLOSED_OPTION:
			case JOptionPane.CANCEL_OPTION:
				return false;
			}
		}
		return true;
	}

	/**
	 * Clears queries and resets.
	 */
	public final void clearQueries() {
    qFile.clear();
    queryModel.removeAllElements();
    queryModel.addQuery();
    queryList.setSelectedIndex(0);
    propertyEditor.setEnabled(true);
    commentEditor.setEnabled(true);
    // Set after the model changes so that list events they raise, which clear saved, do not leave
    // the fresh single empty query marked unsaved.
    saved = true;
  }
  public static ResourceBundle getLocaleBundle() {
    return locale;
  }
  public static FileSelector getQFile(Verifier instance) {
    return instance.qFile;
  }
  public static QueryListModel getQueryModel(Verifier instance) {
    return instance.queryModel;
  }
  public static JList getQueryList(Verifier instance) {
    return instance.queryList;
  }
  public static JTextArea getPropertyEditor(Verifier instance) {
    return instance.propertyEditor;
  }
  public static JTextArea getCommentEditor(Verifier instance) {
    return instance.commentEditor;
  }
  public static PlainDocument getEmptyDoc(Verifier instance) {
    return instance.emptyDoc;
  }
  public static boolean setQueryVisible(Verifier instance, boolean queryVisible) {
    // Returns the value just assigned.
    return instance.queryVisible = queryVisible;
  }
  public static boolean isQueryVisible(Verifier instance) {
    return instance.queryVisible;
  }
  public static JButton getToggle(Verifier instance) {
    return instance.toggle;
  }
}
