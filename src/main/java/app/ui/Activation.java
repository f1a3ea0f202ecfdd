/*
 * Provides edit actions that follow keyboard focus, plus static helpers for a license expiry file
 * and a remote blacklist. The constructor registers a listener for permanent focus changes on the
 * current keyboard focus manager. That listener stores the new focus owner and enables the four
 * actions whenever some component holds focus. The static methods are independent of that state:
 * writeExpiry encodes a date into the license file, readLicenseStatus decodes it and grades it
 * against the current time, and fetchBlacklist downloads text over HTTP.
 */
package app.ui;

import com.talvitec.gui.Main;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class Activation
{
 KeyboardFocusManager focusManager;
 /**
  * Written by the focus listener and read by the inner action classes; it stays null until the
  * first focus change arrives.
  */
 Component focusOwner;

 public final Action cutAction;
 public final Action copyAction;
 public final Action pasteAction;
 public final Action deleteAction;

 private class CutAction extends AbstractAction {

		public void actionPerformed( ActionEvent actionEvent ) {
	        // The action is enabled for any focus owner, but it does nothing unless that owner is
	        // a text component.
	        if (focusOwner instanceof javax.swing.text.JTextComponent)
	        	((javax.swing.text.JTextComponent)focusOwner).cut();
	    }
	}

 private class CopyAction extends AbstractAction {

 		public void actionPerformed( ActionEvent actionEvent ) {
 	        if (focusOwner instanceof javax.swing.text.JTextComponent)
 	        	((javax.swing.text.JTextComponent)focusOwner).copy();
 	    }
 	}

	private class PasteAction extends AbstractAction {

	public void actionPerformed( ActionEvent actionEvent ) {
        if (focusOwner instanceof javax.swing.text.JTextComponent)
        	((javax.swing.text.JTextComponent)focusOwner).paste();
    }
 	}

	private class DeleteAction2 extends AbstractAction {

	public void actionPerformed( ActionEvent actionEvent ) {
        if (focusOwner instanceof javax.swing.text.JTextComponent)
        	((javax.swing.text.JTextComponent)focusOwner).replaceSelection("");
    }
	}

	protected class FocusOwnerListener implements PropertyChangeListener {
        public void propertyChange( PropertyChangeEvent e ) {
            // A null new value means no component holds permanent focus, which disables all four
            // actions.
            focusOwner = ( Component ) e.getNewValue();
            cutAction.setEnabled( focusOwner != null );
            copyAction.setEnabled( focusOwner != null );
            pasteAction.setEnabled( focusOwner != null );
            deleteAction.setEnabled( focusOwner != null );
        }
    };

public Activation()
    {
		focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		focusOwner = null;
        // The actions are built by separate classes in this package, each given this instance.
        cutAction = new app.ui.CutAction(this, (byte) 0);
        copyAction = new app.ui.CopyAction(this, (byte) 0);
        pasteAction = new app.ui.PasteAction(this);
        deleteAction = new app.ui.DeleteAction2(this);

        // The actions start disabled because no focus owner is known until the listener fires.
        cutAction.setEnabled(false);
        copyAction.setEnabled(false);
        pasteAction.setEnabled(false);
        deleteAction.setEnabled(false);

        // Listening to the permanent focus owner keeps the target stable while a menu or popup
        // briefly takes temporary focus.
        focusManager.addPropertyChangeListener( "permanentFocusOwner", new FocusOwnerListener() );
    }


  public static void showMessage(final String message, final String exc) {
    // The text comes from Main.message for the key, and exc is appended with no separator.
    JOptionPane.showMessageDialog(null, Main.message(message)+exc);
  }
 
  public static ActivationStatus readLicenseStatus() {
    try {
      // Decoding applies LicenseCodec first and then Environment, which is the opposite order to
      // the steps in writeExpiry.
      String fileContent = new String(Environment.toChars(LicenseCodec.toBytes(Environment.readChars(new FileReader(Environment.licenseFile())))));
      // For example, the text "-1 abc" gives status -2 carrying "abc".
      if (fileContent.startsWith("-1 ")) return new ActivationStatus(-2, fileContent.substring(3));
      else {
        // Expiry-Date should expect format: "EEE, dd MMM yyyy HH:mm:ss Z"
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        // parse reads from the start of the text; text that is not a date throws, and the catch
        // below turns that into -1. A missing or unreadable file also ends up as -1.
        Date reportedExpiry = format.parse(fileContent);
        long timeFrameLeft = reportedExpiry.getTime() - System.currentTimeMillis();
        // A future expiry gives 1. An expiry in the past by less than two weeks (1,209,600,000 ms)
        // gives 0, and anything older gives -1. For example, an expiry 3 days ago is 259,200,000
        // ms past, which is under the limit, so the status is 0.
        if (timeFrameLeft > 0L) return new ActivationStatus(1, "");
        else if (-timeFrameLeft < 2 * 7 * 24 * 60 * 60 * 1000l) return new ActivationStatus(0, "");
        else return new ActivationStatus(-1, "");
      }
    } catch (Exception e) { return new ActivationStatus(-1, ""); }
  }

  /**
   * A null argument produces a date two weeks from now. Locale.US keeps day and month names in
   * English, so readLicenseStatus can parse the text whatever the default locale is.
   */
  public static void writeExpiry(String expiryDate) throws IOException {
    // Expiry-Date will use format: "EEE, dd MMM yyyy HH:mm:ss Z"
    if (expiryDate == null) {
    	SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    	long timeRemainingInTwoWeeks = System.currentTimeMillis() + 2 * 7 * 24 * 60 * 60 * 1000l;
    	Date after2Weeks = new Date(timeRemainingInTwoWeeks);
    	expiryDate = format.format(after2Weeks);
    }
    // The string's bytes use the platform default charset. The FileWriter is opened without
    // append, so it replaces any earlier file content.
    byte[] date = Environment.encode(expiryDate.getBytes());
    FileWriter licenseWriter = new FileWriter(Environment.licenseFile());
    licenseWriter.write(LicenseCodec.toText(date));
    licenseWriter.flush();
    licenseWriter.close();
  }

  /**
   * Returns success and the body only on HTTP 200; any other status, or an IOException, gives
   * failure with empty text.
   */
  public static ActivationResponse fetchBlacklist() {
	  try {
	      URL blacklistURL = new URL("http://updates.example/blacklist/");
	      HttpURLConnection urlConn = (HttpURLConnection)blacklistURL.openConnection();
	      urlConn.setDoOutput(false);
	      urlConn.connect();
	      if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	        byte[] buf = Environment.readBytes(urlConn.getInputStream());
	        urlConn.disconnect();
	        // The body is decoded with the platform default charset.
	        return new ActivationResponse(true, new String(buf));
	      } else { return new ActivationResponse(false, ""); }
	  } catch (IOException e) {
	      System.err.println(e);
	      // On Linux, a hint about IPv6 socket binding is printed to standard error after the
	      // exception itself.
	      if (System.getProperty("os.name").equals("Linux")) System.err.println("Probable fix to your problem:\n" +
	    		  "1) sudo nano /etc/sysctl.d/bindv6only.conf\n" +
	    		  "2) Change net.ipv6.bindv6only=1 into 0, save.\n" +
	    		  "3) sudo /etc/init.d/procps restart.\n");
	      return new ActivationResponse(false, "");
	  }
	  
	}

}
