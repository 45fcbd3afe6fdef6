package com.raldaro.toad.util.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Optional;
import java.util.function.Function;

/**
 * Exception utility class. Contains methods to get meaningful info about
 * exceptions.
 *
 */
public class ExceptionUtil {

	/**
	 * @param throwable object to be searched in
	 * @return The root cause of the passed throwable if found
	 */
	public static Throwable getRootCause(final Throwable throwable) {
		Throwable cause = null;
		Throwable result = throwable;
		// The result != cause check stops when a throwable reports itself as its own cause. Input
		// must be non-null; a throwable without a cause is returned unchanged.
		while ((cause = result.getCause()) != null && result != cause) {
			result = cause;
		}
		return result;
	}
	
	/**
	 * Applies the function to the throwable, then to each cause in order. The first non-null
	 * result is returned, or empty if every call gave null.
	 */
	public static <T> Optional<T> extractFromCausalChain(final Throwable throwable, Function<Throwable, T> causeConsumer) {
		// The chain is walked only when the top-level throwable gives null, because or() calls its
		// supplier lazily.
		return Optional.ofNullable(causeConsumer.apply(throwable)).or(() -> {
			Throwable cause = null;
			Throwable result = throwable;
			while ((cause = result.getCause()) != null && result != cause) {
				result = cause;
				T r = causeConsumer.apply(result);
				if(r != null)
					return Optional.of(r);
			}
			return Optional.empty();
		});
    }
	
	/**
	 * Search in the cause chain for the first [sub-]class of given exception class
	 * 
	 * @param throwable
	 *            object to be searched in
	 * @param exceptionClass to search for
	 * @return An Optional with the found throwable, or an empty Optional if not found
	 */
	public static <T extends Throwable> Optional<T> getCauseOfGivenClass(final Throwable throwable, Class<T> exceptionClass) {
		Throwable cause = null;
		Throwable result = throwable;
		// The throwable itself is tested before its causes, so a top-level match wins even if a
		// cause also matches.
		if(exceptionClass.isInstance(throwable)) {
			return Optional.of(exceptionClass.cast(throwable));
		}
		while ((cause = result.getCause()) != null && result != cause) {
			result = cause;
			if(exceptionClass.isInstance(result)) {
				return Optional.of(exceptionClass.cast(result));
			}
		}
		return Optional.empty();
	}

	/**
	 * Retrieves a StackTrace-String in a format similar to
	 * {@link Throwable#printStackTrace()}.<br>
	 * Example:<br>
	 * java.sql.SQLSyntaxErrorException: exception1<br>
	 * 	at abc.doStuff(Source.java:100)<br>
	 * Caused by: java.lang.Exception: exception2<br>
	 * 	at abc.doStuff2(Source.java:200)<br>
	 * 
	 * @param throwable The exception to print
	 * @param messageAvailable true to print each exception's message, false to list
	 *            the class names of the causes in each headline instead
	 * @return StackTrace-String in a format similar to {@link Throwable#printStackTrace()}
	 */
	public static String getStackTrace(final Throwable throwable, boolean messageAvailable) {
		// Null input gives null rather than an empty string.
		if (throwable == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		printHeadline(throwable, sb, messageAvailable);
		printStackTrace(throwable, sb);
		for (Throwable cause = throwable.getCause(); cause != null;
				cause = cause.getCause()) {
			sb.append("\nCaused by: ");
			printHeadline(cause, sb, messageAvailable);
			printStackTrace(cause, sb);
		}
		return sb.toString();
	}

	private static void printStackTrace(Throwable throwable, StringBuilder sb) {
		final StackTraceElement[] stackTrace = throwable.getStackTrace();
		for (int i = 0; i < throwable.getStackTrace().length; i++) {
			final StackTraceElement element = stackTrace[i];
			sb.append("\tat ");
			sb.append(element.getClassName());
			sb.append(".");
			sb.append(element.getMethodName());
			sb.append("(");
			sb.append(element.getFileName());
			sb.append(":");
			sb.append(element.getLineNumber());
			sb.append(")");
			// Frames are joined by "\n" with none after the last. Each "Caused by" section adds
			// its own leading newline.
			if (i != stackTrace.length - 1) {
				sb.append("\n");
			}
		}
	}

	private static void printHeadline(Throwable throwable, StringBuilder sb, boolean returnMessage) {
		sb.append(throwable.getClass().getName());
		// Without messages, the headline lists every cause's class name instead. Example: A caused
		// by B caused by C gives "A: B: C", and the "B" section then reads "B: C".
		if (!returnMessage) {
			for (Throwable cause = throwable.getCause(); cause != null;
					cause = cause.getCause()) {
				sb.append(": ");
				sb.append(cause.getClass().getName());
			}
		} else {
			sb.append(": "); 
			// A null message is appended as the text "null".
			sb.append(throwable.getMessage());
		}
		sb.append("\n");
	}

	/**
	 * Returns the same output as
	 * {@link Throwable#printStackTrace()} as a String
	 * 
	 * @param throwable The exception to print
	 * @return string same as {@link Throwable#printStackTrace()}
	 */
	public static String getPrintedStackTrace(final Throwable throwable) {
		if (throwable == null) {
			return null;
		}
		StringWriter sw = new StringWriter();
		throwable.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

}
