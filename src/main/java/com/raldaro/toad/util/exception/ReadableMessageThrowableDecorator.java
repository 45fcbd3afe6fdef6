package com.raldaro.toad.util.exception;

import java.util.Optional;

/**
 * A decorator class which returns a more user friendly and readable message for any Throwable.
 * The leading part up to the first colon following the word "exception" is removed and the
 * message is trimmed of white spaces
 *
 */

public class ReadableMessageThrowableDecorator extends Throwable{

	private static final long serialVersionUID = 1L;
	private final Throwable exception;
	
	public ReadableMessageThrowableDecorator(Throwable exception) {
		this.exception = exception;
	}
	
	@Override
	public String getMessage() {
		Optional<String> message = Optional.ofNullable(exception.getMessage());
		// Strips up to the first colon-plus-whitespace after "exception", case-insensitively, so
		// "java.sql.SQLException: ORA-1: bad" becomes "ORA-1: bad". A null message gives "".
		return message.map(m -> m.replaceFirst("(?i)^.*exception.*?:\\s", "").trim()).orElse("");
	}
	
}
