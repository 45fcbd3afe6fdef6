/*
 * Stores one object of type T and later restores it.
 */
package com.raldaro.toad.util;

public interface IPersistenceManager<T> {
    T restore();
    void store(T object);
}
