/*
 * Builds the edge dialog as rows in the order added, with text fields and one check box;
 * EditorBase writes changed values back as one undoable step.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.JFrame;

/**
 * Edits an edge: its labels, action, comments and the controllable flag.
 */
public class EdgeEditor extends EditorBase {
    public EdgeEditor(JFrame frame, Element edge) {
        super(frame, bundle.getString("ptec_editEdge"), edge);
        addText("select", false);
        addText("guard", true);
        addText("synchronisation", false);
        addText("assignment", true);
        addText("probability", false);
        addText("action", false);
        addFlag("controllable");
        addText("comments", true);
        // Called last, since it packs the dialog around every row added above.
        finish();
    }
}
