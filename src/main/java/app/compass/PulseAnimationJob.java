/*
 * Coroutine body that, each time it runs, eases two float states one smoothing step toward fixed
 * targets and then finishes without suspending. create copies the captured targets and states into
 * a fresh instance bound to a new continuation, and invoke runs that copy with gh.b0_2.a as the
 * result.
 */
package app.compass;

import app.state.q1_2;

import app.scheduling.b0_2;

public final class PulseAnimationJob extends mh.j implements uh.e_2 {
    public final float targetX;
    public final float targetY;
    public final q1_2 xState;
    public final q1_2 yState;

    public PulseAnimationJob(float targetX, float targetY, q1_2 xState, q1_2 yState, kh.c_2 continuation) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.xState = xState;
        this.yState = yState;
        super(2, continuation);
    }

    @Override
    public final kh.c_2 create(Object obj, kh.c_2 continuation) {
        return new PulseAnimationJob(this.targetX, this.targetY, this.xState, this.yState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PulseAnimationJob) create((b0_2) obj, (kh.c_2) obj2)).invokeSuspend(gh.b0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lh.a_2 coroutineSingletons = lh.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.U(result);
        // Move each state 10% of the way towards its target
        this.xState.i((this.xState.h() * 0.9f) + ((1 - 0.9f) * this.targetX));
        this.yState.i((this.yState.h() * 0.9f) + ((1 - 0.9f) * this.targetY));
        return gh.b0_2.a;
    }
}
