/*
 * Formats dates as date, date-time or time text. Each long overload wraps its epoch-millisecond
 * value in a Date and delegates.
 */
package com.raldaro.toad.util;

import java.util.Date;

public interface IDateFormatter {

    String formatDate(Date date);

    default String formatDate(long timestamp) {
        return formatDate(new Date(timestamp));
    }

    String formatDateTime(Date date);

    default String formatDateTime(long timestamp) {
        return formatDateTime(new Date(timestamp));
    }

    String formatTime(Date date);

    default String formatTime(long timestamp) {
        return formatTime(new Date(timestamp));
    }
}
