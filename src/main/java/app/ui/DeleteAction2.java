package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class DeleteAction2 extends AbstractAction {
	
  private Activation owner;
  
  /**
   * Created by the Activation instance that owns the edit actions.
   */
  DeleteAction2(Activation owner) {
    super();
    this.owner = owner;
  }
  
  /**
   * The first matching type wins; any other focus owner leaves nothing deleted.
   */
  @Override
  public final void actionPerformed(ActionEvent e) {
    // Delete the selection in the focused component
    if (owner.focusOwner instanceof JTextComponent)
      ((JTextComponent)owner.focusOwner).replaceSelection("");
    else if (owner.focusOwner instanceof JEditTextArea)
      ((JEditTextArea)owner.focusOwner).setSelectedText("");
    else if (owner.focusOwner instanceof TemplateEditor)
      ((TemplateEditor)owner.focusOwner).deleteAction.actionPerformed(e);
  }
  
}
