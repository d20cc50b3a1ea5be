package listeners;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the listeners that get every asset-pack state posted. Registering holds this object's
 * lock, as delivering does.
 */
public class StateUpdater {
    /**
     * A set, so a listener registered twice by equals is kept once. Delivery order is unspecified.
     */
    public final Set<StateListener> listeners = new HashSet<>();

    public synchronized void registerListener(StateListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterListener(StateListener listener) {
        listeners.remove(listener);
    }
}
