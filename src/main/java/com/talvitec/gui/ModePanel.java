/*
 * Lays two components side by side in a one-touch horizontal split pane, with a drag-out button
 * above the left component. Every add goes through addImpl, which routes components by the LEFT,
 * RIGHT or MAIN constraint. dragOut moves the left component into a separate frame and lets the
 * right component fill this panel; dockBack reverses that and restores the split pane. The frame
 * is created on the first dragOut and reused afterwards.
 */
package com.talvitec.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import app.ui.ModeButtonListener;
import app.ui.ModeWindowListener;

//Container that can open a second frame for editing mode.
//The mode panel is just a layout (JSplitPane) containing
//the left and the right components. If the drag-out button
//is pressed, the left component is moved to a separate frame
//and the right component fills this panel.
public class ModePanel extends JPanel {
    private static ResourceBundle resources = ResourceBundle.getBundle("locale.Main");

    private Component leftComponent;
    private Component rightComponent;
    private JPanel leftPanel;
    private JPanel rightPanel;
    private JButton dragButton;
    private JFrame frame;
    private String caption;
    private JSplitPane splitPane;

    /**
     * Constraint strings for add(): LEFT and RIGHT fill the split-pane sides, and MAIN goes to the
     * BorderLayout center of this panel itself.
     */
    public final static String LEFT = "LEFT";
    public final static String RIGHT = "RIGHT";
    public final static String MAIN = "MAIN";

    public ModePanel() {
	super(new BorderLayout());
	dragButton = new JButton(resources.getString("mp_dragOut"));
	dragButton.setToolTipText(resources.getString("mp_dragOut_tt"));
	dragButton.addActionListener(new ModeButtonListener(this));
	leftPanel = new JPanel(new BorderLayout());
	leftPanel.add(dragButton, BorderLayout.NORTH);
	rightPanel = new JPanel(new BorderLayout());
	splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	splitPane.setOneTouchExpandable(true);
	splitPane.setLeftComponent(leftPanel);
	splitPane.setRightComponent(rightPanel);
	splitPane.setBorder(null);
	// Goes through addImpl, which maps MAIN to BorderLayout.CENTER.
	add(splitPane, MAIN);
    }
    
    /**
     * Used only as the frame title when the frame is first created; later changes do not retitle
     * an existing frame.
     */
    public void setCaption(String title) {
	caption = title;
    }

    /**
     * A null argument removes the current left component, while a non-null one replaces it through
     * addImpl.
     */
    public void setLeftComponent(Component left) {
	if (left == null) {
	    if (leftComponent != null) {
		leftPanel.remove(leftComponent);
		leftComponent = null;
	    }
	} else {
	    this.add(left, LEFT);
	}
    }

    public void setRightComponent(Component right) {
	if (right == null) {
	    if (rightComponent != null) {
		rightPanel.remove(rightComponent);
		rightComponent = null;
	    }
	} else {
	    this.add(right, RIGHT);
	}
    }

    public void resetToPreferredSizes() {
	splitPane.resetToPreferredSizes();
    }
    
    //Disposes the detached frame, if any; closing is always allowed.
    public boolean closing() {
	if (frame != null) {
	    frame.dispose();
	}
	return true;
    }
    
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
	if ((constraints == null) || (constraints instanceof String)) {
	    if (constraints == null) {
		if (leftComponent == null) {
		    constraints = LEFT;
		} else {
		    if (rightComponent == null) {
			constraints = RIGHT;
		    }
		}
	    }
	    if ((constraints != null) && (constraints.equals(LEFT))) {
		if (leftComponent != null) {
		    leftPanel.remove(leftComponent);
		}
		leftComponent = comp;
		// Without a constraint, it lands in the center of leftPanel's BorderLayout, below the drag
		// button.
		leftPanel.add(leftComponent);
	    } else if ((constraints != null) && (constraints.equals(RIGHT))) {
		if (rightComponent != null) {
		    rightPanel.remove(rightComponent);
		}
		rightComponent = comp;
		rightPanel.add(rightComponent);
	    } else if ((constraints != null) && (constraints.equals(MAIN))) {
		super.addImpl(comp, BorderLayout.CENTER, index);
	    }
	} else {
	    throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
	}
 	revalidate();
	repaint();
    }
    
    /**
     * The right component is re-added under MAIN so it fills the whole panel. Both components must
     * already be set before this is called.
     */
    public static void dragOut(ModePanel mp) {
	mp.leftPanel.remove(mp.leftComponent);
	mp.rightPanel.remove(mp.rightComponent);
	mp.remove(mp.splitPane);
	mp.add(mp.rightComponent,MAIN);

	if (mp.frame == null) {
	    mp.frame =  new JFrame(mp.caption);
	    // The close button does nothing by itself; closing is left to the ModeWindowListener.
	    mp.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	    mp.frame.addWindowListener(new ModeWindowListener(mp));
	    mp.frame.getContentPane().setLayout(new BorderLayout());
	    mp.frame.getContentPane().add(mp.leftComponent,BorderLayout.CENTER);
	    mp.frame.pack();
	} else {
	    mp.frame.getContentPane().add(mp.leftComponent,BorderLayout.CENTER);
	}
	mp.frame.setVisible(true);
    }
    
    /**
     * Requires an earlier dragOut, since the frame must exist. JFrame.remove forwards to the
     * content pane, and the final add goes through addImpl, which revalidates and repaints.
     */
    public static void dockBack(ModePanel mp) {
	mp.frame.dispose();   
	mp.frame.remove(mp.leftComponent);
	mp.remove(mp.rightComponent);
	mp.leftPanel.add(mp.leftComponent);	
	mp.rightPanel.add(mp.rightComponent);	
	mp.add(mp.splitPane,MAIN);
    }
}
