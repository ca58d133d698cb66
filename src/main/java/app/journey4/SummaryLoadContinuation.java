/*
 * Continuation frame used when JourneyViewModel.saveJourney resumes after a suspension. The fields
 * hold that call's intermediate values, including the track, lists, summary and flags. On resume,
 * invokeSuspend stores the result and re-enters saveJourney with this object.
 */
package app.journey4;

import android.content.Context;

import app.coroutine2.ContinuationImpl;

import functions.NullaryFunction;
import functions.UnaryFunction;

import java.util.List;

import luo.gpstracker.db.entity.JourneySummary;
import luo.gpstracker.db.entity.TrackData;
import luo.gpstracker.defaults.types.ActivityType;

import app.tracking.CurrentTrackData;

public final class SummaryLoadContinuation extends ContinuationImpl {
    public TrackData track;
    public ActivityType activityType;
    public UnaryFunction loader;
    public CurrentTrackData repository;
    public Context context;
    public NullaryFunction provider;
    public Object result;
    public List points;
    public List tracks;
    public JourneySummary journey;
    public int flags;
    public final JourneyViewModel owner;

    public SummaryLoadContinuation(JourneyViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is stored before re-entry, so saveJourney can read it from this frame.
        this.result = obj;
        // Only the sign bit is set and the lower bits are kept: flags 2 becomes 0x80000002.
        this.flags |= Integer.MIN_VALUE;
        // Null is passed for every value argument, and this frame is passed as the continuation.
        // The method returns whatever saveJourney returns.
        return JourneyViewModel.saveJourney(owner, null, null, null, null, null, null, null, this);
    }
}
