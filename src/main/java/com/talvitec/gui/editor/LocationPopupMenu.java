package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.Action;

/**
 * Context menu of a location: edit, delete, the initial, urgent and committed flags, and colour.
 */
public class LocationPopupMenu extends PopupMenuBase {
    public LocationPopupMenu(Element element, Action editAction, Action deleteAction) {
        // All items, the flag items too, come from the layout file.
        super("xml/LocationPopupMenu.xml", element, editAction, deleteAction);
    }
}
