package app.ui;

/**
 * A view that is told when its model has changed.
 */
public interface ModelView {
    /**
     * Called after each change of the model; no detail of what changed is passed.
     */
    void modelChanged();
}
