/*
 * Starts the application and holds its process-wide settings as public static fields. main checks
 * the Java version, derives the engine binary folder and browser command from the OS name, runs
 * the activation check (which can end the process), registers the XML entity resolver, and parses
 * the command line. With -exportToEPS it writes one template as PostScript to standard output and
 * exits; otherwise it shows a splash and queues a StartupTask on the event thread. start(URL)
 * builds the SystemInspector, creates the shared prompts that stay null until then, hides the
 * custom splash, and loads the given document or a new one.
 */
package com.talvitec.gui;

import com.talvitec.gui.canvas.TemplateView;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;
import com.talvitec.model.io2.XMLReader;
import com.talvitec.model.system.EmptyTranslator;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SplashScreen;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import app.ui.Activation;
import app.ui.ActivationResponse;
import app.ui.ActivationStatus;
import app.ui.ConfirmPrompt;
import app.ui.Environment;
import app.ui.MessagePrompt;
import app.ui.PostScriptGraphicsFactory;
import app.ui.SplashWindow;
import app.ui.StartupTask;
import app.ui.UncaughtExceptionLogger;
import app.ui.XmlEntityResolver;

import org.freehep.graphicsio.ps.PSGraphics2D;

public class Main {
    public static final String DEFAULT_NEW_SYSTEM =
	"com/talvitec/resource/default.xml";
    public static final String DEFAULT_OPTIONS =
	"com/talvitec/resource/options.xml";

    /**
     * Default port, replaced by -serverPort; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException out of main.
     */
    public static int  	  serverPort = 2350;
    public static String  serverHost = "localhost";
    /**
     * Filled by main from the OS name. It always ends in a separator, because main builds it that
     * way and -enginePath appends one when it is missing.
     */
    public static String  enginePath;
    public static String  engineName;
    public static String  webBrowser;
    /**
     * Read once when the class initializes, so later changes to user.dir are not reflected here.
     */
    public static String  currentDir = System.getProperty("user.dir");
    public static boolean serverOnly = false;
    public static boolean nativeOnly = false;
    public static float   defaultEditorZoom = 1;
    public static float   defaultSimulatorZoom = 0.75f;
    /**
     * Template name given with -exportToEPS. When it is non-null, main does a headless export and
     * exits instead of opening the GUI.
     */
    public static String  exportToEPS = null;
    public static boolean showSplash = true;
    /**
     * These four prompts are null until start() creates them with the inspector as owner.
     */
    public static MessagePrompt warning;
    public static ConfirmPrompt question;
    public static MessagePrompt infoError;
    public static MessagePrompt internalError;
    /**
     * Assigned only by the custom-splash branch of main; start() hides and disposes it when it is
     * set.
     */
    private static SystemInspector inspector;
    private static SplashWindow splash;

    public static boolean antialias = true;

    /**
     * Loaded during class initialization, so a missing bundle makes the class fail to initialize
     * before main runs.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle("com.talvitec.resource.talvitec");
    private static ResourceBundle messages = ResourceBundle.getBundle("locale.Main");

    /** Starts everything. Invoke Talvitec with -help to see command line args. */
    public static void main(String[] args) {
	// Keeps tooltips on screen for 100 seconds instead of the short Swing default.
	ToolTipManager.sharedInstance().setDismissDelay(100000);
	String jver = System.getProperty("java.version");
	// Lexicographic string test: "1.5.0_22" sorts before "1.6" and exits, while "1.8.0" and "11"
	// ('1' then '1' > '.') pass.
	if (jver.compareTo("1.6") < 0) {
	    System.err.println(MessageFormat.format(messages.getString("m_versionError"), "1.6"));
	    System.exit(1);
	}
	///////////////////////////////////////////////////
	//Determine OS ...
	String talvitecHome = findInstallDir();
	String osname = System.getProperty("os.name");
	// Any OS name other than Linux, SunOS or Solaris is treated as Windows.
	if (osname.equals("Linux")) {
	    engineName = "server";
	    enginePath = talvitecHome + "/bin-Linux/";
	    webBrowser = "netscape";
	} else if (osname.equals("SunOS") || osname.equals("Solaris")) {
	    engineName = "server";
	    enginePath = talvitecHome + "/bin-SunOS/";
	    webBrowser = "netscape";
        } else {
	    engineName = "server.exe";
	    enginePath = talvitecHome + "\\bin-Win32\\";
	    // Substring checks run in order, so "Windows 95" gives start, "Windows NT" gives
	    // iexplore.exe, and something like "Windows 10" gives explorer.exe.
	    if (osname.indexOf("95") >=0) {
		webBrowser = "start";
	    } else if (osname.indexOf("NT") >=0) {
		webBrowser = "iexplore.exe";
	    } else {
		webBrowser = "explorer.exe";
	    }
            try {
            	UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            } catch (Exception e) {
            	// Not fatal: the default look and feel stays in use
            }
	}
	Environment.setInstallDir(talvitecHome);
	/////////////////////////////////////////////////
	//Verify activation...
	try {
	    // Code -2 always exits, any other code at or below zero contacts the server, and positive
	    // codes skip the online check. If the server cannot be reached, code 0 only shows a
	    // restart message and continues, while other negative codes exit.
	    ActivationStatus a = Activation.readLicenseStatus();
	    if (a.code == -2) {
		JOptionPane.showMessageDialog(null, a.message);
		System.exit(1);
	    } else if (a.code <= 0) {
		ActivationResponse r = Activation.fetchBlacklist();
		if (!r.ok) {
		    if (a.code == 0) {
			Activation.showMessage("Please_restart_TALVITEC_with_Internet", "");
		    } else {
			Activation.showMessage("Internet_connection_is_required_for_activation", "");
			System.exit(1);
		    }
		} else if (r.text.startsWith("OK:")) {
		    Activation.writeExpiry(null);
		    if (r.text.substring(3).trim().compareTo(bundle.getString("release.version")) > 0) {
			Activation.showMessage("New_version_available", r.text.substring(2));
		    }
		} else {
		    // Any reply not starting with "OK:" is stored with a "-1 " prefix, shown to the user,
		    // and ends the process.
		    Activation.writeExpiry("-1 " + r.text);
		    JOptionPane.showMessageDialog(null, r.text);
		    System.exit(1);
		}
	    }
	} catch (Exception e) {
	    JOptionPane.showMessageDialog(null, e.toString());
	    System.exit(1);
	}
	/////////////////////////////////////////////////
	//Setup xml processing to map system dtd to the internal ones.
	XMLReader.setXMLResolver(new XmlEntityResolver());

	// parseArgs can itself end the process on bad or unknown options and on -help.
	URL docURL = parseArgs(args);
	// Batch mode: it requires a document argument, loads the document, renders the named template
	// in portrait orientation to System.out, and always exits without creating any window.
	if (exportToEPS != null) {
	    if (docURL == null) {
		System.err.println(messages.getString("m_provideSpecError"));
		System.exit(1);
	    }
            try {
		Document document = new PrototypeDocument().load(docURL);
		Template template = document.getTemplate(exportToEPS);
		if (template == null) {
		    System.err.println(MessageFormat.format(messages.getString("m_templateNotFoundError"), exportToEPS));
		    System.exit(1);
		}
		PostScriptGraphicsFactory factory = new PostScriptGraphicsFactory();
		EmptyTranslator translator = new EmptyTranslator();
		Properties settings = new Properties();
		settings.setProperty(PSGraphics2D.ORIENTATION, "Portrait");
		TemplateView.exportTemplate(template, System.out, factory, settings, translator);
            } catch (Exception e) {
		System.err.println(e.getMessage());
		System.exit(1);
            }
            System.exit(0);
	}
	// Installed only on the GUI path; errors in the export path are handled by the explicit catch
	// above.
	Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger());
	if (jver.compareTo("1.6") >= 0) {
		 // Only a native splash from the JVM gets the version text, drawn centered at the bottom:
		 // for a 400-pixel-wide splash and a 200-pixel-wide string, x is (400-200)/2 = 100, and y
		 // sits one pixel plus the font descent above the bottom edge.
		 final SplashScreen splash = SplashScreen.getSplashScreen();
		 if (splash != null && splash.isVisible()) {
		     String versionText = academicVersion()+".";
			 Graphics2D g = splash.createGraphics();
			 Rectangle r = splash.getBounds();
			 FontMetrics fm = g.getFontMetrics();
			 g.drawString(versionText, ((int)r.getWidth()-fm.stringWidth(versionText))/2, (int)r.getHeight()-1-fm.getDescent());
			 splash.update();
		 }
	} else {
	    // Fallback splash window. The lock is local and never notified, so wait(500) just pauses
	    // about half a second while the window is shown.
	    if (showSplash) {
		URL imageURL = null;
		String key = "logoImage";
		String value = bundle.getString(key);
		if (value != null) {
		    imageURL = ClassLoader.getSystemResource(value);
		}
		ImageIcon splashIcon = imageURL == null ? null : new ImageIcon(imageURL);
		final Object lock = new Object();
		synchronized (lock) {
		    splash = new SplashWindow(splashIcon, academicVersion()+".");
		    splash.centerWindow();
		    splash.setVisible(true);
		    try {
			lock.wait(500);
		    } catch (InterruptedException e) {}
		}
	    }
	}


	//Finally, StartupTask.run() is called in the event thread.
	SwingUtilities.invokeLater(new StartupTask(docURL));
    }

    /////////////////////////////////////////////////////////////////////
    //
    // Argument parsing
    //
    /////////////////////////////////////////////////////////////////////

    private static String findInstallDir() {
	// For a path such as "file:/opt/talvitec/talvitec.jar!/com/talvitec/gui/Main.class", the text
	// before "talvitec.jar!" is "file:/opt/talvitec/", which becomes "/opt/talvitec". Outside the
	// jar, the lookup returns -1 and substring throws, or the resource is null, so control passes
	// to the catch.
	try {
	    String classFileUrl = ClassLoader.getSystemResource("com/talvitec/gui/Main.class").getPath();
	    int i = classFileUrl.lastIndexOf("talvitec.jar!/com/talvitec/gui/Main.class");
	    String currentPath = classFileUrl.substring(0, i);
	    URL urlCurrentDir = new URL(currentPath);
	    File f = new File(urlCurrentDir.toURI());
	    return f.getAbsolutePath();
	} catch(Exception e) {
	    /* Not running from the jar: search the class path for talvitec.jar. */
	    String classPath = System.getProperty("java.class.path");
	    // The first class-path entry containing talvitec.jar decides; if none matches, "." is
	    // used.
	    for(String s: classPath.split(":")) {
		if(s.indexOf("talvitec.jar") >= 0) {
		    File f = new File(s);
		    String parent = f.getParent();
		    if(parent == null) {
			// A bare "talvitec.jar" entry has no parent, meaning the current directory.
			return ".";
		    } else {
			return parent;
		    }
		}
	    }
	    return ".";
	}
    }

    /**
     * Leading arguments beginning with '-' or '--' are options, and each consumes the next
     * argument as its value unless that one also starts with '-'. For "-antialias off model.xml",
     * handleOption("antialias", "off") runs and model.xml becomes the document. At most one
     * positional argument may follow; a second one prints an error and exits through printUsage.
     */
    private static URL parseArgs(String[] args ) {
        int i = 0;
        while (i < args.length && args[i].charAt(0) == '-') {
            String a;
            if (args[i].charAt(1) == '-') {
                a = args[i].substring(2);
            } else {
                a = args[i].substring(1);
            }

            i++;
            if (i < args.length && args[i].charAt(0) != '-') {
                handleOption(a, args[i]);
                i++;
            } else {
                handleOption(a, null);
            }
        }
        if (i+1 < args.length) {
            System.err.println(MessageFormat.format(messages.getString("m_invalidArgument"), args[i+1]));
            printUsage();
        }
        if (i < args.length) {
	    try {
		// A plain path is not a valid URL, so it is retried as a file, whose URI escapes
		// characters such as '#' and '%'; e.g. "model.xml" becomes "file:/<current dir>/model.xml".
		return new URL(args[i]);
	    } catch (MalformedURLException e) {
		try {
		    return new File(args[i]).toURI().toURL();
		} catch (MalformedURLException e2) {
		    System.err.println(e2.getMessage());
		    System.exit(1);
		}
	    }
        }
	// Null means no document was named: start() then creates a new system, while EPS mode stops
	// with an error.
	return null;
    }

    /**
     * Always exits with status 1, even for -help, so callers never resume after it.
     */
    private static void printUsage() {
        System.out.println(messages.getString("m_usage"));
        System.exit(1);
    }


    /**
     * Never returns, which is why handleOption can assign a value right after calling it for a
     * null value.
     */
    private static void exitWithUsage(String msg) {
        System.out.println(msg);
        printUsage();
    }

    /**
     * antialias and the four engine/server options exit on a missing or bad value. native, server
     * and splashScreen only print a message and keep their previous setting. An empty exportToEPS
     * leaves export off, and an unknown option exits with usage.
     */
    private static void handleOption(String option, String value) {
        if (option.equals("antialias")) {
            if ("on".equals(value)) {
                antialias = true;
            } else if ("off".equals(value)) {
                antialias = false;
            } else {
                exitWithUsage(messages.getString("m_handleOption_illegalAntialias"));
            }
        } else if (option.equals("engineName")) {
            if (value == null) {
                exitWithUsage(messages.getString("m_handleOption_missingValueEngineName"));
            }
            Main.engineName = value;
        } else if (option.equals("enginePath")) {
            if (value == null) {
                exitWithUsage(messages.getString("m_handleOption_missingValueEnginePath"));
            }
            String sep = System.getProperty("file.separator");
            // For example "/opt/eng" becomes "/opt/eng/" on Unix, keeping enginePath's
            // trailing-separator rule.
            enginePath = value.endsWith(sep) ? value : value + sep;
        } else if (option.equals("serverPort")) {
            if (value == null) {
                exitWithUsage(messages.getString("m_handleOption_missingValueServerPort"));
            }
            serverPort = Integer.parseInt(value);
        } else if (option.equals("serverHost")) {
            if (value == null) {
                exitWithUsage(messages.getString("m_handleOption_missingValueServerHost"));
            }
            serverHost = value;
        } else if (option.equals("native")) {
	    if ("on".equals(value)) {
		nativeOnly = true;
	    } else if ("off".equals(value)) {
		nativeOnly = false;
	    } else {
		System.out.println(messages.getString("m_handleOption_illegalValueNative"));
	    }
        } else if (option.equals("server")) {
	    if ("on".equals(value)) {
		serverOnly = true;
	    } else if ("off".equals(value)) {
		serverOnly = false;
	    } else {
		System.out.println(messages.getString("m_handleOption_illegalValueServer"));
	    }
        } else if (option.equals("splashScreen")) {
            if ("on".equals(value)) {
                showSplash = true;
            } else if ("off".equals(value)) {
                showSplash = false;
            } else {
		System.out.println(messages.getString("m_handleOption_illegalValueSplashScreen"));
            }
        } else if (option.equals("exportToEPS")) {
	    if (value == null || value.length() <= 0) {
		System.out.println(messages.getString("m_handleOption_illegalValueExportToEPS"));
	    } else {
		exportToEPS = value;
	    }
        } else if (option.equals("help")) {
            printUsage();
        } else {
            exitWithUsage(MessageFormat.format(messages.getString("m_handleOption_unknownOption"), option));
        }
    }

    public static void showInfo(String message) {
	JOptionPane.showMessageDialog(null, message, messages.getString("m_showInfo_userInformation"), JOptionPane.INFORMATION_MESSAGE);
    }

    public static String resource(String key) {
	return bundle.getString(key);
    }

    /**
     * Falls back to the key text when it is missing, unlike resource(), which lets
     * MissingResourceException propagate.
     */
    public static String message(String key) {
	try {
	    return messages.getString(key);
	} catch (MissingResourceException mre) {
	    return key;
	}
    }

    public static String academicVersion() {
	// This string is what main draws on the splash screen.
	return "(Academic) TALVITEC " + bundle.getString("release.version") + ", " + bundle.getString("release.date");
    }

    public static String version() {
	// Contains an HTML line break, so it is meant for HTML-capable Swing components.
	return "TALVITEC " + bundle.getString("release.version") + ", " + bundle.getString("release.date") + "<br>Academic and non-commercial use only";
    }

    /**
     * The inspector is created first because every prompt uses it as owner, and a failure there
     * exits. When the document cannot be read (IOException), an empty new system is opened and the
     * error shown through infoError.
     */
    public static void start(URL docURL) {
	try {
	    inspector = new SystemInspector();
	} catch (Exception e) {
	    e.printStackTrace();
	    JOptionPane.showMessageDialog(null, e.getMessage(), messages.getString("m_error"), JOptionPane.INFORMATION_MESSAGE);
	    System.exit(1);
	}
	warning    	 = new MessagePrompt(inspector, messages.getString("m_warning"));
	question = new ConfirmPrompt(inspector, messages.getString("m_choose"));
	infoError   	 = new MessagePrompt(inspector, messages.getString("m_error"));
	internalError = new MessagePrompt(inspector, messages.getString("m_internalError"));

	if(splash != null) {
	    splash.setVisible(false);
	    splash.dispose();
	}
        try {
            if (docURL != null) {
                inspector.setSystemUrl(docURL);
            } else {
                inspector.newSystem();
            }
        } catch (IOException e) {
            inspector.newSystem();
            infoError.accept(e.getMessage());
        }
    }
}
