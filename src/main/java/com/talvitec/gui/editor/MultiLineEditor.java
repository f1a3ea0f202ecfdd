package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.JFrame;

/**
 * Edits one multi-line property of an element, e.g. an edge's guard.
 */
public class MultiLineEditor extends EditorBase {
    public MultiLineEditor(JFrame frame, Element element, String title, String property) {
        super(frame, title, element);
        // One multi-line field, which takes the spare height when the dialog grows.
        addText(property, true);
        finish();
    }
}
