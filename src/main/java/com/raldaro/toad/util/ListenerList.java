/*
 * Holds listeners in a copy-on-write list. add rejects null and skips a listener already present.
 * iterator walks a snapshot, so listeners added or removed while events are being dispatched do
 * not affect the running loop.
 */
package com.raldaro.toad.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList<C> implements Iterable<C> {
    private final CopyOnWriteArrayList<C> listeners;

    public ListenerList() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public void add(C listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Input parameter cannot be null.");
        }
        listeners.addIfAbsent(listener);
    }

    public final void clear() {
        listeners.clear();
    }

    public final boolean isEmpty() {
        return listeners.isEmpty();
    }

    @Override
    public Iterator<C> iterator() {
        return listeners.iterator();
    }

    public void remove(C listener) {
        listeners.remove(listener);
    }
}
