/*
 * Formats dates as text through one shared instance, using the JVM default locale's date,
 * date-time and time styles.
 */
package com.raldaro.toad.util;

import java.text.DateFormat;
import java.util.Date;

public class LocaleDateFormatter implements IDateFormatter {

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class LazyHolder {
        private static final LocaleDateFormatter INSTANCE = new LocaleDateFormatter();
    }

    public static LocaleDateFormatter getInstance() {
        return LazyHolder.INSTANCE;
    }

    private LocaleDateFormatter() {
    }

    @Override
    public String formatDate(Date date) {
        // A new DateFormat is fetched on every call, so the shared instance holds no formatter
        // state.
        return DateFormat.getDateInstance().format(date);
    }

    @Override
    public String formatDateTime(Date date) {
        return DateFormat.getDateTimeInstance().format(date);
    }

    @Override
    public String formatTime(Date date) {
        return DateFormat.getTimeInstance().format(date);
    }
}
