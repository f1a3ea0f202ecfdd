/*
 * Builds the location dialog from text fields and three flag check boxes, keeping the urgent and
 * committed boxes so that listeners can couple them; EditorBase writes the changed values back
 * together.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

import app.ui.LocationUrgentCheckListener;
import app.ui.LocationCommittedCheckListener;

/**
 * Edits a location: its labels, comments and flags. The urgent and committed check boxes
 * exclude each other.
 */
public class LocationEditor extends EditorBase {
    /**
     * Read by the item listeners through the static getters below, since each listener is given
     * only the editor.
     */
    private JCheckBox urgentCheckBox;
    private JCheckBox committedCheckBox;

    public LocationEditor(JFrame frame, Element location) {
        super(frame, bundle.getString("ptec_editLocation"), location);
        addText("name", false);
        addText("invariant", true);
        addText("exponentialrate", false);
        addFlag("init");
        urgentCheckBox = addFlag("urgent");
        committedCheckBox = addFlag("committed");
        // Listeners are attached only after both boxes exist, so either one can reach the other
        // through the getters.
        urgentCheckBox.addItemListener(new LocationUrgentCheckListener(this));
        committedCheckBox.addItemListener(new LocationCommittedCheckListener(this));
        addText("comments", true);
        finish();
    }

    public static JCheckBox getUrgentCheckBox(LocationEditor editor) {
        return editor.urgentCheckBox;
    }

    public static JCheckBox getCommittedCheckBox(LocationEditor editor) {
        return editor.committedCheckBox;
    }
}
