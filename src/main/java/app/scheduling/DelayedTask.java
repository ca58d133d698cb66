/*
 * Delayed task ordered by nanoTime that records the TaskHeap holding it, or a shared removed
 * marker once disposed. tryScheduleAt inserts it while holding the task lock and then the heap
 * lock, the same order dispose uses. It returns 0 when the task is added, 1 when the gate's flag
 * is 1, and 2 when the task is already disposed.
 */
package app.scheduling;

import app.internal.Symbol;
import app.internal.ThreadSafeHeap;

public abstract class DelayedTask implements Runnable, Comparable<Object>, Disposable {
    private volatile Object heap;
    public long nanoTime;
    public int heapIndex;

    public DelayedTask(long nanoTime) {
        this.nanoTime = nanoTime;
        // Starts at -1, before any heap position is given.
        this.heapIndex = -1;
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            Object h = this.heap;
            Symbol removed = CoroutineRunner.removedMarker;
            if (h == removed) {
                return;
            }

            TaskHeap taskHeap = null;
            if (h instanceof TaskHeap) {
                taskHeap = (TaskHeap) h;
            }

            if (taskHeap != null) {
                synchronized (taskHeap) {
                    // Re-read under the heap lock, so the task is removed only if it is still in a
                    // heap.
                    Object h2 = this.heap;
                    ThreadSafeHeap th2 = null;
                    if (h2 instanceof ThreadSafeHeap) {
                        th2 = (ThreadSafeHeap) h2;
                    }

                    if (th2 != null) {
                        taskHeap.remove(this.heapIndex);
                    }
                }
            }

            // Marked removed in every case, so later tryScheduleAt calls return 2 and setHeap
            // throws.
            this.heap = removed;
        }
    }

    public final int tryScheduleAt(
            long time,
            TaskHeap taskHeap,
            ScheduleGate flag
    ) {
        synchronized (this) {
            if (this.heap == CoroutineRunner.removedMarker) {
                return 2;
            }

            synchronized (taskHeap) {
                DelayedTask[] items = taskHeap.items;
                DelayedTask first = items != null ? items[0] : null;
                if (ScheduleGate.flagUpdater.get(flag) == 1) {
                    return 1;
                } else {
                    // An empty heap takes time as its base. Otherwise time drops to the earliest
                    // task's nanoTime if that is sooner, and the base only moves forward: with
                    // base 100, first task at 150 and time 120, the base becomes 120.
                    if (first == null) {
                        taskHeap.timeNanos = time;
                    } else {
                        long firstTime = first.nanoTime;
                        if (firstTime - time < 0L) {
                            time = firstTime;
                        }

                        if (time - taskHeap.timeNanos > 0L) {
                            taskHeap.timeNanos = time;
                        }
                    }

                    // A task due before the base is pulled up to it; at base 120, a task at 110
                    // becomes 120.
                    if (this.nanoTime - taskHeap.timeNanos < 0L) {
                        this.nanoTime = taskHeap.timeNanos;
                    }

                    taskHeap.add(this);
                    return 0;
                }
            }
        }
    }

    @Override
    public final int compareTo(Object o) {
        // Subtracting keeps the order right even when nanoTime values wrap around; equal times
        // compare as 0.
        long diff = this.nanoTime - ((DelayedTask) o).nanoTime;
        if (diff > 0L) return 1;
        return (diff < 0L) ? -1 : 0;
    }

    public final void setHeap(TaskHeap value) {
        // A disposed task cannot be given a heap again.
        if (this.heap == CoroutineRunner.removedMarker) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        this.heap = value;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + "]";
    }
}
