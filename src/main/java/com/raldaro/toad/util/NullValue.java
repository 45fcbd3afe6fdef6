/*
 * Supplies one shared object whose text form is the literal {null}, for showing null values.
 */
package com.raldaro.toad.util;

/**
 * Holder of value to display {null} values
 */
public class NullValue {

    private static final NullValue INSTANCE = new NullValue();

    private static final String NULL_CONSTANT = "{null}";

    @Override
    public String toString() {
        return NULL_CONSTANT;
    }

    public static NullValue getInstance() {
        return INSTANCE;
    }
}
