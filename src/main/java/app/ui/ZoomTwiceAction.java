/*
 * Zooms the inspector's current view by a factor of 2.0, but only when its getCanZoom reports
 * true; otherwise the action does nothing.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ZoomTwiceAction extends AbstractAction {

    public ZoomTwiceAction(SystemInspector systemInspector) {
        super();
        this.systemInspector = systemInspector;
    }

    private SystemInspector systemInspector;

    public final void actionPerformed(ActionEvent e) {

        // currentViewOf is called twice, so the check and the zoom hit the same view only while
        // the current view stays unchanged.
        if (SystemInspector.currentViewOf(systemInspector).getCanZoom()) {
            SystemInspector.currentViewOf(systemInspector).zoom(2.0);
        }
    }
}
