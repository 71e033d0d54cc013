package com.cms.common.data;

import javax.swing.event.EventListenerList;

/**
 * Base of every data model that a response fills. It keeps a loading state (2 = loading,
 * 3 = loaded) with its DataStateListeners, and tells its DataModelListeners when its data is ready
 * or has changed.
 */
public abstract class CmsDataModel {
    /**
     * Each model has its own state, which is 0 until first set.
     */
    private final DataState dataState = new DataState();
    /** The registered DataModelListeners. */
    protected EventListenerList listeners = new EventListenerList();

    /** The number of entries the model holds. */
    public abstract int getDataCount();

    /** Removes all entries. */
    public abstract void clearData();

    /**
     * The model as request XML; null for a model that is never sent. Subclasses narrow the type:
     * one SaxRepresentable, or an array of them.
     */
    public Object getSaxRepresentable() {
        return null;
    }

    public int getState() {
        return dataState.getState();
    }

    public void setState(int state) {
        dataState.setState(state);
    }

    public void addDataStateListener(DataStateListener listener) {
        dataState.addDataStateListener(listener);
    }

    public void removeDataStateListener(DataStateListener listener) {
        dataState.removeDataStateListener(listener);
    }

    /** A listener already registered is not added twice. */
    public void addDataModelListener(DataModelListener listener) {
        // Listeners are compared by identity, so an equal but distinct listener is still added.
        for (DataModelListener l : listeners.getListeners(DataModelListener.class)) {
            if (l == listener) {
                return;
            }
        }
        listeners.add(DataModelListener.class, listener);
    }

    public void removeDataModelListener(DataModelListener listener) {
        listeners.remove(DataModelListener.class, listener);
    }

    /** A copy of this model; a model that can be copied overrides this. */
    public CmsDataModel copy() {
        // Throws unless a subclass overrides it, so only call it on models known to support
        // copying.
        throw new UnsupportedOperationException(getClass().getName() + " cannot be copied");
    }

    /** Called by a handler once a response has filled the model. */
    public void dataReady() {
        // Only DataModelListeners are told here. State listeners learn of loading through
        // setState.
        fireDataChanged();
    }

    /** Tells every DataModelListener that the data changed. */
    public void fireDataChanged() {
        // getListeners returns a copy, so a listener may add or remove listeners while told.
        for (DataModelListener l : listeners.getListeners(DataModelListener.class)) {
            l.dataModelUpdated();
        }
    }
}
