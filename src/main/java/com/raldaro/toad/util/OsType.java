/*
 * Tells which operating system family the JVM runs on by matching the lower-cased os.name against
 * fixed fragments.
 */
package com.raldaro.toad.util;

import java.util.Locale;

/**
 * Tells the operating system from the os.name system property, read on every call.
 */
public class OsType {

    private OsType() {
    }

    private static String getOsName() {
        // A missing property becomes empty, so every check gives false.
        return System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static boolean isWindows() {
        return getOsName().startsWith("windows"); //$NON-NLS-1$
    }

    public static boolean isMacOs() {
        return getOsName().startsWith("mac"); //$NON-NLS-1$
    }

    public static boolean isLinuxOrUnix() {
        String os = getOsName();
        // These are substring checks, not prefix checks, so "linux" matches "nux" and "freebsd"
        // matches "bsd".
        return os.contains("nix") || os.contains("nux") || os.contains("aix") || os.contains("sunos") || os.contains("bsd"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }
}
