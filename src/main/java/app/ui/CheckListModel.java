package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractListModel;

/*
 * The model of the list of elements in the selection dialog.
 */
final class CheckListModel extends AbstractListModel
implements MouseListener {

    CheckListModel(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    private SelectionDialog dialog;

    public final void mouseClicked(MouseEvent e) {
        // Each click toggles once; a double click also delivers a first event with count 1, so it
        // toggles only once.
        if (e.getClickCount() == 1) {
            int index = dialog.list.locationToIndex(e.getPoint());
            // locationToIndex returns -1 for an empty list.
            if (index >= 0) {
                dialog.selected[index] = !dialog.selected[index];
                fireContentsChanged(this, index, index);
            }
        }
    }
    public final void mouseEntered(MouseEvent e) { /* Do nothing */ }
    public final void mouseExited(MouseEvent e) { /* Do nothing */ }
    public final void mousePressed(MouseEvent e) { /* Do nothing */ }
    public final void mouseReleased(MouseEvent e) { /* Do nothing */ }
    public final int getSize() { return dialog.labels.length; }
    public final Object getElementAt(int idx) { return dialog.labels[idx]; }
    /*
     * Selects all elements in the dialog.
     */
    public final void selectAll() {
        for (int i = 0; i < dialog.selected.length; i++) {
            dialog.selected[i] = true;
        }
        // With zero elements this fires the range 0 to -1.
        fireContentsChanged(this, 0, dialog.selected.length - 1);
    }
    /*
     * Deselects all elements in the dialog.
     */
    public final void selectNone() {
        for (int i = 0; i < dialog.selected.length; i++) {
            dialog.selected[i] = false;
        }
        fireContentsChanged(this, 0, dialog.selected.length - 1);
    }
}
