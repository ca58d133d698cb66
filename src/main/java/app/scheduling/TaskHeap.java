/*
 * Task heap with a timeNanos base that DelayedTask.tryScheduleAt sets and raises task times to.
 */
package app.scheduling;

import app.internal.ThreadSafeHeap;

public final class TaskHeap extends ThreadSafeHeap {
    public long timeNanos;
}
