/*
 * Looks up a Windows locale name once, in the constructor, by scanning every JDK locale and
 * comparing its English display name without regard to case. The result is kept, and isDefined and
 * get read it.
 */
package com.raldaro.toad.util;

import java.util.Locale;

/**
 * Maps a Windows system locale name such as "German_Germany" (code page already cut) to the java
 * form "de_DE". The names are English display language and country of the JDK's own locales.
 */
public class WindowsToJavaLocaleMap {

    private final String javaLocale;

    public WindowsToJavaLocaleMap(String windowsLocale) {
        String found = null;
        // The first match in getAvailableLocales order wins. For example, "german_germany" matches
        // the locale with language de and country DE and gives "de_DE". With no match, or with a
        // null argument, javaLocale stays null.
        for (Locale locale : Locale.getAvailableLocales()) {
            // Only plain language_COUNTRY locales, so no script or calendar variant is given back.
            if (locale.getCountry().isEmpty() || !locale.getScript().isEmpty() || !locale.getVariant().isEmpty()) {
                continue;
            }
            String name = locale.getDisplayLanguage(Locale.ENGLISH) + "_" + locale.getDisplayCountry(Locale.ENGLISH); //$NON-NLS-1$
            if (name.equalsIgnoreCase(windowsLocale)) {
                found = locale.getLanguage() + "_" + locale.getCountry(); //$NON-NLS-1$
                break;
            }
        }
        this.javaLocale = found;
    }

    /**
     * False for a name that no JDK locale has.
     */
    public boolean isDefined() {
        return javaLocale != null;
    }

    public String get() {
        // Null when isDefined is false.
        return javaLocale;
    }
}
