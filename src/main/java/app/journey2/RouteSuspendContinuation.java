/*
 * Holds the suspended state of JourneyMapComposables.animateCameraToBounds between resumptions.
 * invokeSuspend saves the resumed value, marks the label and re-enters that function with this
 * continuation.
 */
package app.journey2;

import app.coroutine2.ContinuationImpl;

import continuations.Continuation2;

import mapcompose.TrackSource;

public final class RouteSuspendContinuation extends ContinuationImpl {
    public int labelState;
    public Object result;
    public float progress;
    public TrackSource controller;
    public boolean loading;

    public RouteSuspendContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        int i = this.labelState;
        // Sets the sign bit while keeping the label in the low bits; for example, label 1 becomes
        // Integer.MIN_VALUE | 1.
        this.labelState = i | Integer.MIN_VALUE;
        // The ordinary parameters are passed as null and false, and the resumed state travels in
        // this continuation.
        return JourneyMapComposables.animateCameraToBounds(null, null, null, false, this);
    }
}
