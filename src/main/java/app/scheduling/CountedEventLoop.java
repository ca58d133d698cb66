/*
 * Base for an event loop that runs queued tasks one at a time from a lazily created first-in,
 * first-out queue and tracks its users in a packed counter. processNextTask takes the head task,
 * runs it and reports whether one ran; delayed work goes to DefaultExecutor.instance. After a
 * non-shared user has registered, a count at or below zero triggers shutdown.
 */
package app.scheduling;

import app.collections.LinkedQueue;
import app.internal.ParallelismChecks;

public abstract class CountedEventLoop extends EventLoopBase {
    public static final int BASE;
    public long activeCount;
    public LinkedQueue queue;
    public boolean shutdownRequested;

    public abstract void shutdown();

    // Shared uses are counted in the upper 32 bits, the others in the lower bits.
    public final void decrementUseCount(boolean sharedGuard) {
        // One shared and one other use give 2^32 + 1; releasing the other leaves 2^32, still above
        // zero, so the loop stays up.
        long remaining = this.activeCount - (sharedGuard ? 4294967296L : 1L);
        this.activeCount = remaining;
        if (remaining <= 0L && this.shutdownRequested) {
            this.shutdown();
        }
    }

    public final void enqueue(QueuedTask task) {
        LinkedQueue q = this.queue;
        if (q == null) {
            q = new LinkedQueue();
            this.queue = q;
        }
        q.addLast(task);
    }

    public abstract Thread getThread();

    public final void incrementUseCount(boolean sharedGuard) {
        this.activeCount = (sharedGuard ? 4294967296L : 1L) + this.activeCount;
        // Only non-shared uses arm shutdown, so a loop with only shared uses never shuts down
        // here.
        if (!sharedGuard) {
            this.shutdownRequested = true;
        }
    }

    @Override
    public final EventLoopBase limitedParallelism(int parallelism) {
        // The argument is not used: check is called with 1 and the loop itself is returned.
        ParallelismChecks.check(1);
        return this;
    }

    public abstract long getNextTime();

    public final boolean processNextTask() {
        LinkedQueue q = this.queue;
        if (q != null) {
            // An empty or absent queue returns false without running anything.
            QueuedTask task = (QueuedTask) (q.isEmpty() ? null : q.removeFirst());
            if (task != null) {
                task.run();
                return true;
            }
        }
        return false;
    }

    public void delayTask(long delayNanos, DelayedTask task) {
        DefaultExecutor.instance.scheduleDelayed(delayNanos, task);
    }

    static {
        BASE = 0;
    }
}
