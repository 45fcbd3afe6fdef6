/*
 * Reads the "beLazy" system property once, when the class loads, and exposes it through the static
 * `isLazy`.
 */
package com.raldaro.toad.util.settings;

import com.raldaro.toad.util.logging.Logger;

public class PerformanceSettings
{
    /**
     * `parseBoolean` gives true only for "true" in any case. A missing property means false. This
     * initializer runs before the constructor body, so the log line shows the parsed value.
     */
    private final boolean lazy = Boolean.parseBoolean(System.getProperty("beLazy"));

    private static final PerformanceSettings INSTANCE = new PerformanceSettings();

    public PerformanceSettings()
    {
        Logger.getLogger(PerformanceSettings.class).info("Lazy performance settings used? -  " + lazy);
    }

    public static boolean isLazy()
    {
        return INSTANCE.lazy;
    }

}
