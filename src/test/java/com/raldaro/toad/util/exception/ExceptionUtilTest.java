/*
 * Tests ExceptionUtil's walks over a three-level cause chain (wrapper, IOException, SQLException),
 * the stack-trace text it builds, and the message cleanup done by
 * ReadableMessageThrowableDecorator. The chain is built in the fields for each test instance, and
 * every lookup starts from the top.
 */
package com.raldaro.toad.util.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ExceptionUtilTest {

	/**
	 * root has no cause, so it ends every walk.
	 */
	private final SQLException root = new SQLException("root cause");
	private final IOException middle = new IOException("middle", root);
	private final RuntimeException top = new FactoryInitializationException(middle);

	@Test
	void walksTheCausalChain() {
		assertSame(root, ExceptionUtil.getRootCause(top));
		// A throwable without a cause is its own root.
		assertSame(root, ExceptionUtil.getRootCause(root));
		assertEquals(Optional.of(middle), ExceptionUtil.getCauseOfGivenClass(top, IOException.class));
		// Matching uses assignability and checks the starting throwable first, so Exception
		// matches the wrapper before it reaches the IOException.
		assertEquals(Optional.of(top), ExceptionUtil.getCauseOfGivenClass(top, Exception.class));
		assertEquals(Optional.empty(), ExceptionUtil.getCauseOfGivenClass(top, Error.class));
		assertEquals(Optional.of("root cause"),
				ExceptionUtil.extractFromCausalChain(top, t -> t instanceof SQLException ? t.getMessage() : null));
		assertEquals(Optional.empty(), ExceptionUtil.extractFromCausalChain(top, t -> null));
	}

	@Test
	void printsStackTracesAndReadableMessages() {
		String withMessages = ExceptionUtil.getStackTrace(top, true);
		// With messages on, each header is the class name plus message; the wrapper's message is
		// its cause's string form, and frames follow on lines starting with a tab and at.
		assertTrue(withMessages.startsWith(FactoryInitializationException.class.getName() + ": " + middle + "\n\tat "));
		assertTrue(withMessages.contains("\nCaused by: java.sql.SQLException: root cause\n\tat "));
		String classNames = ExceptionUtil.getStackTrace(top, false);
		// With messages off, no message text appears; each header instead carries class names from
		// further down the chain.
		assertTrue(classNames.startsWith(FactoryInitializationException.class.getName() + ": java.io.IOException: java.sql.SQLException\n"));
		assertTrue(classNames.contains("\nCaused by: java.io.IOException: java.sql.SQLException\n"));
		// A null throwable gives null rather than an empty string.
		assertNull(ExceptionUtil.getStackTrace(null, true));
		assertTrue(ExceptionUtil.getPrintedStackTrace(root).startsWith("java.sql.SQLException: root cause"));

		// The decorator strips a leading exception class name and surrounding whitespace, leaving
		// only the database error text.
		assertEquals("ORA-00942: table does not exist",
				new ReadableMessageThrowableDecorator(new SQLException("java.sql.SQLException: ORA-00942: table does not exist ")).getMessage());
		// A missing message becomes an empty string.
		assertEquals("", new ReadableMessageThrowableDecorator(new RuntimeException()).getMessage());
	}
}
