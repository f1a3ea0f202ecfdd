/*
 * Runs a batch of queries against the engine and reports progress and results through a modal
 * dialog and the verifier's status list. The constructor builds the dialog, the progress timer and
 * the result icons. execute then runs on the background thread it is handed to: it compiles or
 * fetches the system and queries each property in turn, posting every UI update to the Swing event
 * thread as a task object. The engine reports back through the QueryFeedback methods, which share
 * the current counter and the one-second timer with those tasks. The static helpers map the
 * engine's one-character results to status codes, messages and icons.
 */
package com.talvitec.gui.verifier;

import com.talvitec.engine.Engine;
import com.talvitec.engine.QueryFeedback;
import com.talvitec.gui.SystemInspector;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.core2.Document;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.EventQueue;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import app.ui.EngineTask;
import app.ui.MenuLoader;
import app.ui.MessageDialogTask;
import app.ui.QueryDocument;
import app.ui.QueryResultTask;
import app.ui.TraceLoadConfirmTask;
import app.ui.TraceLoadingTask;
import app.ui.VerificationCancelListener;
import app.ui.VerificationErrorTask;
import app.ui.VerificationFinishTask;
import app.ui.VerificationProgressListener;
import app.ui.VerificationStatusTask;

/**
 * A verification.
 *
 * This class manages the verification dialog box and marshaling properties to
 * the engine.
 *
 */
public class Verification extends EngineTask implements QueryFeedback {
	
	/**
	 * Shared by every instance and exposed through getLocale so the UI task classes can read the
	 * same strings.
	 */
	private static ResourceBundle locale = ResourceBundle.getBundle("locale.Verifier");
	public Simulator simulator;
	/**
	 * The verifier of the inspector that started this verification.
	 */
	public Verifier verifier;
	/**
	 * Vector(Property).
	 */
	Vector properties;
	/**
	 * The verification dialog box.
	 */
	JDialog dialog;
	/**
	 * The inspector that started this verification.
	 */
	public SystemInspector inspector;
	/**
	 * Set by Cancel: the queries not yet sent to the engine are skipped.
	 */
	public volatile boolean cancelled;
	private JLabel note;
	private JProgressBar progress;
	private Timer timer;
	/**
	 * Progress position reported by the engine through setCurrent and read through getCurrent;
	 * setLength resets it to 0.
	 */
	private int current;

	/**
	 * The current document if the properties are to be related to a specific version of the model.
	 */
	private Document document;
	/**
	 * Any of these icons is null when loadIcon cannot find its image, and getResultIcon then
	 * returns null.
	 */
	private Icon okayIcon;
	private Icon notOkayIcon;
	private Icon maybeIcon;
	private Icon maybeNotIcon;
	
	/**
	 * Constructor.
	 */
	Verification(SystemInspector inspector, Vector properties, Document document) {
		this.inspector = inspector;
		this.verifier = this.inspector.getVerifier();
		this.simulator = this.inspector.getSimulator();
		this.properties = properties;
		this.document = document;

		try {
			
			// The dialog content comes from the XML layout, and the note label and progress bar
			// are looked up in it by name; any failure is rethrown unchecked, so construction
			// fails rather than leaving a half-built dialog.
			JComponent content = new JPanel();
			MenuLoader m = new MenuLoader(content);
			m.insert("xml/VerificationDialog.xml", content);
			note = (JLabel) m.find("note");
			progress = (JProgressBar) m.find("progress");
			// The pane offers a single option carrying the localized cancel label, and
			// VerificationCancelListener receives its property changes.
			JOptionPane p = new JOptionPane(content,
					JOptionPane.INFORMATION_MESSAGE,
					JOptionPane.YES_NO_OPTION, null,
					new String[] { locale.getString("v_cancel") });
			dialog = p.createDialog(this.inspector, locale.getString("vd_title"));
			p.addPropertyChangeListener(new VerificationCancelListener(this));

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Fires every 1000 ms to VerificationProgressListener, but only between setLength and the
		// next setTrace or the end of execute.
		timer = new Timer(1000, new VerificationProgressListener(this));

		okayIcon = loadIcon("com/talvitec/resource/images/queryOkay.gif");
		notOkayIcon = loadIcon("com/talvitec/resource/images/queryNotOkay.gif");
		maybeIcon = loadIcon("com/talvitec/resource/images/queryMaybeOkay.gif");
		maybeNotIcon = loadIcon("com/talvitec/resource/images/queryMaybeNotOkay.gif");
	}

	private static ImageIcon loadIcon(String path) {
		// Resolves the path with the system class loader and returns null rather than failing when
		// the resource is absent.
		URL url;
		if ((url = ClassLoader.getSystemResource(path)) == null)
			return null;
		return new ImageIcon(url);
	}

	@Override
	public final void execute(Engine engine) {
		try {
			TalvitecSystem system;
			// A non-null document is the snapshot checkQueries copied when the system needed
			// updating, so it is compiled afresh; otherwise the inspector's current system is
			// used.
			if (document != null) {
				system = inspector.compileSystem(document);
			} else {
				system = inspector.getTalvitecSystem();			
			}
			// When no system is available no query is sent, but the finally block still stops the
			// timer and posts the finish task.
			if (system != null) {
				// The options string is read once, so every query in the batch uses the same
				// options.
				String optionsText = verifier.options.getOptionsString();
				// Cancellation is checked only before each query, so a query already sent to the
				// engine runs to completion.
				for (int i = 0; i < properties.size() && !cancelled; ++i) {
					QueryDocument d = (QueryDocument)properties.get(i);
					EventQueue.invokeLater(new VerificationStatusTask(this, i));
					// Blocks until the engine answers, calling back into this object through
					// QueryFeedback while it works.
					char result = engine.query(system, optionsText, d.singleLineQuery(), this);
	        EventQueue.invokeLater(new QueryResultTask(this, d, result));
				}
			}
		} finally {
			// Runs on success, cancellation or exception alike, so the dialog is always told to
			// finish.
			timer.stop();
			EventQueue.invokeLater(new VerificationFinishTask(this));
		}
	}

	/**
	 * Shows the dialog modally and disposes of it once it is closed.
	 */
	public final void showDialog() {
		// The modal call blocks the caller until the dialog is hidden; clearing the field
		// afterwards makes later hideDialog calls do nothing.
		dialog.setModal(true);
		dialog.setVisible(true);
		dialog.dispose();
		dialog = null;
	}

	/**
	 * Waits briefly, then hides the dialog if it is still open.
	 */
	public final void hideDialog() {
		try {
			// Sleeps the calling thread for 100 ms before hiding; an interrupt is rethrown
			// unchecked.
			Thread.currentThread().sleep(100);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		if (dialog != null) {
			dialog.setVisible(false);
		}
	}

	// QueryFeedback methods:

	/** <i>implementation of</i> QueryFeedback.setLength(int).
	 * 
	 */
	public void setLength(final int length) {
		// Resets the counter and starts the progress timer.
		EventQueue.invokeLater(new TraceLoadingTask(this, length));
		current = 0;
		timer.start();
	}

	/** <i>implementation of</i> QueryFeedback.setCurrent(int).
	 * 
	 */
	public void setCurrent(int current) {
		this.current = current;
	}

	/** <i>implementation of</i> QueryFeedback.setTrace(char, String, Vector, int).
	 * 
	 */
	public void setTrace(char result, String message, Vector trace, final int loop) {
		// With a trace, the engine thread waits until TraceLoadConfirmTask has run; without one,
		// it waits for VerificationErrorTask to show the message. Exceptions from either wait are
		// ignored.
		timer.stop();
		if (trace != null) {
			try {
		    EventQueue.invokeAndWait(new TraceLoadConfirmTask(this, trace, loop));
			} catch (Exception ex) {
			}
		} else {
			try {
				EventQueue.invokeAndWait(new VerificationErrorTask(this, message, result));
			} catch (Exception ex) {
			}
		}
	}

	/** <i>implementation of</i> QueryFeedback.setFeedback(String).
	 * 
	 */
	public void setFeedback(final String str) {
		// Null or empty feedback is dropped; otherwise the engine thread waits until
		// MessageDialogTask has run.
		if (str == null || str.length() <= 0) {
			return;
    }
	  try {
			EventQueue.invokeAndWait(new MessageDialogTask(this, str));
		} catch (Exception ex) {
		}
	}
	
	// -------------------------------
	// Accessors
	// -------------------------------
	public static ResourceBundle getLocale() {
		return locale;
	}
	
	public static int getCurrent(Verification obj) {
		return obj.current;
	}
	
	public static JProgressBar getProgress(Verification obj) {
		return obj.progress;
	}
	
	public static JLabel getNote(Verification obj) {
		return obj.note;
	}
	// -------------------------------
	// Static methods
	// -------------------------------
  public static void showPropertyStart(Verification instance, int index) {
    Vector properties = instance.properties;
    Verifier v = instance.verifier;
    // Logs the query text, sets its status to 4 and advances the bar: for the second of three
    // properties the note reads "Verifying property 2 of 3." with the bar at 1 of 3.
    QueryDocument d = (QueryDocument)properties.get(index);
    v.addStatus(d.singleLineQuery());
    d.status = 4;
    instance.note.setText("Verifying property "+(index+1)+" of "+properties.size()+".");
    instance.progress.setMaximum(properties.size());
    instance.progress.setValue(index);
  }
  public static void showResult(Verification instance, QueryDocument d, char result) {
    Verifier v = instance.verifier;
    // T maps to status 1, F to 2, M to 3 and N to 5, each with its log line; E logs the abort
    // message and sets 4, and any other character sets 4 without logging.
    switch(result) {
    case 'T':
      v.addStatus(locale.getString("v_propertySatisfied"));
      d.status = 1;
      break ;
    case 'F':
      v.addStatus(locale.getString("v_propertyNotSatisfied"));
      d.status = 2;
      break ;
    case 'N':
      v.addStatus(locale.getString("v_propertyMaybeNotSatisfied"));
      d.status = 5;
      break ;
    case 'M':
      v.addStatus(locale.getString("v_propertyMaybeSatisfied"));
      d.status = 3;
      break ;
    case 'E':
      v.addStatus(locale.getString("v_abortMessage"));
      d.status = 4;
      break ;
    default:
      d.status = 4;
    }
  }
  public static String getResultMessage(Verification instance, char result, String message) {
    // Returns the localized result heading, a newline and the engine's message; E and unknown
    // characters return null.
    switch(result) {
    case 'T':
        return locale.getString("v_propertySatisfied")+"\n"+message;
    case 'F':
    	return locale.getString("v_propertyNotSatisfied")+"\n"+message;
    case 'N':
    	return locale.getString("v_propertyMaybeNotSatisfied")+"\n"+message;
    case 'M':
    	return locale.getString("v_propertyMaybeSatisfied")+"\n"+message;
    case 'E':
    default:
    }
    return null;
  }
  
  public static Icon getResultIcon(Verification instance, char result) {
    switch(result) {
    case 'T':
      return instance.okayIcon;
    case 'F':
      return instance.notOkayIcon;
    case 'N':
      return instance.maybeNotIcon;
    case 'M':
      return instance.maybeIcon;
    case 'E':
      return null;
    default:
  		return null;
    }
  }
}
