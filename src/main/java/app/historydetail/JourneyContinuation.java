/*
 * A resumption frame for TrackInfoViewModel.withLoading. When resumed, it stores the result, sets
 * the sign bit of label, and calls withLoading again, passing this frame.
 */
package app.historydetail;

import app.coroutine2.ContinuationImpl;

public final class JourneyContinuation extends ContinuationImpl {

    public final TrackInfoViewModel repository;
    public int label;
    public Object result;

    public JourneyContinuation(TrackInfoViewModel repository, ContinuationImpl parent) {
        super(parent);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TrackInfoViewModel.withLoading(repository, null, this);
    }
}
