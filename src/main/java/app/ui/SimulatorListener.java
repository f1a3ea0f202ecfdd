/*
 * ChoiceViewModel sends these: setTime sends onStateChanged, setSelectedChoice onEdgesChanged, and
 * reset onSelectionCleared before its full refresh.
 */
package app.ui;

import java.util.EventListener;

/**
 * Callbacks of the simulator's choice model.
 */
public interface SimulatorListener extends EventListener {
    void onStateChanged();

    void onChoiceViewModelChanged(ChoiceViewModel model);

    void onEdgesChanged();

    void onSelectionCleared();

    void onSimulationStopped();
}
