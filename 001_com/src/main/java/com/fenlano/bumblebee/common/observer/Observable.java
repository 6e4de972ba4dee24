package com.fenlano.bumblebee.common.observer;

import java.util.ArrayList;

/**
 * Thread-safe observer list. Every access to it is synchronized on the list itself.
 */
public abstract class Observable<T> {

    protected final ArrayList<T> observers = new ArrayList<T>();

    /**
     * Adds an observer to the list unless it is already registered. The observer cannot be null.
     */
    public void addObserver(T observer) {
        // Null observers are rejected, never stored.
        if (null == observer) {
            throw new IllegalArgumentException("The observer is null.");
        }
        if (!this.containsObserver(observer)) {

            // The first check runs unlocked. If another thread registers the same observer before
            // the lock is taken, IllegalStateException is thrown. A plain duplicate seen earlier
            // is silently ignored.
            synchronized (this.observers) {
                if (this.observers.contains(observer)) {
                    throw new IllegalStateException("Observer " + observer + " is already registered.");
                }
                this.observers.add(observer);
            }
        }
    }

    /**
     * Returns true if the specified observer is in the list of listeners.
     */
    public boolean containsObserver(T observer) {
        if (null == observer) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (this.observers) {
            return this.observers.contains(observer);
        }
    }


    /**
     * Removes a previously registered observer, if present. The observer must not be null.
     */
    public void removeObserver(T observer) {
        if (null == observer) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (this.observers) {
            // Removes only the first equal entry. Does nothing if the observer is absent.
            int i = this.observers.indexOf(observer);
            if (i != -1) {
                this.observers.remove(i);
            }
        }
    }

    /**
     * Clears all registered observers.
     */
    public void clearObservers() {
        synchronized (this.observers) {
            this.observers.clear();
        }
    }
}
