/*
 * Continuation for the suspending JourneyMapEffectsKt.fitBounds call, whose fields carry a map, a
 * float and a result across a suspension. On resume it stores the result, sets bit 31 of initIcons
 * and calls fitBounds again with null arguments and this object.
 */
package app.journey;

import app.coroutine.Continuation2;
import app.coroutine2.ContinuationImpl;

import com.amap.api.maps.AMap;

public final class SuspendCallContinuation extends ContinuationImpl {
    public AMap map;
    public float savedFloat;
    public Object removePlayer;
    public int initIcons;

    public SuspendCallContinuation(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.removePlayer = obj;
        // In Kotlin's continuation convention, setting bit 31 of the label marks a resumed call.
        this.initIcons |= Integer.MIN_VALUE;
        return JourneyMapEffectsKt.fitBounds(null, null, null, false, 0.0f, this);
    }
}
