package app.ui;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.EventListenerList;

/**
 * The verification options menu. It is built from the engine's description of its options,
 * one line per option: <code>choice &lt;id&gt; &lt;label&gt;: &lt;value&gt;=&lt;text&gt;,...</code>,
 * the first value being the default. Each option becomes a submenu of radio items; the chosen
 * values are passed to the engine as <code>id=value</code> pairs separated by spaces.
 */
public final class OptionsMenu {

  private JMenu menu;

  /** Vector(Option), in menu order. */
  private Vector options = new Vector();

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
    HashMap chosen = new HashMap();
    for (int i = 0; i < options.size(); i++) {
      Option o = (Option) options.get(i);
      chosen.put(o.id, o.selected.id);
    }
    options.clear();
    menu.removeAll();
    for (String line : info.split("\n")) {
      int colon = line.indexOf(':');
      if (!line.startsWith("choice ") || colon < 0) {
        continue;
      }
      String[] head = line.substring(7, colon).trim().split(" ", 2);
      Option o = new Option(this, head[0]);
      JMenu sub = new JMenu(head.length > 1 ? head[1] : head[0]);
      ButtonGroup group = new ButtonGroup();
      for (String v : line.substring(colon + 1).split(",")) {
        int eq = v.indexOf('=');
        Choice c = new Choice(o, v.substring(0, eq).trim(), v.substring(eq + 1).trim());
        JMenuItem item = new JRadioButtonMenuItem();
        group.add(item);
        sub.add(item);
        c.attachTo(item);
        o.choices.add(c);
        if (o.selected == null || c.id.equals(chosen.get(o.id))) {
          o.select(c);
        }
      }
      options.add(o);
      menu.add(sub);
    }
  }

  /**
   * Get the chosen values.
   * @return <code>id=value</code> pairs separated by spaces
   */
  public String getOptionsString() {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < options.size(); i++) {
      Option o = (Option) options.get(i);
      if (s.length() > 0) {
        s.append(' ');
      }
      s.append(o.id).append('=').append(o.selected.id);
    }
    return s.toString();
  }

  private void fire(ItemOwner item) {
    ItemEventListener[] l = listeners.getListeners(ItemEventListener.class);
    for (int i = 0; i < l.length; i++) {
      l[i].onItemChanged(new ItemEvent2(item));
    }
  }

  /** One option; it is selected while a value other than its default is chosen. */
  private static final class Option implements ItemOwner {
    private OptionsMenu menu;
    private String id;
    private Vector choices = new Vector();
    private Choice selected;

    Option(OptionsMenu menu, String id) {
      this.menu = menu;
      this.id = id;
    }

    void select(Choice c) {
      selected = c;
      c.item.setSelected(true);
    }

    @Override
    public boolean isSelected() {
      return selected != choices.get(0);
    }

    @Override
    public void itemSelected(MenuItemModel item) {
      select((Choice) item);
      menu.fire(this);
    }
  }

  /** One value of an option. */
  private static final class Choice extends LabeledMenuItem {
    Choice(Option owner, String value, String text) {
      super(owner, value, value, text);
    }

    @Override
    protected void refresh() {
      label = text;
      item.setText(label);
    }
  }
}
