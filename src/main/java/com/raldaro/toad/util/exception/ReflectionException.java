/*
 * Unchecked exception whose only constructor wraps a given cause.
 */
package com.raldaro.toad.util.exception;

public class ReflectionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ReflectionException(final Throwable cause) {
        super(cause);
      }
}
