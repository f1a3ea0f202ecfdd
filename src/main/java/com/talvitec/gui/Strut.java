package com.talvitec.gui;

import javax.swing.JComponent;

/**
 * An empty component that keeps space in a layout; its size comes from the layout file.
 */
public class Strut extends JComponent {
}
