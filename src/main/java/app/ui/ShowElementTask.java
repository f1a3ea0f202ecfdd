/*
 * Runnable that makes the trimmer's control show the given element as its template; the element is
 * cast to Template only when run, so a non-template element fails then.
 */
package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

/**
 * <h3>ShowElementTask: </h3> sets the element as the current template
 * 
 */
public final class ShowElementTask implements Runnable {
    private Element element;

    private PTEditorTrimmer trimmer;

    public ShowElementTask(PTEditorTrimmer editor, Element element) {
        this.trimmer = editor;
        this.element = element;
    }

    @Override
    public final void run() {
        PTEditorTrimmer.getControl(trimmer).setTemplate((Template) element);
    }
}
