/*
 * An immutable pair of an InputPriority and a JobHandle, with no behavior of its own.
 */
package app.menu;

import app.gesture.InputPriority;
import app.scheduling.JobHandle;

public final class SourceTarget {
    public final InputPriority source;
    public final JobHandle target;

    public SourceTarget(InputPriority priority, JobHandle job) {
        this.source = priority;
        this.target = job;
    }
}
