/*
 * Builds a popup menu for one model element from an XML menu description at the given location,
 * and then sets the menu's initial state from that element. The color submenu, if the description
 * provides one, gets its first item tinted with the prototype's color and the radio item for the
 * element's own color selected. Each check box bound to setPropertyAction is ticked when the
 * element has the flag named by its action command.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import app.ui.MenuLoader;
import ui.SetColorAction;
import ui.SetDefaultColorAction;
import ui.SetPropertyAction;

public class PopupMenuBase extends JPopupMenu {
    public Element element;
    public JMenuItem editItem;
    public JMenuItem deleteItem;
    public JMenu colorMenu;
    public Action editAction;
    public Action deleteAction;
    public AbstractAction setColorAction = new SetColorAction(this);
    public AbstractAction setDefaultColorAction = new SetDefaultColorAction(this);
    public AbstractAction setPropertyAction = new SetPropertyAction(this);

    public PopupMenuBase(String location, Element element, Action editAction, Action deleteAction) {
        this.element = element;
        this.editAction = editAction;
        this.deleteAction = deleteAction;
        MenuLoader builder = new MenuLoader(this);
        try {
            // Failures while building are rethrown unchecked; colorMenu stays null unless the
            // description fills it.
            builder.insert(location, this);
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
        if (this.colorMenu != null) {
            Color color = element.getColor();
            Color color2 = element.getPrototype().getColor();
            try {
                JRadioButtonMenuItem radioButtonMenuItem;
                // The first item is drawn in the prototype's color, so it previews the default.
                this.colorMenu.getItem(0).setForeground(color2);
                for (Component component : this.colorMenu.getMenuComponents()) {
                    Color color3;
                    // Only items bound to setColorAction are examined; each one's action command
                    // is decoded as a color, for example "#FF0000", and compared with the
                    // element's color.
                    if (((JMenuItem)component).getAction() != this.setColorAction || !(color3 = Color.decode((radioButtonMenuItem = (JRadioButtonMenuItem)component).getActionCommand())).equals(color))
                        continue;
                    radioButtonMenuItem.setSelected(true);
                }
            } catch (Exception err) {
                throw new RuntimeException(err);
            }
        }
        for (Component component : this.getComponents()) {
            JCheckBoxMenuItem checkBoxMenuItem;
            // The flag name is the part of the action command before the first comma, for example
            // "a" from "a,b".
            if (!(component instanceof JCheckBoxMenuItem) || (checkBoxMenuItem = (JCheckBoxMenuItem)component).getAction() != this.setPropertyAction) continue;
            checkBoxMenuItem.setState(element.hasFlag(checkBoxMenuItem.getActionCommand().split(",")[0]));
        }
    }
}
