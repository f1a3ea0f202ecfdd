package app.ui;

import java.util.Observable;

/**
 * 
 * A container class for a single value. On each change of the value through
 * the method {@link #setCurrent(Object)}, or {@link #setValue(Object)},
 * observers are notified with the {@link #notifyObservers(Object)} method,
 * receiving the previous value. Any class retrieving a value from an
 * <code>ObservableValue</code> can observe for updates.
 */
public final class ObservableValue extends Observable {

    private Object value = null;
    
    /**
     * Sets the current value, similar to {@link #setValue(Object)}.
     */
    public final void setCurrent(Object newValue) {
        setValue(newValue);
    }

    /**
     * Returns the current value.
     */
    public final Object getCurrent() {
        return value;
    }

    public final void setValue(Object newValue) {
        Object oldValue = value;
        
        // Compares by identity: an equal but distinct object still notifies, and setting the same
        // instance never does.
        if (newValue != value) {
            // setChanged is required first, or notifyObservers sends nothing.
            setChanged();
            value = newValue;
            notifyObservers(oldValue);
        }
    }

    public final Object getValue() {
        return value;
    }
}
