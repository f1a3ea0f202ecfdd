package app.ui;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

public class EditActions
{
 KeyboardFocusManager focusManager;
 Component focusOwner;

 public final Action cut;
 public final Action copy;
 public final Action paste;
 public final Action delete;

	protected class FocusOwnerListener implements PropertyChangeListener {
        public void propertyChange( PropertyChangeEvent e ) {
            focusOwner = ( Component ) e.getNewValue();
            cut.setEnabled( focusOwner != null );
            copy.setEnabled( focusOwner != null );
            paste.setEnabled( focusOwner != null );
            delete.setEnabled( focusOwner != null );
        }
    };

public EditActions()
    {
		focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		focusOwner = null;
        cut = new CutAction(this, (byte) 0);
        copy = new CopyAction(this, (byte) 0);
        paste = new PasteAction(this);
        delete = new DeleteAction2(this);

        cut.setEnabled(false);
        copy.setEnabled(false);
        paste.setEnabled(false);
        delete.setEnabled(false);

        focusManager.addPropertyChangeListener( "focusOwner", new FocusOwnerListener() );
    }
}
