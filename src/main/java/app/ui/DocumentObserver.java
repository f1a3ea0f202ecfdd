package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Document;

import java.util.Observable;
import java.util.Observer;

/**
 * <h3>DocumentObserver: </h3> a document observer
 * 
 */
public final class DocumentObserver implements Observer {
    private PTEditorTrimmer trimmer;

    public DocumentObserver(PTEditorTrimmer editor) {
        trimmer = editor;
    }

    /**
     * <h3>update: </h3> passes the changed document to the trimmer
     */
    @Override
    public final void update(Observable o, Object arg) {
        // The argument must be a Document or the cast throws; the observable itself is ignored.
        PTEditorTrimmer.updateDocument(trimmer, (Document) arg);
    }
}
