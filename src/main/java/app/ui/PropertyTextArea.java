/*
 * Text editor bound to one named property of one element, keeping the text and the model in step
 * both ways. bind() first commits pending edits of the old binding. It then moves the value and
 * errors listeners from the old element's prototype property to the new one, and loads the text
 * and error highlights. Model changes come in through those listeners, which call refreshText or
 * refreshErrors. commit() writes edited text back in one document execute that also clears the
 * property's errors.
 */
package app.ui;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import java.util.Vector;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaDefaults;

/**
 * <h3>PropertyTextArea: </h3> a property text area
 * 
 */
public final class PropertyTextArea extends JEditTextArea {
    private Document document;

    private Element element;

    private String propertyName;

    /**
     * Highlight painter for the spans listed in the property's errors value; the constructor
     * installs it, and refreshErrors refills it.
     */
    HighlightPainter errorHighlighter = new HighlightPainter();

    /**
     * Registered on the bound prototype property, so changes to the model value reload the text.
     */
    private EventListener valueListener = new PropertyListener(
            this);

    /**
     * Registered on the errors sub-property of the bound prototype property; bind() attaches it
     * and removes it again on rebind.
     */
    private EventListener errorsListener = new ModelChangeListener(
            this);

    /**
     * <h3>PropertyTextArea: </h3> constructor.
     */
    public PropertyTextArea(TextAreaDefaults defaults) {
        super(defaults);

        this.addFocusListener(new EditorFocusListener(this));

        this.addMouseListener(new PopupMouseListener(
                this));
        this.getDocument().addDocumentListener(
                new TextChangeListener(this));

        this.painter.addCustomHighlight(this.errorHighlighter);
    }

    /**
     * <h3>refreshText: </h3> refreshes the text
     */
    final void refreshText() {
        // Needs a bound element. Text and caret are reset only when the model value differs, so
        // the refresh that follows this area's own commit leaves the caret where it is.
        Property property = this.element.getProperty(this.propertyName);
        String sval = property.getValue().toString();
        if (!sval.equals(this.getText())) {
            this.setText(sval);
            this.setCaretPosition(0);
        }
    }

    /**
     * <h3>refreshErrors: </h3> refreshes the errors
     */
    final void refreshErrors() {
        Property property = this.element.getProperty(this.propertyName);
        // The errors value is cast to Vector and handed over as it is; commit() sets it to null.
        Vector errors = (Vector) property.getPropertyValue("errors");
        this.errorHighlighter.setHighlights(errors);
    }

    /**
     * <h3>bind: </h3> binds to document, element and property
     */
    public final void bind(Document doc, Element elm, String pro) {
        // Pending edits go to the old element before the fields are replaced; with nothing bound
        // yet, commit does nothing.
        this.commit();

        // The same listener objects that bind() added are removed from the old prototype's
        // property, so a rebind doesn't leave them registered twice.
        if (this.element != null) {
            Element xmlPrototype = this.element.getPrototype();
            xmlPrototype.getProperty(this.propertyName).removeListener(
                    this.valueListener);
            xmlPrototype.getProperty(this.propertyName).getProperty("errors")
                    .removeListener(this.errorsListener);
        }

        this.document = doc;
        this.element = elm;
        this.propertyName = pro;

        // Binding to a null element only detaches; the displayed text is left unchanged.
        if (this.element != null) {
            Element xmlPrototype2 = this.element.getPrototype();
            xmlPrototype2.getProperty(this.propertyName).addListener(
                    this.valueListener);
            xmlPrototype2.getProperty(this.propertyName).getProperty("errors")
                    .addListener(this.errorsListener);
            this.refreshText();
            this.refreshErrors();
        }

    }

    /**
     * <h3>commit: </h3> commits changes
     */
    public final void commit() {

        if (this.element != null) {
            Property property = this.element.getProperty(this.propertyName);
            String sval = this.getText();
            // String.equals is compared against the model value object, so a value that is not a
            // String always counts as changed.
            if (!sval.equals(property.getValue())) {
                // The errors are cleared and the new value set in a single execute call, with the
                // errors command first.
                SetPropertyCommand cmd = new SetPropertyCommand(property,
                        "errors", null);
                SetPropertyCommand cmd2 = new SetPropertyCommand(this.element,
                        this.propertyName, sval);
                this.document.execute(new Command[] { cmd, cmd2 });
            }
        }
    }
}
