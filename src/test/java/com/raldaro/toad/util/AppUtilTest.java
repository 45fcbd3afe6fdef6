/*
 * Checks AppUtil's fixed application flags and thread test, the background thread limit read from
 * a system property, and JavaHelper's free memory check.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class AppUtilTest {

    @Test
    void answersApplicationFlags() throws InterruptedException {
        assertFalse(AppUtil.isDevelopment());
        assertFalse(AppUtil.ignoreSignIn());
        assertFalse(AppUtil.isWorksheetDevelopment());
        assertEquals(AppUtil.AppUrls.PROD, AppUtil.getAppUrls());
        assertEquals(AppUtil.EntitlementSetup.DEFAULT, AppUtil.getEntitlementSetup());

        // The JUnit test thread counts as the main thread here, while a newly started thread does
        // not. join makes sure the worker has set its answer before it is read.
        assertTrue(AppUtil.isMainThread());
        AtomicBoolean worker = new AtomicBoolean(true);
        Thread thread = new Thread(() -> worker.set(AppUtil.isMainThread()), "worker");
        thread.start();
        thread.join();
        assertFalse(worker.get());
    }

    @Test
    void limitsBackgroundThreadsOnlyWhenSingleThreadIsTrue() {
        String key = "com.raldaro.toad.enableSingleThread";
        try {
            System.setProperty(key, "true");
            // Only the exact value "true" gives 0, while "yes" gives the normal limit of 4. The
            // property is cleared in finally, so later tests see the default.
            assertEquals(0, AppUtil.getMaxAllowedBackgroundThreads());
            System.setProperty(key, "yes");
            assertEquals(4, AppUtil.getMaxAllowedBackgroundThreads());
        } finally {
            System.clearProperty(key);
        }
    }

    @Test
    void checksFreeMemory() {
        assertTrue(JavaHelper.hasEnoughMemory());
        // The same numbers give opposite answers depending on the boolean argument.
        assertFalse(JavaHelper.hasEnoughMemory(101, 1, true));
        assertTrue(JavaHelper.hasEnoughMemory(101, 1, false));
    }
}
