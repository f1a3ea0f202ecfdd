package app.ui;

import java.util.EventListener;

/**
 * An ItemEventListener is a listener for item events.
 * @see ItemOwner
 */
public interface ItemEventListener extends EventListener {

  /**
   * Called with an item event.
   * @param evt the item event
   */

  public void onItemChanged(ItemChangeEvent evt);
}
