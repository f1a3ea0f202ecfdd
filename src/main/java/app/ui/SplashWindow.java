/*
 * Undecorated window that stacks white text over an image with an OverlayLayout, both centred
 * horizontally.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.OverlayLayout;

public final class SplashWindow extends JWindow {

    /**
     * The constructor packs, so the final size is known and centring on the screen uses it.
     */
    public final void centerWindow() {
        setLocationRelativeTo(null);
    }

    private JLabel textLabel;
    private JLabel iconLabel;

    /**
     * Creates a splash window displaying the specified image and text.
     */
    public SplashWindow(ImageIcon icon, String text) {

        textLabel = new JLabel(text, JLabel.CENTER);
        textLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        textLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        textLabel.setForeground(Color.WHITE);

        iconLabel = new JLabel(icon);
        iconLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // With the text at bottom alignment, OverlayLayout meets its bottom edge with the image at
        // 99% of the image's height.
        iconLabel.setAlignmentY(0.99f);

        JPanel imagePanel = new JPanel();
        imagePanel.setLayout(new OverlayLayout(imagePanel));
        // Added first, so Swing paints the text on top of the icon.
        imagePanel.add(textLabel);
        imagePanel.add(iconLabel);
        this.getContentPane().add(imagePanel);
        this.pack();
    }
}
