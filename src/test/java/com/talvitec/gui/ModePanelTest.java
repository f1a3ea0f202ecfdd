package com.talvitec.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The navigation tree's panel: drag out into a window of its own, and dock back on closing it. */
public class ModePanelTest {
	@Test
	public void dragOutMovesTheLeftSideToAWindowAndClosingItDocksItBack() throws Exception {
		EventQueue.invokeAndWait(() -> {
			ModePanel panel = new ModePanel();
			panel.setCaption("Tree");
			JLabel left = new JLabel("left"), right = new JLabel("right");
			panel.add(left);
			panel.add(right);
			JSplitPane split = (JSplitPane) panel.getComponent(0);
			((AbstractButton) ((Container) split.getLeftComponent()).getComponent(0)).doClick();
			JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(left);
			assertTrue(frame.isVisible());
			assertEquals("Tree", frame.getTitle());
			assertSame(panel, right.getParent());
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			assertFalse(frame.isDisplayable());
			assertSame(split, panel.getComponent(0));
			assertTrue(SwingUtilities.isDescendingFrom(left, split) && SwingUtilities.isDescendingFrom(right, split));
		});
	}
}
