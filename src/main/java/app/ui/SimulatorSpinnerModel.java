/*
 * The getters read their value from the simulator each time, so other classes can change the time
 * or delay and then call fireStateChanged to make the spinner show the new value. Steps use the
 * simulator's step size and stop at the select bounds of the chosen transition.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.concrete.ConcreteTransition;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner whose value is read from and written to the simulator, not stored here. Mode 0 reads
 * getCurrentTime and writes through seekTime; mode 1 reads getDelay and writes through
 * updateTimeDisplays.
 */
public final class SimulatorSpinnerModel extends SpinnerNumberModel {
    private int mode;
    private Simulator simulator;

    public SimulatorSpinnerModel(Simulator simulator, int mode) {
        super();
        this.simulator = simulator;
        this.mode = mode;
        // A value below zero is never offered, because getPreviousValue also returns null for it.
        setMinimum(BigDecimal.ZERO);
    }

    @Override
    public final void setValue(Object value) {
        if (value instanceof BigDecimal) {
            BigDecimal time = (BigDecimal) value;
            // Values are rounded to six decimals before they are passed on: 1.2345675 becomes
            // 1.234568.
            time = time.setScale(6, RoundingMode.HALF_UP);
            // A mode other than 0 or 1 ignores the value.
            switch(mode) {
                case 0:
                    simulator.seekTime(time);
                    break;
                case 1:
                    simulator.updateTimeDisplays(time);
                    break;
            }
        } else {
            // Any value other than a BigDecimal is refused.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final Object getValue() {
        // When no trace row is selected, both modes show zero.
        if (simulator.getSelectedTraceIndex() >= 0) {
            switch (mode) {
                case 0:
                    return simulator.getCurrentTime();
                case 1:
                    return simulator.getDelay();
            }
        }
        return BigDecimal.ZERO;
    }

    @Override
    public final Object getNextValue() {
        BigDecimal value = ((BigDecimal) getValue()).add(simulator.spinnerStepSize);
        BigDecimal nextDelay = simulator.getDelay().add(simulator.spinnerStepSize);
        // If the next delay would pass the end bound of the selected choice, the step stops at
        // that bound. Example: delay 2, step 1, non-strict end bound 2.5 gives the current value
        // plus 0.5 instead of plus 1.
        if (simulator.choiceViewModel.selectedChoice >= 0) {
            ConcreteTransition edge = simulator.choiceViewModel.choices[simulator.choiceViewModel.selectedChoice];
            if (edge.isSelectable() && edge.getEndSelect().isLowerBoundOf(nextDelay)) {
                if (edge.getEndSelect().isStrict()) {
                    // With a strict end bound the bound itself cannot be reached, so null keeps
                    // the spinner where it is.
                    return null;
                }
                BigDecimal timeToEvent = edge.getEndSelect().getValue().subtract(simulator.getDelay());
                return ((BigDecimal)getValue()).add(timeToEvent);
            }
        }
        return value;
    }

    @Override
    public final Object getPreviousValue() {
        BigDecimal value = ((BigDecimal) getValue()).subtract(simulator.spinnerStepSize);
        // A step that would go below zero returns null and the spinner stays put.
        if (value.compareTo(BigDecimal.ZERO) < 0) {
            return null;
        }
        BigDecimal previousDelay = simulator.getDelay().subtract(simulator.spinnerStepSize);
        if (simulator.choiceViewModel.selectedChoice >= 0) {
            ConcreteTransition edge = simulator.choiceViewModel.choices[simulator.choiceViewModel.selectedChoice];
            // This mirrors getNextValue for the start bound. Example: delay 3, step 1, non-strict
            // start bound 2.5 gives the current value minus 0.5.
            if (edge.isSelectable() && edge.getStartSelect().isUpperBoundOf(previousDelay)) {
                if (edge.getStartSelect().isStrict()) {
                    return null;
                }
                BigDecimal timePassed = simulator.getDelay().subtract(edge.getStartSelect().getValue());
                return ((BigDecimal)getValue()).subtract(timePassed);
            }
        }
        return value;
    }

    @Override
    public final void fireStateChanged() {
        // Overridden as public, which lets other classes fire the change so that listeners re-read
        // getValue.
        super.fireStateChanged();
    }

}
