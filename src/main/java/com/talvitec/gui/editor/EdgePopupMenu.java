package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.Action;

/**
 * Context menu of an edge: edit, delete, the controllable flag, and colour.
 */
public class EdgePopupMenu extends PopupMenuBase {
    public EdgePopupMenu(Element element, Action editAction, Action deleteAction) {
        // Items and their layout come from this file.
        super("xml/EdgePopupMenu.xml", element, editAction, deleteAction);
    }
}
