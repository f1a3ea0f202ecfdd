package app.ui;

import javax.swing.JMenuItem;

/** Base class for menu items whose labels are changing dynamically.
 */  
abstract class LabeledMenuItem extends MenuItemModel {

  /** The default text to display on the menu item */
  protected String text;

  /**
   * Create an new menu item.
   * @param owner the owner of the menu item
   * @param id the id of the menu item
   * @param name the name of the menu item
   * @param text the default text to display on the menu item
   */
  public LabeledMenuItem(ItemOwner owner, String id, String name, String text) {
    super(owner, id, name);
    this.text = text;
  }

  /** Get the semantic name of this menu item. */
  @Override
  public final String getName() {
    return name;
  }

  /** Get the text of this menu item. */
  public final String getText() {
    return text;
  }

  /** Set the text of this menu item. */
  public final void setText(String text) {
    // The text is stored before refresh so subclasses read the new value.
    this.text = text;
    refresh();
  }

  /**
   * Attach an existing menu item to this model with an action listener
   * that fires this model.
   * @param item the menu item to attach
   */
  @Override
  public final void attachTo(JMenuItem item) {
    // The superclass attaches the item first so refresh can update it.
    super.attachTo(item);
    refresh();
  }
  
  /**
   * Refresh the menu item.
   * Called when the text is set or a menu item is attached.
   */
  protected abstract void refresh();
   
  /** Get a String representation of this action. */
  @Override
  public String toString() {
    // Returns the inherited label field, not text.
    return label;
  }

}
