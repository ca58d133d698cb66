/*
 * Computes display strings for one day's journey totals and writes them into two state holders.
 * The date of the day's start goes to one holder, and a "distance unit • duration" line goes to
 * the other. invoke builds a fresh copy through create and runs invokeSuspend on it at once, which
 * finishes without suspending. The index picks a branch in each method, but both branches do the
 * same work.
 */
package app.journey3;

import android.content.Context;
import android.support.v4.media.session.ResultUtils;

import app.activity.ActivityDetector;

import continuation.Continuation2;

import app.coroutine2.SuspendLambda;

import app.coroutines2.CoroutineSingletons;

import app.ui6.CommonUtils;

import functions.BinaryFunction;

import database.JourneyWithDailySummary;

import app.state.MutableStateHolder;

import app.scheduling.CoroutineScope;

import app.types.Unit;

public final class DayTotalsCoroutine extends SuspendLambda implements BinaryFunction {
    public final int index;
    public final JourneyWithDailySummary summary;
    public final Context context;
    public final MutableStateHolder durationState;
    public final ActivityDetector formatter;
    public final MutableStateHolder dayState;

    /**
     * The argument order differs from the field order. The first holder becomes dayState, the
     * second becomes durationState, and the ActivityDetector is kept as formatter.
     */
    public DayTotalsCoroutine(MutableStateHolder mStateHolder, JourneyWithDailySummary journeySummary, Context context, MutableStateHolder mStateHolder2, ActivityDetector activityDetector, Continuation2 continuation, int i) {
        super(2, continuation);
        this.index = i;
        this.dayState = mStateHolder;
        this.summary = journeySummary;
        this.context = context;
        this.durationState = mStateHolder2;
        this.formatter = activityDetector;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Copies every captured value into a new instance bound to the given continuation. Index 0
        // is kept, and any other index is stored as 1.
        switch (index) {
            case 0:
                ActivityDetector activityDetector = formatter;
                return new DayTotalsCoroutine(dayState, summary, context, durationState, activityDetector, continuation, 0);
            default:
                ActivityDetector activityDetector2 = formatter;
                return new DayTotalsCoroutine(dayState, summary, context, durationState, activityDetector2, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation2. The body
        // runs on the new instance, and the method returns Unit whatever invokeSuspend produces.
        switch (index) {
            case 0:
                Continuation2 continuation = (Continuation2) obj2;
                DayTotalsCoroutine dayTotalsCoroutine = (DayTotalsCoroutine) create((CoroutineScope) obj, continuation);
                Unit unit = Unit.INSTANCE;
                dayTotalsCoroutine.invokeSuspend(unit);
                return unit;
            default:
                Continuation2 continuation2 = (Continuation2) obj2;
                DayTotalsCoroutine dayTotalsCoroutine2 = (DayTotalsCoroutine) create((CoroutineScope) obj, continuation2);
                Unit unit2 = Unit.INSTANCE;
                dayTotalsCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (index) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

                // The incoming result is checked before any state is written, so a failed resume
                // leaves both holders unchanged.
                ResultUtils.checkResult(obj);
                // The day's local start-of-day value is formatted with the context and the style
                // code 14, and the result is stored in dayState.
                dayState.setValue(CommonUtils.formatDateDefault(summary.journeySummary.getLocalStartOfDayUtc(), context, 14));
                MutableStateHolder durationState = this.durationState;
                ActivityDetector formatter = this.formatter;
                Context context = this.context;
                // The distance is scaled by 0.001 and then by the unit factor. With factor 1.0, a
                // totalDistanceDaily of 12345 gives 12.345 before formatDecimal(1, 3, …). The unit
                // name comes from the unitNameRes string resource, and the day's record time is
                // appended after " • ".
                durationState.setValue(CommonUtils.formatDecimal(1, 3, summary.totalDistanceDaily * 0.001d * formatter.factor) + " " + context.getString(formatter.unitNameRes) + " • " + CommonUtils.formatDuration(context, summary.totalRecordTimeDaily));
                return Unit.INSTANCE;
            // Any index other than 0 lands here and writes the same two values, reading every
            // input through this.
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;

                ResultUtils.checkResult(obj);
                dayState.setValue(CommonUtils.formatDateDefault(this.summary.journeySummary.getLocalStartOfDayUtc(), this.context, 14));
                MutableStateHolder durationState2 = this.durationState;
                ActivityDetector formatter2 = this.formatter;
                Context context2 = this.context;
                durationState2.setValue(CommonUtils.formatDecimal(1, 3, this.summary.totalDistanceDaily * 0.001d * formatter2.factor) + " " + context2.getString(formatter2.unitNameRes) + " • " + CommonUtils.formatDuration(context2, this.summary.totalRecordTimeDaily));
                return Unit.INSTANCE;
        }
    }
}
