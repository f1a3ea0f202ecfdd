/*
 * Renders each trace row as a text field. Even rows show a state as its location names in
 * parentheses, and odd rows show the transition's edge description. Selection colours come from
 * the list, a focused cell gets a gray line border, and rows that the trace model reports as
 * pending are drawn in red.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.AbstractTransition;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public final class TraceCellRenderer extends JTextField implements ListCellRenderer {
    private final Border selectedBorder;
    private final Border unselectedBorder;
    private Simulator simulator;

    public TraceCellRenderer(Simulator simulator) {
        super();
        selectedBorder = LineBorder.createGrayLineBorder();
        // A one-pixel empty border matches the line border's width, so text does not shift when
        // focus moves.
        unselectedBorder = new EmptyBorder(1, 1, 1, 1);
        this.simulator = simulator;
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int i, boolean isSelected, boolean cellHasFocus) {
        TraceListModel traceListModel = simulator.traceModel;
        String text;
        if (TraceListModel.isStateIndex(i)) {
            StringBuffer stringBuffer = new StringBuffer("(");
            // j marks the first location, so a separator goes before each later name: locations a,
            // b and c give (a, b, c).
            int j = 1;
            SystemState systemState = (SystemState) value;
            SystemLocation[] systemLocations;
            int length = (systemLocations = systemState.getLocations()).length;
            for (int count = 0; count < length; count++) {
                SystemLocation systemLocation = systemLocations[count];
                if (j != 0) {
                    j = 0;
                } else {
                    stringBuffer.append(", ");
                }
                String s;
                // Null or empty names print as "-", so locations a and an unnamed one show as (a,
                // -).
                if ((s = systemLocation.getName()) == null || s.length() == 0) {
                    s = "-";
                }
                stringBuffer.append(s);
            }
            stringBuffer.append(")");
            text = stringBuffer.toString();
        } else {
            text = ((AbstractTransition) value).getEdgeDescription();
        }
        setBorder(cellHasFocus ? selectedBorder : unselectedBorder);
        setText(text);
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        // This is applied after the selection colours, so a pending row stays red even when it is
        // selected.
        if (simulator.traceModel.isPending(i)) {
            setForeground(Color.red);
        }
        // The list's enabled state and font are copied because this one component is reused for
        // every row.
        setEnabled(list.isEnabled());
        setFont(list.getFont());
        return this;
    }

}
