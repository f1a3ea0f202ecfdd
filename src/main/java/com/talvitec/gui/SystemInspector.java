/*
 * Main window of the modelling tool. It keeps the model being edited and its compiled system in
 * two observable values, shows the editor, simulator and verifier as tabs, and connects the menu
 * actions to an engine. Reads go through getDocument, which first flushes the editors. Background
 * work gets a clone from getDocumentCopy and runs on a single-thread executor, and its results
 * return to the event thread through EventQueue.invokeLater tasks. The counters fileVersion and
 * engineVersion record the document version last loaded or saved and last handed to the engine,
 * and they decide whether to prompt for saving or recompiling. The static accessors at the end
 * give the separate action, listener and task classes access to private state.
 */
package com.talvitec.gui;

import com.talvitec.engine.Engine;
import com.talvitec.engine.EngineException;
import com.talvitec.engine.EngineStub;
import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.gui.simulator.MessageSequenceChart;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.gui.verifier.Verifier;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.text.html.HTMLDocument;

import app.ui.AboutAction;
import app.ui.Activation;
import app.ui.AddTemplateAction;
import app.ui.CheckDocumentTask;
import app.ui.CheckSyntaxAction;
import app.ui.CompileSystemTask;
import app.ui.ConvertAction;
import app.ui.DeleteTemplateAction;
import app.ui.EngineTask;
import app.ui.ExecuteInBackgroundTask;
import app.ui.ExitAction;
import app.ui.FileSelector;
import app.ui.HelpAction;
import app.ui.HyperlinkOpener;
import app.ui.ImportAction;
import app.ui.LoadFromEditorAction;
import app.ui.MenuLoader;
import app.ui.NameChangeListener;
import app.ui.NewSystemAction;
import app.ui.ObservableValue;
import app.ui.OpenSystemAction;
import app.ui.SafeRedoAction;
import app.ui.RefreshDocumentTask;
import app.ui.RefreshSystemTask;
import app.ui.SaveCompleteTask;
import app.ui.SaveSystemAction;
import app.ui.SaveSystemAsAction;
import app.ui.SaveSystemTask;
import app.ui.SelectionDialog;
import app.ui.ShowLabelsAllAction;
import app.ui.ShowLabelsNoneAction;
import app.ui.SystemEngine;
import app.ui.TabChangeListener;
import app.ui.TemplateCollector;
import app.ui.UndoAction;
import app.ui.UpdateSystemTask;
import app.ui.ViewComponent;
import app.ui.WindowCloseListener;
import app.ui.ZoomInAction;
import app.ui.ZoomListener;
import app.ui.ZoomOneAndHalfAction;
import app.ui.ZoomOutAction;
import app.ui.ZoomTo100Action;
import app.ui.ZoomTo25Action;
import app.ui.ZoomTo50Action;
import app.ui.ZoomTo63Action;
import app.ui.ZoomTo75Action;
import app.ui.ZoomToFitAction;
import app.ui.ZoomTwiceAction;

public class SystemInspector
	extends JFrame
{
	/**
	 * The document under edit. The editor is built on this same value, so setting a new document
	 * here is what the editor observes.
	 */
	private ObservableValue currentDocument = new ObservableValue();
	/**
	 * The compiled system, or null. New and open clear it before loading so the simulator, which
	 * shares this value, is not left with a system compiled from the previous model.
	 */
	private ObservableValue system = new ObservableValue();
	/**
	 * Follows property changes of the active view. The constructor attaches it to the editor, the
	 * first current view.
	 */
	private ZoomListener zoomListener = new ZoomListener(this, (byte) 0);
	/**
	 * The view of the selected tab. It starts as the editor and is replaced through
	 * setCurrentView.
	 */
	private ViewComponent current;
	private PTEditorTrimmer editor = new PTEditorTrimmer(this.currentDocument);
	private Simulator simulator = new Simulator(this, this.system);
	private Verifier verifier = new Verifier(this);
	private FileSelector loadFile;
	private FileSelector saveFile;
	private FileSelector importFile;
	/**
	 * One bundle serves every label and message in this class and its static helpers. It loads
	 * when the class initializes, so a missing bundle fails class initialization.
	 */
	private static ResourceBundle locale = ResourceBundle.getBundle("locale.SystemInspector");
	/**
	 * Document version at the last load or save. confirmDiscard treats any other version as
	 * unsaved work.
	 */
	private int fileVersion;
	/**
	 * Version of the document last handed to the engine. The value -1 means none yet, which lets
	 * shouldUpdateSystem update without asking.
	 */
	private int engineVersion;
	private JTabbedPane tabs;
	/**
	 * Tab positions that match the order of the addTab calls in the constructor.
	 */
	private final int EDITOR = 0;
	private final int SIMULATOR = 1;
	private final int VERIFIER = 2;
	private HelpBroker helpBroker;
	private Engine engine;
	/**
	 * A single worker thread, so background engine tasks run one at a time in the order they were
	 * submitted.
	 */
	public ExecutorService executor;
	public JCheckBoxMenuItem showGuardItem;
	public JCheckBoxMenuItem showSelectionItem;
	public JCheckBoxMenuItem showSyncItem;
	public JCheckBoxMenuItem showUpdateItem;
	public JCheckBoxMenuItem showInvariantItem;
	public JCheckBoxMenuItem showExponentialRateItem;
	public JCheckBoxMenuItem showProbabilityItem;
	public JCheckBoxMenuItem markVisited;
	public JMenuItem showCoverage;
	private JToggleButton branchPointToolButton;
	public AbstractAction undoAction = new UndoAction(this);
	public AbstractAction redoAction = new SafeRedoAction(this);
	public AbstractAction convertAction = new ConvertAction(this);
	public AbstractAction helpAction = new HelpAction(this);
	public AbstractAction aboutAction = new AboutAction(this);
	public AbstractAction newSystemAction = new NewSystemAction(this);
	public AbstractAction openSystemAction = new OpenSystemAction(this);
	public AbstractAction saveSystemAction = new SaveSystemAction(this);
	public AbstractAction saveSystemAsAction = new SaveSystemAsAction(this);
	public AbstractAction checkSyntaxAction = new CheckSyntaxAction(this);
	public AbstractAction loadFromEditorAction = new LoadFromEditorAction(this);
	public AbstractAction exitAction = new ExitAction(this);
	public AbstractAction addTemplateAction = new AddTemplateAction(this);
	public AbstractAction deleteTemplateAction = new DeleteTemplateAction(this);
	public AbstractAction importTemplateAction = new ImportAction(this);
	public AbstractAction zoomToFitAction = new ZoomToFitAction(this);
	public AbstractAction zoomTo200Action = new ZoomTwiceAction(this);
	public AbstractAction zoomTo150Action = new ZoomOneAndHalfAction(this);
	public AbstractAction zoomTo100Action = new ZoomTo100Action(this);
	public AbstractAction zoomTo75Action = new ZoomTo75Action(this);
	public AbstractAction zoomTo63Action = new ZoomTo63Action(this);
	public AbstractAction zoomTo50Action = new ZoomTo50Action(this);
	public AbstractAction zoomTo25Action = new ZoomTo25Action(this);
	public AbstractAction zoomInAction = new ZoomInAction(this);
	public AbstractAction zoomOutAction = new ZoomOutAction(this);
	public AbstractAction showLabelsAllAction = new ShowLabelsAllAction(this);
	public AbstractAction showLabelsNoneAction = new ShowLabelsNoneAction(this);
	/**
	 * These fields reuse the views' own action objects instead of new ones. Initializers run in
	 * declaration order, so editor, simulator and verifier are already built by this point; moving
	 * those fields below here would make these reads fail with a NullPointerException.
	 */
	public AbstractAction gridOnAction = this.editor.gridOnAction;
	public AbstractAction snapAction = this.editor.snapAction;
	public AbstractAction coarserAction = this.editor.coarserAction;
	public AbstractAction tighterAction = this.editor.tighterAction;
	public AbstractAction snapifyAction = this.editor.snapifyAction;
	public AbstractAction selectToolAction = this.editor.selectToolAction;
	public AbstractAction transitionToolAction = this.editor.transitionToolAction;
	public AbstractAction locationToolAction = this.editor.locationToolAction;
	public AbstractAction branchPointToolAction = this.editor.branchPointToolAction;
	public AbstractAction nailToolAction = this.editor.nailToolAction;
	public AbstractAction saveTemplateToPostScriptAction = this.editor.saveTemplateToPostScriptAction;
	public AbstractAction showLabelsAction = this.editor.showLabelsAction;
	public AbstractAction viewProcessesAction = this.simulator.viewProcessesAction;
	public AbstractAction viewVariablesAction = this.simulator.viewVariablesAction;
	public AbstractAction viewFullDBMAction = this.simulator.viewFullDBMAction;
	public AbstractAction newQueriesAction = this.verifier.newQueriesAction;
	public AbstractAction openQueriesAction = this.verifier.openQueriesAction;
	public AbstractAction saveQueriesAction = this.verifier.saveQueriesAction;
	public AbstractAction saveQueriesAsAction = this.verifier.saveQueriesAsAction;
	/**
	 * Supplies the cut, copy, paste and delete actions that the constructor copies into the public
	 * fields below.
	 */
	private Activation editActions = new Activation();
	public Action cutAction;
	public Action copyAction;
	public Action pasteAction;
	public Action deleteAction;
	/**
	 * Registered on the "#name" property of every prototype that createDocumentPrototype builds.
	 * The constructor creates it before any document is loaded.
	 */
	EventListener nameListener;

	public SystemInspector()
	{
		this.cutAction = this.editActions.cutAction;
		this.copyAction = this.editActions.copyAction;
		this.pasteAction = this.editActions.pasteAction;
		this.deleteAction = this.editActions.deleteAction;
		this.nameListener = new NameChangeListener(this);
		// The help set is found on the class path. A HelpSetException aborts construction, so the
		// window is never built without help.
		URL hsURL = HelpSet.findHelpSet(null, "com/talvitec/resource/help/help.hs");
		try
		{
			this.helpBroker = new HelpSet(null, hsURL).createHelpBroker();
		}
		catch (HelpSetException ee)
		{
			throw new RuntimeException(ee);
		}
		// All sizes go to setIconImages together, so the platform can choose the closest size for
		// each place an icon is shown.
		String[] filenames = { "icon-16x16.png", "icon-24x24.png", "icon-32x32.png", "icon-48x48.png", "icon-64x64.png",  "icon-96x96.png",  "icon-128x128.png"};

		Toolkit toolkit = Toolkit.getDefaultToolkit();

		String javaVersion = System.getProperty("java.version");
		// Plain string comparison. A version that sorts below "1.6" gets only the single flat icon
		// through setIconImage, because setIconImages first appeared in Java 6.
		if (javaVersion.compareTo("1.6") < 0) {
			setIconImage(toolkit.createImage(ClassLoader.getSystemResource("com/talvitec/resource/images/icon-16x16-flat.png")));
		} else {
			List<Image> icons = new ArrayList<>();
			for (int i = 0; i < filenames.length; i++) {
				Image icon = toolkit.createImage(ClassLoader.getSystemResource("com/talvitec/resource/images/" + filenames[i]));
				icons.add(icon);
			}
			this.setIconImages(icons);
		}

		this.executor = Executors.newSingleThreadExecutor();
		MenuLoader menu = new MenuLoader(this);
		String menuFileName;
		// macOS has its own menu definition. Both definitions are read from the "xml/" resource
		// folder, and any load failure aborts construction.
		if (MenuLoader.isMacOSX())
		{
			menuFileName = "SystemInspector_mac.xml";
		}
		else
		{
			menuFileName = "SystemInspector.xml";
		}
		try
		{
			menu.insert("xml/" + menuFileName, this);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}

		setVisible(true);
		// "si_tabs" must hold at least three comma-separated titles, for the editor, simulator and
		// verifier in that order. Fewer titles throw ArrayIndexOutOfBoundsException.
		String[] tabTitles = locale.getString("si_tabs").split(",");
		this.tabs.addTab(tabTitles[0], null, this.editor, locale.getString("si_tabs_editor_tt"));
		this.tabs.addTab(tabTitles[1], null, this.simulator, locale.getString("si_tabs_simulator_tt"));
		this.tabs.addTab(tabTitles[2], null, this.verifier, locale.getString("si_tabs_verifier_tt"));
		// Verifier options go into the loaded menu named "options". The cast fails if that entry
		// is not a JMenu.
		this.verifier.initOptions((JMenu) menu.find("options"));
		this.tabs.addChangeListener(new TabChangeListener(this));
		// The editor starts as the active view, and the zoom actions are enabled to match what it
		// supports. Later tab switches are handled by TabChangeListener.
		this.current = this.editor;
		this.current.addPropertyChangeListener(this.zoomListener);
		this.current.activate();
		setZoomEnabled(this.current.getCanZoom());
		setZoomToFitEnabledFor(this.current.getCanZoomToFit());

		// Three separate selectors keep their own last paths for open, save and import, all with
		// the same ta, xta and xml filter.
		this.loadFile = new FileSelector(this);
		this.loadFile.addFilter("ta,xta,xml", "TALVITEC System", true);
		this.saveFile = new FileSelector(this);
		this.saveFile.addFilter("ta,xta,xml", "TALVITEC System", true);
		this.importFile = new FileSelector(this);
		this.importFile.addFilter("ta,xta,xml", "TALVITEC System", true);

		addWindowListener(new WindowCloseListener(this));

		// The engine is configured from Main's settings but not connected here; newSystem connects
		// it. If nativeOnly is set it wins over serverOnly, giving LOCAL; otherwise serverOnly
		// gives SERVER and neither gives BOTH.
		this.engine = new SystemEngine(this);
		this.engine.setServerPath(Main.enginePath + Main.engineName);
		this.engine.setServerPort(Main.serverPort);
		this.engine.setServerHost(Main.serverHost);
		this.engine.setConnectionMode(Main.nativeOnly ? EngineStub.LOCAL : Main.serverOnly ? EngineStub.SERVER : EngineStub.BOTH);
	}

	private Document getDocument()
	{
		// Pending edits held in the editors are written into the document before it is read. Every
		// document read in this class goes through this method for that reason.
		this.editor.updateEditors();
		return (Document) this.currentDocument.getCurrent();
	}

	public final Document getDocumentCopy()
	{
		try
		{
			// Background tasks get a clone rather than the live document. The clone's prototype is
			// replaced by a fresh one, so the copy no longer uses the prototype that
			// createDocumentPrototype registered nameListener on.
			Document document = (Document) getDocument().clone();
			document.setPrototype(new PrototypeDocument());
			return document;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}

	private void saveToFile(String path, Document document)
	{
		String saveErrorMessage = locale.getString("si_saveErrorMessage");

		String extension = ".xta";
		String fileName = path;
		// success is true for any path not ending in ".xta", compared case-insensitively so
		// "A.XTA" matches. For ".xta" paths it is the result of compiling through checkDocument.
		boolean success = (!path.toUpperCase().endsWith(extension.toUpperCase())) || checkDocument(document);

		// The file is written whatever success is. success and the message are handed to
		// SaveCompleteTask on the event thread.
		document.save(path);
		EventQueue.invokeLater(new SaveCompleteTask(this, path, document, success, saveErrorMessage));
	}

	public final void setSystemUrl(URL url) throws IOException
	{
		// The engine is disconnected and the old system cleared before loading, then a background
		// refresh runs on a copy of the new document.
		this.engine.disconnect();
		this.system.setCurrent(null);
		loadDocument(url);
		refreshDocument();
		String urlString = url.toString();
		try
		{
			// Queries are looked up beside the model under the same base name, so "file:/m/a.xml"
			// gives "file:/m/a.q". A URL with no '.' makes substring throw, and like any other
			// load failure this is ignored, leaving the model loaded.
			this.verifier.loadQueries(new URL(urlString.substring(0, urlString.lastIndexOf(".")) + ".q"));
		}
		catch (Exception ex)
		{
		}
		if (url.getProtocol().equals("file"))
		{
			String dirName = new File(filePathOf(url.getPath())).getAbsoluteFile().getParent();
			// "/my%20models/a.xml" gives "/my models". getParent returns null for a path with no
			// parent directory; "." is used in that case.
			Main.currentDir = dirName == null ? "." : dirName;
		}
	}

	private boolean saveSystem(boolean newName, boolean sync)
	{
		try
		{
			// The save path starts from the stored "#name".
			this.saveFile.setPath(getDocument().getPropertyValue("#name").toString());
			// A file dialog is shown when a new name is requested, when "#name" is not local to
			// the document, or when the stored path is not an existing writable file. Cancelling
			// returns false and saves nothing.
			if ((newName) || (!getDocument().isPropertyLocal("#name")) || (!this.saveFile.isFile()) || (!this.saveFile.isWritable()))
			{
				this.saveFile.setPath(null);
				if (!this.saveFile.chooseSaveFile(locale.getString("si_saveSystemAs"), "xml"))
				{
					return false;
				}
			}
			// With sync the save, and for ".xta" the compile check, run on the calling thread.
			// Otherwise a copy is saved by SaveSystemTask on the executor.
			if (sync)
			{
				saveToFile(this.saveFile.getPath(), getDocumentCopy());
			}
			else
			{
				Document document = getDocumentCopy();
				String path = this.saveFile.getPath();
				executeInBackground(new SaveSystemTask(this, path, document));
			}
			// Queries follow the model: "save as" also asks for a query file name, while a plain
			// save writes the queries only if they changed.
			if (newName)
			{
				this.verifier.saveQueriesAs();
			}
			else
			{
				this.verifier.saveIfChanged();
			}
			return true;
		}
		catch (Exception ee)
		{
			// Any exception is reported through Main.infoError and the save counts as failed.
			Main.infoError.accept(ee.toString());
		}
		return false;
	}

	private boolean confirmDiscard()
	{
		Document document = getDocument();
		// Only unsaved changes prompt: the current version must differ from the one recorded at
		// the last load or save.
		if ((document != null) && (this.fileVersion != document.getVersion()))
		{
			Object[] options = { locale.getString("si_saveOptions_save"), locale.getString("si_saveOptions_dontSave"), locale.getString("si_saveOptions_cancel") };
			// A question dialog with the three custom buttons. Closing the dialog returns -1, which
			// falls through to false, the same as Cancel.
			int option = JOptionPane.showOptionDialog(this, locale.getString("si_unsavedMessage"), locale.getString("si_saveSystem"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
			switch (option)
			{
			case 0:
				// Save confirms the discard only if a synchronous save succeeds. Don't Save
				// confirms it at once.
				return saveSystem(false, true);
			case 1:
				return true;
			}
			return false;
		}
		return true;
	}

	private void setSystemName(String name)
	{
		getDocument().setProperty("#name", name);
	}

	public final PrototypeDocument createDocumentPrototype()
	{
		PrototypeDocument prototype = new PrototypeDocument();
		// A flat list of key and value pairs, ten pairs in all, that provide tree labels, captions
		// and the "<Untitled>" default for "#name".
		prototype.setProperties(new Object[] { "#tree.label", "#tree.caption", "#tree.caption", locale.getString("si_tree_project"), "declaration:#tree.label",
				"#tree.caption", "declaration:#tree.caption", locale.getString("si_tree_declarations"), "#name", "<Untitled>", "system:#tree.label", "#tree.caption",
				"system:#tree.caption", locale.getString("si_tree_systemDeclarations"), "#template/#tree.label", "name", "#template/declaration:#tree.label",
				"#tree.caption", "#template/declaration:#tree.caption", locale.getString("si_tree_declarations") });
		// Every document loaded through this prototype reports renames to nameListener.
		prototype.getProperty("#name").addListener(this.nameListener);
		return prototype;
	}

	private void loadDocument(URL url) throws IOException
	{
		// Each load builds a fresh prototype, so each loaded document gets its own name listener.
		Document document = createDocumentPrototype().load(url);
		this.currentDocument.setCurrent(document);
		// The name is the URL's file part, percent-decoded through filePathOf.
		setSystemName(filePathOf(url.getFile()));
		// Read after the name is set, so any version change made by setting the name is included
		// and does not count as an unsaved edit.
		this.fileVersion = document.getVersion();
		// Marks the engine as holding no version of this model, so the next update runs without a
		// question.
		this.engineVersion = -1;
		this.editor.zoom(1.0D);
	}

	public final void newSystem()
	{
		try
		{
			this.engine.disconnect();
			this.system.setCurrent(null);
			this.verifier.clearQueries();
			// A new system starts from the default model bundled on the class path. Its name is
			// then cleared, so the first save asks for a file name.
			loadDocument(ClassLoader.getSystemResource("com/talvitec/resource/default.xml"));
			setSystemName(null);

			// Treats the untouched default model as already handed to the engine, so no update is
			// proposed until it is edited.
			this.engineVersion = this.fileVersion;
			this.editor.zoom(1.0D);

			this.engine.connect();
		}
		catch (IOException ee)
		{
			Main.infoError.accept(ee.getMessage());
		}
		catch (EngineException ee)
		{
			Main.infoError.accept(ee.getMessage());
		}
	}

	public final void importTemplates(Document document)
	{
		Vector templates = new Vector();
		Vector templateNames = new Vector();
		// The collector fills two vectors kept in the same order, with templates and their display
		// names at matching indexes.
		document.acceptSafe(new TemplateCollector(this, templates, templateNames));
		// Starts all false. The modal dialog sets the entries the user picks and returns false if
		// it is cancelled.
		boolean[] selection = new boolean[templates.size()];
		String[] names = (String[]) templateNames.toArray(new String[templates.size()]);
		if (SelectionDialog.showModal(this, locale.getString("si_chooseTemplates"), names, selection))
		{
			try
			{
				Vector commands = new Vector();
				for (int i = 0; i < selection.length; i++)
				{
					if (selection[i])
					{
						// Each chosen template is cloned and imported into the current document
						// before its insert command is created.
						Template template = (Template) ((Template) templates.get(i)).clone();
						template.importInto(getDocument());
						// getLast is read before any command runs, so every command in this batch
						// gets the same anchor element.
						commands.add(new InsertElementCommand(getDocument(), getDocument().getLast(), template));
					}
				}
				// All inserts run in one execute call. An empty selection passes an empty array.
				getDocument().execute((Command[]) commands.toArray(new Command[commands.size()]));
			}
			catch (CloneNotSupportedException e)
			{
				assert (false);
			}
		}
	}

	public final boolean shouldUpdateSystem()
	{
		String updateSystemMessage = locale.getString("si_shouldUpdateSystemMessage");
		// False when the engine already has this version. True without asking when engineVersion
		// is -1. Otherwise the user decides; for example, engine at version 5 and document at 7
		// shows the question.
		return (getDocument().getVersion() != this.engineVersion) && ((this.engineVersion == -1) || (Main.question.accept(updateSystemMessage)));
	}

	private void updateSystem()
	{
		Document copy = getDocumentCopy();
		executeInBackground(new UpdateSystemTask(this, copy));
	}

	public final TalvitecSystem compileSystem(Document document)
	{
		Vector errorMessages = new Vector();
		// Compiles on the calling thread and collects errors into the vector. The result and the
		// errors then go to CompileSystemTask on the event thread.
		TalvitecSystem sys = this.engine.getSystem(document, errorMessages);
		EventQueue.invokeLater(new CompileSystemTask(this, errorMessages, sys, document));
		return sys;
	}

	public final void refreshSystem()
	{
		// Reads the system the engine currently holds and passes it to the event thread without
		// compiling again.
		TalvitecSystem sys = this.engine.getSystem();
		EventQueue.invokeLater(new RefreshSystemTask(this, sys));
	}

	private void refreshDocument()
	{
		Document copy = getDocumentCopy();
		executeInBackground(new RefreshDocumentTask(this, copy));
	}

	private boolean checkDocument(Document document)
	{
		Vector errorMessages = new Vector();
		// Compiles the given document only to check it. Errors are shown on the event thread, and
		// a null system counts as failure.
		TalvitecSystem sys = this.engine.getSystem(document, errorMessages);
		EventQueue.invokeLater(new CheckDocumentTask(this, errorMessages));
		if (sys != null)
		{
			return true;
		}
		return false;
	}

	public final Engine getEngine()
	{
		return this.engine;
	}

	public final void executeInBackground(EngineTask task)
	{
		// Each task is wrapped and queued on the single worker, so tasks never overlap.
		this.executor.execute(new ExecuteInBackgroundTask(this, task));
	}

	public final Verifier getVerifier()
	{
		return this.verifier;
	}

	public final Simulator getSimulator()
	{
		return this.simulator;
	}

	public final TalvitecSystem getTalvitecSystem()
	{
		return (TalvitecSystem) this.system.getCurrent();
	}

	public final void setZoomEnabled(boolean enabled)
	{
		// Covers every fixed zoom level plus zoom in and out. Zoom to fit has its own switch
		// because a view reports that capability separately.
		this.zoomTo200Action.setEnabled(enabled);
		this.zoomTo150Action.setEnabled(enabled);
		this.zoomTo100Action.setEnabled(enabled);
		this.zoomTo75Action.setEnabled(enabled);
		this.zoomTo63Action.setEnabled(enabled);
		this.zoomTo50Action.setEnabled(enabled);
		this.zoomTo25Action.setEnabled(enabled);
		this.zoomInAction.setEnabled(enabled);
		this.zoomOutAction.setEnabled(enabled);
	}

	public final void setZoomToFitEnabledFor(boolean enabled)
	{
		this.zoomToFitAction.setEnabled(enabled);
	}

	// Accessors used by the actions, listeners and tasks of the user interface.

	/** The path a file URL's path or file part names, percent-decoded as the file is read ('+' stays a plus). */
	public static String filePathOf(String urlPart)
	{
		// '+' becomes "%2B" before decoding, so the decoder turns it back into '+' instead of a
		// space; for example "a+b%20c.xml" gives "a+b c.xml".
		return URLDecoder.decode(urlPart.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	public static Document documentOf(SystemInspector inspector)
	{
		return inspector.getDocument();
	}

	public static void refreshDocumentOf(SystemInspector inspector)
	{
		inspector.refreshDocument();
	}

	public static HelpBroker helpBrokerOf(SystemInspector inspector)
	{
		return inspector.helpBroker;
	}

	public static void showAbout(SystemInspector inspector)
	{
		String message = MessageFormat.format(locale.getString("si_aboutMessage"), Main.version());
		JEditorPane pane = new JEditorPane("text/html", message);
		pane.setEditable(false);
		pane.setBackground(inspector.getBackground());
		try
		{
			((HTMLDocument) pane.getDocument()).getStyleSheet().addRule("body{font-family:verdana,helvetica,arial,sans-serif;}");
			// getDesktop is called before isDesktopSupported and throws on platforms without
			// desktop support. The catch then skips hyperlink handling and the dialog still
			// appears.
			Desktop desktop = Desktop.getDesktop();
			if (Desktop.isDesktopSupported() && desktop.isSupported(Desktop.Action.BROWSE))
			{
				// Links in the about text open in the system browser only when BROWSE is
				// supported.
				pane.addHyperlinkListener(new HyperlinkOpener(inspector, desktop, pane));
			}
		}
		catch (Exception ex)
		{
		}
		String title = locale.getString("si_aboutMessage_title");
		JOptionPane.showMessageDialog(inspector, pane, title, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(ClassLoader.getSystemResource("com/talvitec/resource/images/icon-64x64.png")));
	}

	public static boolean confirmDiscardOf(SystemInspector inspector)
	{
		return inspector.confirmDiscard();
	}

	public static Verifier verifierOf(SystemInspector inspector)
	{
		return inspector.verifier;
	}

	public static FileSelector loadFileOf(SystemInspector inspector)
	{
		return inspector.loadFile;
	}

	public static ResourceBundle localeBundle()
	{
		return locale;
	}

	public static ViewComponent currentViewOf(SystemInspector inspector)
	{
		return inspector.current;
	}

	public static Simulator simulatorOf(SystemInspector inspector)
	{
		return inspector.simulator;
	}

	public static void updateSystemIfNeeded(SystemInspector inspector)
	{
		if (inspector.shouldUpdateSystem())
		{
			inspector.updateSystem();
		}
	}

	public static boolean saveSystemOf(SystemInspector inspector, boolean newName, boolean sync)
	{
		return inspector.saveSystem(newName, true);
	}

	public static Engine engineOf(SystemInspector inspector)
	{
		return inspector.engine;
	}

	public static void updateSystemOf(SystemInspector inspector)
	{
		inspector.updateSystem();
	}

	public static void exitApplication(SystemInspector inspector)
	{
		// Exit needs both the model and the queries to be confirmed. A cancel in either leaves the
		// application running.
		if (inspector.confirmDiscard())
		{
			if (inspector.verifier.confirmDiscard())
			{
				// Colour preferences are saved and the engine disconnected before the JVM stops.
				MessageSequenceChart.saveColorPreferences();
				inspector.engine.disconnect();
				System.exit(0);
			}
		}
	}

	public static PTEditorTrimmer editorOf(SystemInspector inspector)
	{
		return inspector.editor;
	}

	public static FileSelector importFileOf(SystemInspector inspector)
	{
		return inspector.importFile;
	}

	public static ZoomListener zoomListenerOf(SystemInspector inspector)
	{
		return inspector.zoomListener;
	}

	public static JTabbedPane tabsOf(SystemInspector inspector)
	{
		return inspector.tabs;
	}

	public static ViewComponent setCurrentView(SystemInspector inspector, ViewComponent current)
	{
		// Only replaces the field. Moving the zoom listener and updating the zoom actions is left
		// to the caller.
		inspector.current = current;
		return current;
	}

	public static void saveToFileOf(SystemInspector inspector, String path, Document document)
	{
		inspector.saveToFile(path, document);
	}

	public static void setSystemNameOf(SystemInspector inspector, String name)
	{
		inspector.setSystemName(name);
	}

	public static int fileVersionOf(SystemInspector inspector)
	{
		return inspector.fileVersion;
	}

	public static int setFileVersion(SystemInspector inspector, int fileVersion)
	{
		inspector.fileVersion = fileVersion;
		return fileVersion;
	}

	public static ObservableValue systemOf(SystemInspector inspector)
	{
		return inspector.system;
	}

	public static int setEngineVersion(SystemInspector inspector, int engineVersion)
	{
		inspector.engineVersion = engineVersion;
		return engineVersion;
	}

	public static boolean checkDocumentOf(SystemInspector inspector, Document document)
	{
		return inspector.checkDocument(document);
	}
}
