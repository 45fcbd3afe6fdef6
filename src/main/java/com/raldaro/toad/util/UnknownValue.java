/*
 * Marks an unreadable value; toString gives its text, or a placeholder when it is null, as for the
 * shared instance.
 */
package com.raldaro.toad.util;

public class UnknownValue {
	private static final UnknownValue INSTANCE = new UnknownValue(null);

	private final String value;

	/**
	 * @param value The value to be returned in toString().
	 */
	public UnknownValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value == null ? "{Invalid Value}" : value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * ResultSetUtil returns this instance on an SQLException.
	 */
	public static UnknownValue getInstance() {
		return INSTANCE;
	}
}
