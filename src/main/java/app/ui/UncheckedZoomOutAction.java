/*
 * Zooms the inspector's current view out by calling zoomOut directly, without the getCanZoom check
 * that ZoomTwiceAction and ZoomOneAndHalfAction make.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class UncheckedZoomOutAction extends AbstractAction {

    public UncheckedZoomOutAction(SystemInspector systemInspector) {
        super();
        this.systemInspector = systemInspector;
    }

    private SystemInspector systemInspector;

    public final void actionPerformed(ActionEvent e) {
        SystemInspector.currentViewOf(systemInspector).zoomOut();
    }

}
