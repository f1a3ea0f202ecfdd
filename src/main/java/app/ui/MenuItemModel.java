package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/** The model behind a Swing menu item: choosing the item tells the item's owner.
 */
public abstract class MenuItemModel implements ActionListener {

  /** The owner told when the item is chosen */
  protected ItemOwner owner;

  /** The id of the menu item */
  protected String id;

  /** The name of the menu item */
  protected String name;

  /** The text shown on the attached menu item */
  protected String label;

  /** The attached menu item, null until attachTo is called */
  protected JMenuItem item;

  /**
   * Create a new menu item model.
   * @param owner the owner of the menu item
   * @param id the id of the menu item
   * @param name the name of the menu item
   */
  public MenuItemModel(ItemOwner owner, String id, String name) {
    this.owner = owner;
    this.id = id;
    this.name = name;
  }

  /** Get the name of this menu item. */
  public String getName() {
    return name;
  }

  /**
   * Attach an existing menu item to this model with an action listener
   * that fires this model.
   * @param item the menu item to attach
   */
  public void attachTo(JMenuItem item) {
    this.item = item;
    // Each call adds this model as another listener, so attaching the same item twice tells the
    // owner twice for every choice.
    item.addActionListener(this);
  }

  /** Tells the owner that this item was chosen. */
  public final void actionPerformed(ActionEvent e) {
    // The owner gets this model rather than the event, so it can tell items apart by their fields.
    owner.itemSelected(this);
  }
}
