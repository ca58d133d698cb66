/*
 * Continuation object for DailySummaryUpdater.removeFromDailySummary. Its public fields hold the
 * step label, the progress, the offsets, the duration, the elapsed time and the last result
 * between suspension points, and invokeSuspend re-enters that method with this object.
 */
package animation;

import app.coroutine2.ContinuationImpl;

public final class AnimationContinuation extends ContinuationImpl {
    public int label;
    public float progress;
    public DailySummaryUpdater updater;
    public long startOffset;
    public long endOffset;
    public long duration;
    public long elapsed;
    public Object result;
    public final DailySummaryUpdater outer;

    public AnimationContinuation(DailySummaryUpdater dailySummaryUpdater, ContinuationImpl completion) {
        super(completion);
        this.outer = dailySummaryUpdater;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // The value from the finished step is stored before re-entering, so removeFromDailySummary
        // can read it from this object.
        this.result = object;
        // Sets only the top bit of label and keeps its lower bits unchanged.
        this.label |= 0x80000000;
        // Zero for every number and 0.0f for the float; this object goes in as the continuation
        // argument.
        return DailySummaryUpdater.removeFromDailySummary(this.outer, 0L, 0.0f, 0L, 0L, 0L, this);
    }
}
