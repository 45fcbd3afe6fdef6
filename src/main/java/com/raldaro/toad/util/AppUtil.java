/*
 * Central static switches for environment-dependent behavior. isDevelopment is fixed at false, so
 * getAppUrls yields PROD and both the detail-browser and worksheet development checks report
 * false, while getEntitlementSetup always yields DEFAULT. The other helpers resolve paths against
 * the installation directory, test the current thread's name and size the background pool.
 */
package com.raldaro.toad.util;

import java.io.File;

import org.eclipse.core.runtime.Platform;

public class AppUtil {
    public static boolean isDevelopment() { return false;}

    public static boolean ignoreSignIn() {
        return false;
    }

    public static AppUrls getAppUrls() {
        return isDevelopment() ? AppUrls.QA : AppUrls.PROD;
    }

    public static EntitlementSetup getEntitlementSetup() {
        return EntitlementSetup.DEFAULT;
    }

    /**
     * Resolves a relative path against the installation location; absolute paths are returned unchanged.
     * @param inputPath
     * @return absolute path
     */
    public static String convertToRuntimeAbsolutePath(String inputPath) {
        String instalPath = Platform.getInstallLocation().getURL().getPath();
        boolean isAbsolute = new File(inputPath).isAbsolute();

        // Relative input such as conf/app.ini is joined under the install location's URL path,
        // while absolute input is returned as given.
        if (!isAbsolute) {
            return new File(instalPath, inputPath).getPath();
        } else {
            return inputPath;
        }
    }

    private static final String MAIN = "main";

    public static boolean isMainThread() {
        // Lowercases the name and tests for a substring, so any thread whose name contains main
        // matches, not only one named exactly main.
        return Thread.currentThread().getName().toLowerCase().contains(MAIN);
    }

    public static int getMaxAllowedBackgroundThreads() {
        // The property must equal lowercase true exactly, so TRUE or an unset property gives 4.
        return "true".equals(System.getProperty("com.raldaro.toad.enableSingleThread")) ? 0 : 4;
    }

    /**
     * Whether the DetailBrowser runs in development mode.
     */
    public static boolean isE4DetailBrowserDevelopment() { return AppUtil.isDevelopment();}

    /**
     * Whether the worksheet runs in development mode.
     */
    public static boolean isWorksheetDevelopment() { return AppUtil.isDevelopment();}

    public enum EntitlementSetup {
        DEFAULT, FREE, FULL
    }

    public enum AppUrls {
        QA, PROD, DEV
    }
}
