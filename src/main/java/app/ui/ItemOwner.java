package app.ui;

/**
 * The owner of menu item models: it is told when one of its items is chosen, and its
 * selected state travels with the item event it raises.
 * @see ItemChangeEvent
 * @see MenuItemModel
 */
public interface ItemOwner {

  /**
   * Tells whether the owner is selected.
   * @return true if selected
   */
  public boolean isSelected();

  /**
   * Called when the user chooses one of the owner's items.
   * @param item the chosen item
   */
  public void itemSelected(MenuItemModel item);
}
