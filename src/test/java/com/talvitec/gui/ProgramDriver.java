package com.talvitec.gui;

import static org.junit.Assert.assertTrue;

import com.talvitec.model.io2.XMLReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import app.ui.XmlEntityResolver;

/** Starts the program behind the activation check, as Main does after it, and drives its window. */
public final class ProgramDriver {
	/** Sets up what Main sets up before it starts the window: the DTD resolver, and the engine stand-in as local server. */
	public static void configure() {
		XMLReader.setXMLResolver(new XmlEntityResolver());
		Main.enginePath = new File("stubs/bin-Linux").getAbsolutePath() + "/";
		Main.engineName = "server";
	}

	/** Opens the main window on a new document. */
	public static SystemInspector start() throws Exception {
		configure();
		EventQueue.invokeAndWait(() -> Main.start(null));
		SystemInspector inspector = null;
		for (Frame frame : Frame.getFrames())
			if (frame instanceof SystemInspector && frame.isVisible())
				inspector = (SystemInspector) frame;
		return inspector;
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		if (EventQueue.isDispatchThread())
			return call.call();
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			try { result.set(call.call()); } catch (Throwable e) { failure.set(e); }
		});
		if (failure.get() instanceof Error) throw (Error) failure.get();
		if (failure.get() != null) throw (Exception) failure.get();
		return result.get();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !onEdt(condition); i++)
			Thread.sleep(50);
		assertTrue(onEdt(condition));
	}

	/** Presses the button with the given text in the first modal dialog that shows up. */
	public static boolean press(String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				AbstractButton button = window instanceof JDialog && window.isShowing() ? find((Container) window, AbstractButton.class, text) : null;
				if (button != null) {
					EventQueue.invokeLater(button::doClick);
					Thread.sleep(300);
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** The first component of the type whose name, or whose text for a button, is the given one (any, for null). */
	public static <T extends Component> T find(Container container, Class<T> type, String name) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && (name == null || name.equals(component.getName())
					|| component instanceof AbstractButton && name.equals(((AbstractButton) component).getText())))
				return type.cast(component);
			T found = component instanceof Container ? find((Container) component, type, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
