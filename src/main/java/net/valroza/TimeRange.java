/*
 * Immutable pair of start and end times; the constructor's third argument is not stored.
 */
package net.valroza;

public final class TimeRange {
    public final long end;
    public final long start;

    public TimeRange(long start, long end, int i) {
        this.start = start;
        this.end = end;
    }
}
