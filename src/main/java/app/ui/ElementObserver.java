/*
 * Observer that passes each update's argument, cast to Element, to the trimmer's selection-change
 * handler; a non-element argument makes the cast fail with ClassCastException.
 */
package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Element;

import java.util.Observable;
import java.util.Observer;

public final class ElementObserver implements Observer {
    private PTEditorTrimmer trimmer;

    public ElementObserver(PTEditorTrimmer editor) {
        trimmer = editor;
    }

    /**
     * <h3>update: </h3> passes the changed element to the trimmer
     */
    @Override
    public final void update(Observable o, Object arg) {
        PTEditorTrimmer.onSelectionChanged(trimmer, (Element) arg);
    }
}
