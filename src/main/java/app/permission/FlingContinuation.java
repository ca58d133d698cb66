/*
 * Suspension frame for PermissionUi.animateDismiss. Its public fields keep that function's values
 * while it is suspended, and index records where to continue. invokeSuspend saves the resume
 * value, marks the frame and calls animateDismiss again with this object as its continuation.
 */
package app.permission;

import animation.Animatable2;

import app.coroutine2.ContinuationImpl;
import app.coroutines.Continuation;
import app.flow3.ScopeWrapper;
import app.scheduling.CoroutineScope;

import drag.DecaySpec;
import drag.Draggable;

import functions.NullaryFunction;

public final class FlingContinuation extends ContinuationImpl {
    public Animatable2 animator;
    public long startTime;
    public Draggable scrollSpec;
    public DecaySpec decay;
    public ScopeWrapper scrollState;
    public Object value;
    public Throwable error;
    public CoroutineScope anchor;
    public NullaryFunction onEnd;
    public int index;
    public Object result;
    public int flags;

    public FlingContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        result = resumeValue;
        // Sets the top bit (0x80000000) to mark the frame as being resumed, keeping the other flag
        // bits.
        flags |= Integer.MIN_VALUE;
        return PermissionUi.animateDismiss(null, 0L, null, null, 0, null, null, this);
    }
}
