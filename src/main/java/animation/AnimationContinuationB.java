/*
 * Continuation object for DailySummaryUpdater.addToDailySummary. Its fields keep the label, the
 * progress, the offsets, the duration, the elapsed time and the last result across suspensions,
 * and invokeSuspend re-enters addToDailySummary with this object.
 */
package animation;

import app.coroutine2.ContinuationImpl;

public final class AnimationContinuationB extends ContinuationImpl {
    public float progress;
    public DailySummaryUpdater updater;
    public long elapsed;
    public Object result;
    public int label;
    public long startOffset;
    public long endOffset;
    public long duration;
    public final DailySummaryUpdater outer;

    public AnimationContinuationB(DailySummaryUpdater dailySummaryUpdater, ContinuationImpl completion) {
        super(completion);
        this.outer = dailySummaryUpdater;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Keeps the result of the completed step on this object before the call below.
        this.result = object;
        // OR-ing sets the top bit and leaves the other label bits as they were.
        this.label |= 0x80000000;
        return DailySummaryUpdater.addToDailySummary(this.outer, 0L, 0.0f, 0L, 0L, 0L, this);
    }
}
