/*
 * Derives the days left before expiry from a bundle version qualifier by reading its first eight
 * characters as year, month and day and adding one year. A null bundle or qualifier yields -1. A
 * qualifier shorter than eight characters fails in substring, and non-digits raise
 * NumberFormatException.
 */
package com.raldaro.toad.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

public class BundleUtil {

    private static final int YEAR_APPEND = 1;
    private static final long MILLIS_DAY = 24 * 60 * 60 * 1000L;

    /**
     *
     * @param bundle
     * @return the number of days until the bundle expires
     */
    public static long getDaysToExpire(Bundle bundle) throws NumberFormatException {
        if (bundle == null)
            return -1L;

        return getDaysToExpire(bundle.getVersion().getQualifier());
    }

    public static long getDaysToExpire(String bundleTimestamp) throws NumberFormatException {
        if (bundleTimestamp == null)
            return -1L;

        // Only the era and date fields are set, so the time of day stays the current one and the
        // difference is whole days, apart from daylight-saving shifts.
        Calendar dateExpire = Calendar.getInstance(Locale.US);
        dateExpire.set(Calendar.ERA, GregorianCalendar.AD);
        // timestamp format: yyyyMMdd...; expiry is one year after it
        dateExpire.set(Calendar.DATE, Integer.parseInt(bundleTimestamp.substring(6, 8)));
        dateExpire.set(Calendar.MONTH, Integer.parseInt(bundleTimestamp.substring(4, 6)) - 1);
        dateExpire.set(Calendar.YEAR, Integer.parseInt(bundleTimestamp.substring(0, 4)) + YEAR_APPEND);

        Calendar now = Calendar.getInstance(Locale.US);
        long dateNow = now.getTimeInMillis();
        long dateEx = dateExpire.getTimeInMillis();

        // Integer division truncates toward zero: 36 hours left gives 1, and 36 hours past gives
        // -1.
        return (dateEx - dateNow) / MILLIS_DAY;
    }

    public static String getBundleVersion(Bundle bundle) {
        // A missing bundle reports the framework's empty version rather than null.
        if (bundle == null)
            return Version.emptyVersion.toString();

        return bundle.getVersion().toString();
    }

}
