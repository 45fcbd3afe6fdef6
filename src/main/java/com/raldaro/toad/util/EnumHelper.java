/*
 * Maps between display strings and enum constants: constant names use underscores where display
 * text uses spaces, and stringToEnum also accepts hyphens. Lookups are case-sensitive, so "in
 * progress" misses IN_PROGRESS while "IN PROGRESS" and "IN-PROGRESS" both find it.
 */
package com.raldaro.toad.util;

import java.util.Arrays;

public class EnumHelper {
    private EnumHelper() {
        // Throwing here blocks instantiation, even through reflection.
        throw new IllegalAccessError("Utility class");
    }

    public static <T extends Enum> boolean contains(String state, Class<T> enumm) {
        try {
            if (state == null) {
                return false;
            }
            Enum.valueOf(enumm, state.replaceAll(" ", "_"));
            return true;
        } catch (IllegalArgumentException | NullPointerException ignored) {
            // nothing to do
        }
        // Reached when valueOf rejects the name or the class is null.
        return false;
    }

    public static String enumToString(Enum<?> enumm) { return enumm.name().replaceAll("_", " "); }

    public static <T extends Enum> T stringToEnum(String state, Class<T> enumm) {
        T result = null;
        if (state != null) {
            String val = state.replaceAll("-", "_");
            val = val.replaceAll(" ", "_");
            try {
                result = (T) Enum.valueOf(enumm, val);
            } catch (IllegalArgumentException | NullPointerException ignored) {
                // An unknown name gives null, which the three-argument overload turns into its
                // default.
                return null;
            }
        }
        return result;
    }

    public static <T extends Enum> T stringToEnum(String state, Class<T> enumm, T defaultReturn) {
        T returnValue = stringToEnum(state, enumm);
        return returnValue == null ? defaultReturn : returnValue;
    }

    /**
     * Helper method to get  array of strings from enum
     *
     * @param values
     * @return strings
     */
    public static String[] valuesToStringArray(Enum<?>[] values) {
        return Arrays.stream(values).map(v -> EnumHelper.enumToString(v)).toArray(String[]::new);
    }

}
