/*
 * Base for cooperative cancellation: long-running work calls `checkProgress` to stop once
 * `canContinue` turns false.
 */
package com.raldaro.toad.util.progress;

public abstract class ProgressWatcher
{
    public final static ProgressWatcher NULL_PROGRESS_WATCHER = new ProgressWatcher()
    {
        @Override
        public boolean canContinue()
        {
            return true;
        }
    };

    public abstract boolean canContinue();

    public final void checkProgress() throws InterruptedException
    {
        // Cancellation surfaces as `InterruptedException`, which callers must handle.
        if (!canContinue()) throw new InterruptedException();
    }

}
