/*
 * Action that zooms the simulator's Gantt view out; while the simulator's ganttView is null,
 * firing it does nothing.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class GanttZoomOutAction extends AbstractAction {
    private Simulator simulator;

    public GanttZoomOutAction(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (simulator.ganttView != null) {
            simulator.ganttView.zoomOut();
        }
    }
}
