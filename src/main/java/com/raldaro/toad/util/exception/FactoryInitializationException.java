package com.raldaro.toad.util.exception;

/**
 * <code>FactoryInitializationException</code> indicates that a critical factory
 * initialization error has occurred.
 *
 */
public class FactoryInitializationException extends RuntimeException {

	/** The generated serial UID */
	private static final long serialVersionUID = -6570704339188495109L;

	/**
	 * Factory initialization exception constructor with a wrapped exception reason
	 * 
	 * @param cause
	 *            the cause of this exception
	 */
	public FactoryInitializationException(final Throwable cause) {
		// Unchecked, so factory code can throw it without a throws clause. The message becomes
		// cause.toString() when cause is non-null.
		super(cause);
	}

}
