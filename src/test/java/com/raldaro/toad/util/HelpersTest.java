/*
 * Checks small utility classes with plain assertions, calling static helpers and constructors
 * directly and comparing their results.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Collections, enums, listener lists, placeholder values, time and bundle expiry.
 */
class HelpersTest {

    /**
     * One constant has an underscore, which shows how enum names map to display text with a space.
     */
    enum State {
        IN_PROGRESS, DONE
    }

    @Test
    void convertsAndJoinsCollections() {
        // The null element is dropped, and the list can still grow, as add shows.
        List<String> list = CollectionUtil.arrayToList("a", null, "b");
        list.add("c");
        assertEquals("a;b;c", CollectionUtil.toString(";", list));
        // The cast selects the array overload, and a null array joins to an empty string.
        assertEquals("", CollectionUtil.toString(",", (String[]) null));
        assertArrayEquals(new String[] { "x", "y" }, CollectionUtil.collectionToArray(Arrays.asList("x", "y"), String.class));
        assertEquals(0, CollectionUtil.collectionToArray(null, String.class).length);
        String[] array = { "1" };
        // Unlike arrayToList, this view follows later writes to the array and refuses add.
        List<String> view = CollectionUtil.arrayToUnmodifiableList(array);
        array[0] = "2";
        assertEquals("2", view.get(0));
        assertThrows(UnsupportedOperationException.class, () -> view.add("3"));

        assertTrue(Comparator.areSameClass("a", "b"));
        // Integer and Long differ even for equal numbers, and two nulls count as not the same
        // class.
        assertFalse(Comparator.areSameClass(1, 1L));
        assertFalse(Comparator.areSameClass(null, null));
    }

    @Test
    void mapsEnumNamesToDisplayStrings() {
        assertEquals("IN PROGRESS", EnumHelper.enumToString(State.IN_PROGRESS));
        assertArrayEquals(new String[] { "IN PROGRESS", "DONE" }, EnumHelper.valuesToStringArray(State.values()));
        // stringToEnum takes a hyphen in place of the underscore but is case-sensitive, while
        // contains matches only the display form with a space.
        assertEquals(State.IN_PROGRESS, EnumHelper.stringToEnum("IN-PROGRESS", State.class));
        assertNull(EnumHelper.stringToEnum("in progress", State.class));
        // The three-argument form gives the fallback instead of null for an unknown name.
        assertEquals(State.DONE, EnumHelper.stringToEnum("later", State.class, State.DONE));
        assertTrue(EnumHelper.contains("IN PROGRESS", State.class));
        assertFalse(EnumHelper.contains("IN-PROGRESS", State.class));
    }

    @Test
    void listenerListSkipsDuplicatesAndRejectsNull() {
        ListenerList<Runnable> listeners = new ListenerList<>();
        Runnable listener = () -> {
        };
        listeners.add(listener);
        // The same listener added twice is kept once, and adding null throws
        // IllegalArgumentException.
        listeners.add(listener);
        List<Runnable> all = new ArrayList<>();
        listeners.forEach(all::add);
        assertEquals(1, all.size());
        assertThrows(IllegalArgumentException.class, () -> listeners.add(null));
        listeners.remove(listener);
        assertTrue(listeners.isEmpty());
    }

    @Test
    void placeholdersAndTruncatedTime() {
        assertEquals("{null}", NullValue.getInstance().toString());
        assertEquals("{Invalid Value}", UnknownValue.getInstance().toString());
        assertEquals("n/a", new UnknownValue("n/a").toString());

        // Truncation rounds toward negative infinity, so 1999 ms gives 1000 and -1500 ms gives
        // -2000 rather than -1000.
        assertEquals(1000L, new TimeInMillis(1999L).truncatedToSeconds());
        assertEquals("-2000", new TimeInMillis(-1500L).toStringTruncated());
    }

    @Test
    void countsDaysUntilOneYearAfterQualifierDate() {
        // A qualifier is the build date as yyyyMMdd followed by four more digits. A build date ten
        // days short of a year ago leaves about ten days, and the expected count may be one day
        // more because of the time of day.
        LocalDate built = LocalDate.now().minusYears(1).plusDays(10);
        long expected = ChronoUnit.DAYS.between(LocalDate.now(), built.plusYears(1));
        long days = BundleUtil.getDaysToExpire(built.format(DateTimeFormatter.BASIC_ISO_DATE) + "1200");
        assertTrue(days == expected || days == expected - 1, days + " days, expected " + expected);
        // A null qualifier gives -1, letters in the date throw NumberFormatException, and a null
        // bundle gives version 0.0.0.
        assertEquals(-1L, BundleUtil.getDaysToExpire((String) null));
        assertThrows(NumberFormatException.class, () -> BundleUtil.getDaysToExpire("2024ab01"));
        assertEquals("0.0.0", BundleUtil.getBundleVersion(null));
    }
}
