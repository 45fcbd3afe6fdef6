/*
 * Adapts an Eclipse progress monitor to `ProgressWatcher`: work may continue until the monitor is
 * cancelled. The monitor may be absent, given at construction or set later.
 */
package com.raldaro.toad.util.progress;

import java.util.Optional;

import org.eclipse.core.runtime.IProgressMonitor;

public final class ProgressMonitorProgressWatcher extends ProgressWatcher
{
    private Optional<IProgressMonitor> monitor = Optional.empty();

    public final static ProgressMonitorProgressWatcher create(IProgressMonitor monitor)
    {
        return new ProgressMonitorProgressWatcher(monitor);
    }

    public ProgressMonitorProgressWatcher(IProgressMonitor monitor)
    {
        this.monitor = Optional.ofNullable(monitor);
    }

    public ProgressMonitorProgressWatcher()
    {
    }

    @Override
    public boolean canContinue()
    {
        // With no monitor set, this always answers true, so work is never stopped.
        return monitor.map(m -> !m.isCanceled()).orElse(true);
    }

    public void setMonitor(IProgressMonitor monitor)
    {
        this.monitor = Optional.ofNullable(monitor);
    }

}
