package app.ui;

import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.EventListenerList;

/**
 * The verification options menu. It is built from the engine's description of its options,
 * one line per option: <code>choice &lt;id&gt; &lt;label&gt;: &lt;value&gt;=&lt;text&gt;,...</code>,
 * the first value being the default. Each option becomes a submenu of radio items; the chosen
 * values are passed to the engine as <code>id=value</code> pairs separated by spaces. The menu
 * counts as selected while the option <code>trace</code> asks for a diagnostic trace.
 */
public final class OptionsMenu implements ItemOwner {

  private JMenu menu;

  /** The item of the chosen value of each option, by option id, in menu order. */
  private LinkedHashMap chosen = new LinkedHashMap();

  private EventListenerList listeners = new EventListenerList();

  /**
   * Create the options menu inside the given (empty) menu.
   * @param menu the menu that receives the options
   */
  public OptionsMenu(JMenu menu) {
    this.menu = menu;
  }

  /**
   * Add a listener told when an option changes.
   * @param l the listener
   */
  public void addListener(ItemEventListener l) {
    listeners.add(ItemEventListener.class, l);
  }

  /**
   * Rebuild the menu from the engine's option description. An option that was there before
   * keeps its chosen value if that value is still offered.
   * @param info the option description
   */
  public void setOptions(String info) {
    // The old choices are kept aside so that a value still offered after the rebuild stays chosen.
    LinkedHashMap before = chosen;
    chosen = new LinkedHashMap();
    menu.removeAll();
    for (String line : info.split("\n")) {
      int colon = line.indexOf(':');
      // Lines that don't start with "choice " or have no colon are skipped.
      if (!line.startsWith("choice ") || colon < 0) {
        continue;
      }
      // Drops the seven characters of "choice ". With "choice trace Trace: none=None,full=Full",
      // head[0] is "trace" and the submenu shows "Trace"; without a label the id is shown.
      String[] head = line.substring(7, colon).trim().split(" ", 2);
      JMenu sub = new JMenu(head.length > 1 ? head[1] : head[0]);
      ButtonGroup group = new ButtonGroup();
      for (String v : line.substring(colon + 1).split(",")) {
        int eq = v.indexOf('=');
        Choice c = new Choice(this, head[0], v.substring(0, eq).trim(), v.substring(eq + 1).trim());
        // One group per option makes its radio items exclusive.
        JMenuItem item = new JRadioButtonMenuItem();
        group.add(item);
        sub.add(item);
        // Must come before select, which sets the item's state and item is null until attachTo.
        c.attachTo(item);
        MenuItemModel old = (MenuItemModel) before.get(head[0]);
        // The first value of an option is chosen as its default. A later value replaces it when it
        // matches the value chosen before the rebuild.
        if (!chosen.containsKey(head[0]) || (old != null && old.id.equals(c.id))) {
          select(c);
        }
      }
      menu.add(sub);
    }
  }

  /**
   * Get the chosen values.
   * @return <code>id=value</code> pairs separated by spaces
   */
  public String getOptionsString() {
    StringBuffer s = new StringBuffer();
    for (Iterator it = chosen.values().iterator(); it.hasNext();) {
      MenuItemModel c = (MenuItemModel) it.next();
      if (s.length() > 0) {
        s.append(' ');
      }
      // name holds the option id and id the value, so this gives for example "trace=full", in menu
      // order.
      s.append(c.name).append('=').append(c.id);
    }
    return s.toString();
  }

  private void select(MenuItemModel c) {
    // Keyed by option id, so a new choice replaces that option's earlier one.
    chosen.put(c.name, c);
    c.item.setSelected(true);
  }

  /** True while a diagnostic trace is asked for. */
  @Override
  public boolean isSelected() {
    MenuItemModel c = (MenuItemModel) chosen.get("trace");
    // False when there is no trace option, or when its value is "none".
    return c != null && !c.id.equals("none");
  }

  @Override
  public void itemSelected(MenuItemModel item) {
    select(item);
    ItemEventListener[] l = listeners.getListeners(ItemEventListener.class);
    for (int i = 0; i < l.length; i++) {
      // Every listener gets its own event whose source is this menu.
      l[i].onItemChanged(new ItemChangeEvent(this));
    }
  }

  /** One value of an option: its id is the value, its name the option's id. */
  private static final class Choice extends LabeledMenuItem {
    Choice(ItemOwner owner, String option, String value, String text) {
      // The value goes in as id and the option as name, the reverse of this constructor's order.
      super(owner, value, option, text);
    }

    @Override
    protected void refresh() {
      label = text;
      item.setText(label);
    }
  }
}
