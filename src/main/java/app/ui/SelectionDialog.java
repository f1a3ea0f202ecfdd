package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Dialog with a scrollable list of strings, each with a checkbox that
 * indicates whether the element is currently selected.  "Select all" and
 * "Select none" buttons allow for setting all selected or all not selected,
 * and "Ok" and "Cancel" buttons complete the interaction.<p>
 *
 * Elements are toggled by a single click on their row in the list. <p>
 */
public final class SelectionDialog extends JDialog {

    /**
     * The bundle is loaded once per class; a missing "locale.Editor" bundle fails class
     * initialisation.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");

    private JButton okButton = new JButton(bundle.getString("glo_ok"));
    private JButton cancelButton = new JButton(bundle.getString("glo_cancel"));
    private JButton selectAllButton = new JButton(bundle.getString("glo_all"));
    private JButton selectNoneButton = new JButton(bundle.getString("glo_none"));
    private JPanel mainPanel = new JPanel(new BorderLayout());
    private JPanel buttonPanel = new JPanel(new FlowLayout());
    /**
     * The model reads labels and selected through this dialog, so both must be set before the list
     * is shown.
     */
    CheckListModel listModel = new CheckListModel(this);
    JList list = new JList(listModel);
    private JScrollPane scrollPane = new JScrollPane(list);
    String[] labels;
    boolean[] selected;
    /**
     * Set only by OkListener; closing by Cancel or the window frame leaves it false.
     */
    boolean confirmed = false;

    private SelectionDialog(Frame owner, String title, String[] labels, boolean[] initSelected) {

        // Modal, so setVisible in showModal blocks until the dialog is disposed.
        super(owner, title, true);
        setLocationRelativeTo(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        this.labels = labels;
        // The dialog edits this array in place; showModal passes a copy so Cancel discards the
        // edits.
        this.selected = initSelected;

        cancelButton.addActionListener(new CloseListener(this));
        okButton.addActionListener(new OkListener(this));
        selectAllButton.addActionListener(new SelectAllListener(this));
        selectNoneButton.addActionListener(new SelectNoneListener(this));
        buttonPanel.add(selectAllButton);
        buttonPanel.add(selectNoneButton);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        list.setCellRenderer(new CheckBoxRenderer(this));
        list.addMouseListener(listModel);
        mainPanel.setBorder(new EmptyBorder(5,5,5,5));

        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(scrollPane, BorderLayout.CENTER);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }


    /**
     * Displays the selection dialog and returns the user's selection.
     * @param owner     	the frame in which the dialog is shown.
     * @param title        	the title of the dialog.
     * @param labels        array of labels to show next to each checkbox
     * @param initSelected  initial selection of the dialog.
     * @return true if the user did not cancel; in that case, the new
     * selection has been copied into '<code>initSelected</code>'.
     */
    public static boolean showModal(Frame owner, String title, String[] labels, boolean[] initSelected) {

    	// Working copy, so the caller's array is untouched unless the user confirms.
    	boolean[] workingSelection = new boolean[initSelected.length];
    	System.arraycopy(initSelected, 0, workingSelection, 0, initSelected.length);

        SelectionDialog dialog = new SelectionDialog(owner, title, labels, workingSelection);
        dialog.pack();
        dialog.setVisible(true);

        if (!dialog.confirmed) {
            return false;
        }

        // Copies back only initSelected.length entries; labels and initSelected are expected to
        // have equal length.
        System.arraycopy(workingSelection, 0, initSelected, 0, initSelected.length);
        return true;
    }
}
