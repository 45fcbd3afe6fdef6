/*
 * Holds an epoch-millisecond value and gives it raw or truncated to whole seconds, as a long or a
 * string.
 */
package com.raldaro.toad.util;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

public class TimeInMillis {
	final long timeInMillis;

	public TimeInMillis(long inMillis) {
		this.timeInMillis = inMillis;
	}

	public long getValue() {
		return timeInMillis;
	}

	/**
	 * Example: 1234 gives 1000, and -1 gives -1000.
	 */
	public long truncatedToSeconds() {
		return Instant.ofEpochMilli(timeInMillis).truncatedTo(ChronoUnit.SECONDS).toEpochMilli();
	}

	@Override
	public String toString() {
		return String.valueOf(timeInMillis);
	}

	public String toStringTruncated() {
		return String.valueOf(truncatedToSeconds());
	}
}
