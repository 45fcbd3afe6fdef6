/*
 * Base for model beans that need change notification: subclasses call firePropertyChange from
 * their setters, and the shared PropertyChangeSupport delivers those events to listeners added
 * through the add methods. The observe methods build Eclipse data-binding observables with
 * BeanProperties, which attach to the bean through those same add and remove listener methods. An
 * observable therefore sees a property change only when the setter fires it. getPropertyValue and
 * setPropertyValue reach a property by name through its bean getter and setter.
 */
package com.raldaro.toad.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Base object which implements common bean observation functions.
 */
public class BeanObject {

    /**
     * Uses this bean as the event source and keeps every registered listener, whether it listens
     * to all properties or to one named property.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * @param listener
     * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * @param propertyName
     * @param listener
     * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(java.lang.String, java.beans.PropertyChangeListener)
     */
    public final void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * @param propertyName
     * @param oldValue
     * @param newValue
     * @see java.beans.PropertyChangeSupport#firePropertyChange(java.lang.String, java.lang.Object, java.lang.Object)
     */
    protected final void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport sends nothing when the old and new values are equal and non-null,
        // so a setter may call this unconditionally.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * The untyped variants return raw observables, while the typed overloads pass the element, key
     * or value type on to BeanProperties.
     */
    public final IObservableList observeList(String propertyName) {
        return BeanProperties.list(propertyName).observe(this);
    }

    public final <T> IObservableList<T> observeList(String propertyName, Class<T> elementType) {
        return BeanProperties.list(propertyName, elementType).observe(this);
    }

    public final IObservableMap observeMap(String propertyName) {
        return BeanProperties.map(propertyName).observe(this);
    }

    public final <K, V> IObservableMap<K, V> observeMap(String propertyName, Class<K> keyType, Class<V> valueType) {
        return BeanProperties.map(propertyName, keyType, valueType).observe(this);
    }

    public final IObservableSet observeSet(String propertyName) {
        return BeanProperties.set(propertyName).observe(this);
    }

    public final <T> IObservableSet<T> observeSet(String propertyName, Class<T> elementType) {
        return BeanProperties.set(propertyName, elementType).observe(this);
    }

    public final IObservableValue observeValue(String propertyName) {
        return BeanProperties.value(propertyName).observe(this);
    }

    public final <T> IObservableValue<T> observeValue(String propertyName, Class<T> valueType) {
        return BeanProperties.value(propertyName, valueType).observe(this);
    }

    /**
     * @param listener
     * @see java.beans.PropertyChangeSupport#removePropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * @param propertyName
     * @param listener
     * @see java.beans.PropertyChangeSupport#removePropertyChangeListener(java.lang.String, java.beans.PropertyChangeListener)
     */
    public final void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller uses
     * the result, not here.
     */
    public final <T> T getPropertyValue(String propertyName) {
        return (T) BeanProperties.value(propertyName).getValue(this);
    }

    public final void setPropertyValue(String propertyName, Object value) {
        // Goes through the bean setter, so observers are notified only if that setter fires a
        // property change.
        BeanProperties.value(propertyName).setValue(this, value);
    }

}
