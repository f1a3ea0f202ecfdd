package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import app.ui.EditorOkAction;
import app.ui.EditorApplyAction;
import app.ui.EditorWindowCloseListener;

/**
 * Base of the element editor dialogs: a form of text fields and check boxes, each bound to one
 * property of the edited element, with OK and Apply buttons. Apply writes the changed properties
 * as one undoable step; OK and closing the window apply and then close.
 */
public abstract class EditorBase extends JDialog {
    protected static final ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");
    protected Element element;
    private JPanel form = new JPanel(new GridBagLayout());
    private Map<String, JTextComponent> texts = new LinkedHashMap<String, JTextComponent>();
    private Map<String, JCheckBox> flags = new LinkedHashMap<String, JCheckBox>();
    private int rows = 0;

    public EditorBase(JFrame frame, String title, Element element) {
        // Modal: the owner frame is blocked while the dialog is shown.
        super(frame, title, true);
        this.element = element;
        // The window listener takes over closing, so the window is not hidden before the edits are
        // applied.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new EditorWindowCloseListener(this));
    }

    /**
     * Adds a field for the property, labelled with the bundle key "ptec_label_" + property.
     */
    protected final JTextComponent addText(String property, boolean multiLine) {
        Object value = element.getPropertyValue(property);
        // A missing value shows as empty text; apply converts the same way, so an untouched field
        // writes nothing.
        String text = value == null ? "" : value.toString();
        JTextComponent field = multiLine ? new JTextArea(text, 3, 30) : new JTextField(text, 30);
        GridBagConstraints constraints = new GridBagConstraints();
        // Each field takes the next row, so the order of the add calls is the order in the form.
        constraints.gridy = rows++;
        constraints.gridx = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(4, 4, 4, 4);
        form.add(new JLabel(bundle.getString("ptec_label_" + property)), constraints);
        constraints.gridx = 1;
        constraints.weightx = 1.0;
        // Only multi-line areas take extra height when the dialog grows.
        constraints.weighty = multiLine ? 1.0 : 0.0;
        constraints.fill = multiLine ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        // The area is wrapped in a scroll pane, while texts keeps the area itself so apply can
        // read its text.
        form.add(multiLine ? new JScrollPane(field) : field, constraints);
        texts.put(property, field);
        return field;
    }

    /**
     * Adds a check box for the boolean property, labelled with the bundle key "ptec_label_" +
     * property.
     */
    protected final JCheckBox addFlag(String property) {
        JCheckBox box = new JCheckBox(bundle.getString("ptec_label_" + property),
                element.hasFlag(property));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = rows++;
        // Check boxes go in the field column with no label cell, as the box shows its own text.
        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.WEST;
        form.add(box, constraints);
        flags.put(property, box);
        return box;
    }

    /**
     * Adds the buttons and sizes the dialog; subclasses call it after their fields.
     */
    protected final void finish() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(new EditorOkAction(this, bundle.getString("glo_ok")));
        buttons.add(ok);
        buttons.add(new JButton(new EditorApplyAction(this, bundle.getString("glo_apply"))));
        // Enter in a single-line field presses OK.
        getRootPane().setDefaultButton(ok);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        // After pack, so the dialog is centred with its final size.
        setLocationRelativeTo(getOwner());
    }

    /**
     * Writes every field whose value differs from the element's, as one undo step. An emptied text
     * field clears the property, so its label disappears.
     */
    public void apply() {
        Vector<Command> commands = new Vector<Command>();
        for (Map.Entry<String, JTextComponent> entry : texts.entrySet()) {
            Object value = element.getPropertyValue(entry.getKey());
            String text = entry.getValue().getText();
            // Compared as text, so a value whose toString matches is left alone; an emptied field
            // writes null rather than an empty string.
            if (!text.equals(value == null ? "" : value.toString()))
                commands.add(new SetPropertyCommand(element, entry.getKey(),
                        text.length() == 0 ? null : text));
        }
        for (Map.Entry<String, JCheckBox> entry : flags.entrySet()) {
            boolean selected = entry.getValue().isSelected();
            // Only a flag that differs from the element produces a command.
            if (selected != element.hasFlag(entry.getKey()))
                commands.add(new SetPropertyCommand(element, entry.getKey(), Boolean.valueOf(selected)));
        }
        // No change means no execute call, so no empty undo step; otherwise every command goes in
        // one call.
        if (!commands.isEmpty())
            element.getDocument().execute(commands.toArray(new Command[commands.size()]));
    }

    public void close() {
        // apply runs before dispose, so the edits reach the element even when the window is
        // closed.
        apply();
        dispose();
    }
}
