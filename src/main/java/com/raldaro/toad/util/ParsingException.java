package com.raldaro.toad.util;

/**
 * Exception for parsing issues
 *
 */
public class ParsingException extends Exception {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible. Change it only when the
     * serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 3056759233469335800L;

    /**
     * Constructs a {@code ParsingException} with {@code null}
     * as its error detail message.
     */
    public ParsingException() {
        super();
    }

    /**
     * Constructs a {@code ParsingException} with the specified detail message.
     *
     * @param message
     *            The detail message (which is saved for later retrieval
     *            by the {@link #getMessage()} method)
     */
    public ParsingException(String message) {
        super(message);
    }
}
