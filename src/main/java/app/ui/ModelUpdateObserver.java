/*
 * Forwards every Observable notification to the given view's modelChanged, whatever its source or
 * argument.
 */
package app.ui;

import java.util.Observable;
import java.util.Observer;

final class ModelUpdateObserver implements Observer {
    private ModelView component;

    ModelUpdateObserver(ModelView component) {
        this.component = component;
    }

    @Override
    public final void update(Observable observable, Object o) {
        component.modelChanged();
    }
}
