package app.ui;

/**
 * The ItemChangeEvent class represents an item event
 * @see ItemEventListener
 * @see ItemOwner
 */
public final class ItemChangeEvent {

  /**
   * Public and mutable; the item that created the event.
   */
  public ItemOwner item;
  
  /**
   * Create a new instance.
   * @param item creator of this event.
   */
  public ItemChangeEvent(ItemOwner item) {
    // Stored as given; a null item is not rejected.
    this.item = item;
  }
}
