/*
 * Checks LocaleParser on Linux-style names, aliases and encodings and on Windows names when
 * os.name says Windows, and checks LocaleDateFormatter output. Tests that change JVM-wide defaults
 * or properties restore them in finally.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class LocaleTest {

    @Test
    void parsesLinuxAliasesAndEncodings() throws ParsingException {
        // The encoding after the dot is dropped, and bare language aliases expand to both language
        // and country.
        assertEquals(Locale.GERMANY, new LocaleParser("de_DE.UTF-8").getLocale());
        assertEquals(Locale.GERMANY, new LocaleParser("german").getLocale());
        assertEquals(new Locale("no", "NO"), new LocaleParser("nynorsk").getLocale());
        assertEquals(new Locale("he", "IL"), new LocaleParser("hebrew").getLocale());
    }

    @Test
    void givesPlainLocaleWithoutScriptOrCalendarVariant() throws ParsingException {
        // Japanese gives plain ja_JP, not a calendar variant, and "C" gives en_US.
        assertEquals(Locale.JAPAN, new LocaleParser("japanese.euc").getLocale());
        assertEquals(Locale.US, new LocaleParser("C").getLocale());
    }

    @Test
    void rejectsLanguageOnlyAndUnknownCase() {
        // A language alone, or a country written in lower case, is rejected.
        assertThrows(ParsingException.class, () -> new LocaleParser("en").getLocale());
        assertThrows(ParsingException.class, () -> new LocaleParser("de_de").getLocale());
    }

    @Test
    void mapsWindowsLocaleNamesOnWindows() throws ParsingException {
        String os = System.getProperty("os.name");
        // OsType reads os.name on every call, so this change takes effect at once for code that
        // asks it.
        System.setProperty("os.name", "Windows 10");
        try {
            assertEquals(Locale.GERMANY, new LocaleParser("German_Germany.1252").getLocale());
            assertEquals(Locale.FRANCE, new LocaleParser("fr_FR").getLocale());
            // A name that matches no JDK locale's English display name is rejected, while a
            // Java-form name still parses.
            assertThrows(ParsingException.class, () -> new LocaleParser("Klingon_Kronos.1252").getLocale());
        } finally {
            System.setProperty("os.name", os);
        }
    }

    @Test
    void formatsDateAndTimeInDefaultLocale() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        // With locale US and zone UTC pinned, epoch 0 prints as midnight on Jan 1, 1970, and 1000
        // ms prints as one second past midnight.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            IDateFormatter formatter = LocaleDateFormatter.getInstance();
            assertEquals("Jan 1, 1970", formatter.formatDate(0L));
            assertEquals("12:00:01 AM", formatter.formatTime(new Date(1000L)));
            assertEquals("Jan 1, 1970, 12:00:00 AM", formatter.formatDateTime(0L));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }
}
