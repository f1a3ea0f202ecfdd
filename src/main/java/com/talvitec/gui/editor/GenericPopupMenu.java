package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * Context menu with only edit and delete, whose item texts are the bundle's keyPrefix + "edit"
 * and keyPrefix + "delete".
 */
public class GenericPopupMenu extends PopupMenuBase {
    public GenericPopupMenu(Element element, ResourceBundle bundle, String keyPrefix, Action editAction,
            Action deleteAction) {
        super("xml/GenericPopupMenu.xml", element, editAction, deleteAction);
        // The texts of the loaded items are replaced from the caller's bundle; a prefix "loc_"
        // reads "loc_edit" and "loc_delete".
        editItem.setText(bundle.getString(keyPrefix + "edit"));
        deleteItem.setText(bundle.getString(keyPrefix + "delete"));
    }
}
