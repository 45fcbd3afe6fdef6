package com.raldaro.toad.util;

/**
 * A few handy comparator methods.
 */
public class Comparator {

    /**
     * Returns true if the two object have the same class type.
     *
     * @param one
     * @param two
     * @return True if one and two have the same class type.
     */
    public static boolean areSameClass(Object one, Object two) {
        // A null on either side gives false, even when both are null. Subclasses do not match; the
        // classes must be equal.
        return ((one == null) || (two == null)) ? false : one.getClass().equals(two.getClass());
    }

}
