package app.ui;

import com.talvitec.model.core2.Document;

import java.util.Observable;
import java.util.Observer;

/**
 * Treats the update argument as the previous document, so that its listeners can be detached.
 */
final class DocumentObserver2 implements Observer {
    private SystemTreeModel tree;

    DocumentObserver2(SystemTreeModel systemTreeModel) {
        tree = systemTreeModel;
    }

    @Override
    public final void update(Observable observable, Object previous) {
        tree.documentChanged((Document) previous);
    }
}
