package app.ui;

/**
 * The ItemEvent class represents an item event
 * @see ItemEventListener
 * @see ItemOwner
 */
public final class ItemEvent2 {

  /**
   * Public and mutable; the item that created the event.
   */
  public ItemOwner item;
  
  /**
   * Create a new instance.
   * @param item creator of this event.
   */
  public ItemEvent2(ItemOwner item) {
    this.item = item;
  }
}
