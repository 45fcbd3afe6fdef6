/*
 * Checks that a BeanObject subclass's setter reaches both a plain property change listener and a
 * data-binding observable on the same property, and that BeanObject's generic property accessors
 * write and read through the bean. Everything runs inside a Realm that is always current, which
 * Eclipse observables need in order to be created and to report changes.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.junit.jupiter.api.Test;

class BeanObjectTest {

    public static class Person extends BeanObject {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            String old = this.name;
            this.name = name;
            // The old and new values are both passed, so setting an equal value notifies no one,
            // as the second setName("Ann") shows.
            firePropertyChange("name", old, name);
        }
    }

    /**
     * Because isCurrent always returns true, any thread may act as the realm's thread.
     */
    private static final Realm REALM = new Realm() {
        @Override
        public boolean isCurrent() {
            return true;
        }
    };

    @Test
    void setterReachesListenersAndObservables() {
        Realm.runWithDefault(REALM, () -> {
            Person person = new Person();
            List<Object> seen = new ArrayList<>();
            person.addPropertyChangeListener("name", (PropertyChangeEvent e) -> seen.add("listener:" + e.getNewValue()));
            IObservableValue<String> observed = person.observeValue("name", String.class);
            observed.addValueChangeListener(e -> seen.add("observable:" + e.diff.getNewValue()));

            person.setName("Ann");
            person.setName("Ann");
            assertEquals(List.of("listener:Ann", "observable:Ann"), seen);
            assertEquals("Ann", observed.getValue());

            person.setPropertyValue("name", "Bob");
            assertEquals("Bob", person.getName());
            assertEquals("Bob", person.<String>getPropertyValue("name"));
            // The change to "Bob" adds one listener entry and one observable entry, which makes
            // four entries in all.
            assertEquals(4, seen.size());
        });
    }
}
