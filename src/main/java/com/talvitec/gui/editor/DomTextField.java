package com.talvitec.gui.editor;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.DefaultEditorKit;

import app.ui.TextFieldEnterListener;
import app.ui.TextFieldFocusListener;
import app.ui.TextFieldPopupListener;
import app.ui.TextFieldPropertyListener;

/**
 * A text field bound to one property of an element. The text is written back on Enter and when
 * the field loses focus; changes of the property are shown in the field.
 */
public class DomTextField extends JTextField {
    private Document document;
    private Element element;
    private String property;
    private Property bound;
    /**
     * One listener object serves every binding, so setElement can take it off the old property.
     */
    private EventListener listener = new TextFieldPropertyListener(this);
    private JPopupMenu popup = new JPopupMenu();

    public DomTextField() {
        addActionListener(new TextFieldEnterListener(this));
        addFocusListener(new TextFieldFocusListener(this));
        addMouseListener(new TextFieldPopupListener(this));
        // Menu texts here are fixed strings, not taken from a bundle.
        popup.add(new DefaultEditorKit.CutAction()).setText("Cut");
        popup.add(new DefaultEditorKit.CopyAction()).setText("Copy");
        popup.add(new DefaultEditorKit.PasteAction()).setText("Paste");
    }

    public void setElement(Document document, Element element, String property) {
        // Pending text goes to the old element before the field is bound to the new one.
        updateElement();
        // bound is null only before the first binding.
        if (bound != null)
            bound.removeListener(listener);
        this.document = document;
        this.element = element;
        this.property = property;
        // element must not be null; its property object is what gets the listener.
        bound = element.getProperty(property);
        bound.addListener(listener);
        refresh(this);
    }

    /**
     * Shows the bound value. Without a local value the listener sits on the prototype's property,
     * which hears the changes of every element, so the value is read again rather than taken from
     * the event.
     */
    public static void refresh(DomTextField field) {
        // Reads the element's current value, whichever element's change caused the event.
        field.setText((String) field.element.getPropertyValue(field.property));
    }

    public void updateElement() {
        // Nothing is written while unbound or when the text equals the value; a null value never
        // equals the text, so even empty text then writes.
        if (element != null && !getText().equals(element.getPropertyValue(property)))
            document.execute(new SetPropertyCommand(element, property, getText()));
    }

    public static void performAction(DomTextField field) {
        field.updateElement();
    }

    public static JPopupMenu getPopup(DomTextField field) {
        return field.popup;
    }
}
