/*
 * Checks that ProgressMonitorProgressWatcher follows an Eclipse progress monitor: checkProgress
 * returns quietly until the monitor is cancelled and then throws InterruptedException.
 */
package com.raldaro.toad.util.progress;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

class ProgressWatcherTest
{
    @Test
    void stopsWhenTheMonitorIsCancelled() throws InterruptedException
    {
        NullProgressMonitor monitor = new NullProgressMonitor();
        ProgressMonitorProgressWatcher watcher = ProgressMonitorProgressWatcher.create(monitor);
        watcher.checkProgress();
        monitor.setCanceled(true);
        assertThrows(InterruptedException.class, watcher::checkProgress);
        // With no monitor there is nothing to cancel, so the watcher lets work continue.
        watcher.setMonitor(null);
        assertTrue(watcher.canContinue());
        // The shared null watcher does not throw here.
        ProgressWatcher.NULL_PROGRESS_WATCHER.checkProgress();
    }
}
