package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <h3>ValidationCellRenderer: </h3> validation cell renderer
 * 
 */
public final class ValidationCellRenderer extends DefaultTableCellRenderer {
    /**
     * Returns the default table cell renderer.
     * 
     * @param table
     *            the <code>JTable</code>
     * @param value
     *            the value to assign to the cell at
     *            <code>[row, column]</code>
     * @param isSelected
     *            true if cell is selected
     * @param hasFocus
     *            true if cell has focus
     * @param row
     *            the row of the cell to render
     * @param column
     *            the column of the cell to render
     * @return the default table cell renderer
     * @see javax.swing.JTable#setDefaultRenderer
     */
    @Override
    public final Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {

        // The value must be a ValidationRow; any other type fails this cast.
        ValidationRow validationRow = (ValidationRow) value;
        // The cell shows the row's text, not the row object itself.
        JComponent component = (JComponent) super
                .getTableCellRendererComponent(table, validationRow.text, isSelected,
                        hasFocus, row, column);
        // Valid rows are drawn in darker green, all others in black, whatever the selection state.
        component.setForeground(validationRow.valid ? Color.GREEN.darker() : Color.BLACK);

        return component;
    }
}
