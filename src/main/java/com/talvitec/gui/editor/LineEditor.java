package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.JFrame;

/**
 * Edits one single-line property of an element, e.g. a location's name.
 */
public class LineEditor extends EditorBase {
    public LineEditor(JFrame frame, Element element, String title, String property) {
        super(frame, title, element);
        // One single-line field; property also names the label key, "ptec_label_" + property.
        addText(property, false);
        finish();
    }
}
