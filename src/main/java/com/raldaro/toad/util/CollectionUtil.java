package com.raldaro.toad.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CollectionUtil {

    private CollectionUtil() {
        // private constructor
    }

    /**
     * Conversion method.
     *
     * @param <T>
     * @param values
     * @return List
     * @see java.util.Arrays#asList(java.lang.Object[])
     */
    @SafeVarargs
    public static <T> List<T> arrayToList(T... values) {
        // Returns a new, growable ArrayList rather than the fixed-size Arrays.asList view. A null
        // array gives an empty list.
        List<T> list = new ArrayList<T>();
        if (values == null) {
            return list;
        }
        list.addAll(Arrays.asList(values));
        return list;
    }

    /**
     * Converts array to an unmodifiable list backed by the array. Changes to the array are visible in the list.
     *
     * @param <T>
     * @param array
     * @return
     */
    public static <T> List<T> arrayToUnmodifiableList(T[] array) {
        if (array == null) {
            // A null array gives an empty unmodifiable list instead of null.
            return Collections.unmodifiableList(new ArrayList<T>());
        } else {
            return Collections.unmodifiableList(Arrays.asList(array));
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] collectionToArray(Collection<T> list, Class<T> clazz) {
        if (list == null) {
            return (T[]) Array.newInstance(clazz, 0);
        }
        // The array is sized to the collection so toArray fills it in place. A null collection
        // gives a zero-length array.
        return list.toArray((T[]) Array.newInstance(clazz, list.size()));
    }

    public static String toString(String delimeter, Collection<String> strings) {
        if (strings == null) {
            return "";
        }
        // Null elements are skipped. An empty collection gives "".
        return strings.stream().filter(Objects::nonNull).collect(Collectors.joining(delimeter));
    }

    public static String toString(String delimeter, String... strings) {
        if (strings == null) {
            return "";
        }
        return toString(delimeter, Arrays.asList(strings));
    }

}
