package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

import app.ui.LocationFirstCheckListener;
import app.ui.LocationSecondCheckListener;

/**
 * Edits a location: its labels, comments and flags. Urgent (the first check box) and committed
 * (the second) exclude each other.
 */
public class LocationEditor extends EditorBase {
    private JCheckBox firstCheckBox;
    private JCheckBox secondCheckBox;

    public LocationEditor(JFrame frame, Element location) {
        super(frame, bundle.getString("ptec_editLocation"), location);
        addText("name", false);
        addText("invariant", true);
        addText("exponentialrate", false);
        addFlag("init");
        firstCheckBox = addFlag("urgent");
        secondCheckBox = addFlag("committed");
        firstCheckBox.addItemListener(new LocationFirstCheckListener(this));
        secondCheckBox.addItemListener(new LocationSecondCheckListener(this));
        addText("comments", true);
        finish();
    }

    public static JCheckBox getFirstCheckBox(LocationEditor editor) {
        return editor.firstCheckBox;
    }

    public static JCheckBox getSecondCheckBox(LocationEditor editor) {
        return editor.secondCheckBox;
    }
}
