package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Template;

/**
 * <h3>ShowTemplateTask: </h3> selects the first template and moves the
 * divider to the end
 * 
 */
public final class ShowTemplateTask implements Runnable {
    private PTEditorTrimmer trimmer;

    public ShowTemplateTask(PTEditorTrimmer editor) {
        trimmer = editor;
    }

    @Override
    public final void run() {
        // The document's first child must be a Template; divider location 1.0 puts the divider at
        // the far end.
        PTEditorTrimmer.getSelectedElement(trimmer).setCurrent((Template) PTEditorTrimmer.getTrimmerDocument(trimmer).getFirst());
        PTEditorTrimmer.getMainSplit(trimmer).setDividerLocation(1.0);
    }
}
