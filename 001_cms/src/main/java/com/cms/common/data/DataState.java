package com.cms.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a loading state number and tells its listeners each time it is set.
 */
public class DataState {
    private int state;
    private final List<DataStateListener> listeners = new ArrayList<DataStateListener>();

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Listeners are told on every set, even when the value has not changed.
        this.state = state;
        // A copy, so a listener may remove itself while being told.
        for (DataStateListener l : new ArrayList<DataStateListener>(listeners)) {
            l.dataStateChanged(state);
        }
    }

    public void addDataStateListener(DataStateListener listener) {
        // No duplicate check: a listener added twice is told twice.
        listeners.add(listener);
    }

    public void removeDataStateListener(DataStateListener listener) {
        listeners.remove(listener);
    }
}
