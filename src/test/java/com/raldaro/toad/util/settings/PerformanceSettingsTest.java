/*
 * Shows that PerformanceSettings reads the beLazy system property ignoring case and keeps the
 * first value it sees.
 */
package com.raldaro.toad.util.settings;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PerformanceSettingsTest
{
    @Test
    void readsBeLazyOnce()
    {
        System.setProperty("beLazy", "TRUE");
        try
        {
            assertTrue(PerformanceSettings.isLazy());
            // The test relies on being the first caller of isLazy in this JVM, since a value
            // cached earlier would win.
            System.setProperty("beLazy", "false");
            assertTrue(PerformanceSettings.isLazy());
        }
        finally
        {
            System.clearProperty("beLazy");
        }
    }
}
