/*
 * Forwards a document change to the tree model, passing the observer argument as the previous
 * document so that its listeners can be detached.
 */
package app.ui;

import com.talvitec.model.core2.Document;

import java.util.Observable;
import java.util.Observer;

final class SystemTreeDocumentObserver implements Observer {
    private SystemTreeModel tree;

    SystemTreeDocumentObserver(SystemTreeModel systemTreeModel) {
        tree = systemTreeModel;
    }

    @Override
    public final void update(Observable observable, Object previous) {
        tree.documentChanged((Document) previous);
    }
}
