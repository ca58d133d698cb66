/*
 * A four-argument suspend lambda that takes a drag scope, an anchor set and a target value, looks
 * up the target's offset, and passes the start and target offsets to u.d_2.c together with an o6_2
 * callback. g builds a fresh instance bound to those arguments and the caller's continuation, then
 * starts it. invokeSuspend is a two-state machine: label 0 does the work and may suspend, and
 * label 1 only rethrows a failure delivered on resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine4

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlin.throwOnFailure
import app.coroutine4.o6_2
import app.coroutine4.q6_2
import app.coroutine4.r6_2

/** Animates the anchored drag offset towards the position of the target value's anchor. */
class AnimatedOffsetLambda(
    val scope: q6_2,
    val dragState: Float,
    val layoutState: u.y_2,
    completion: Continuation<Any?>?
) : SuspendLambda(4, completion), uh.g_2 {
    /**
     * Only 0 and 1 are valid. Any other value means the lambda was resumed without being started
     * through g.
     */
    var label: Int = 0 // Continuation state
    var dragScope: y0.l_2? = null
    var anchors: y0.f0_2? = null
    var targetValue: r6_2? = null

    @Suppress("UNCHECKED_CAST")
    override fun g(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val boundScope = p1 as y0.l_2
        val boundAnchors = p2 as y0.f0_2
        val boundTarget = p3 as r6_2
        val continuation = p4 as Continuation<Any?>
        // A new instance is made on each call, so this receiver's own fields are never filled in.
        // Only the copy runs.
        val lambda = AnimatedOffsetLambda(scope, dragState, layoutState, continuation)
        lambda.dragScope = boundScope
        lambda.anchors = boundAnchors
        lambda.targetValue = boundTarget
        return lambda.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val root = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                val currentScope = dragScope
                val targetOffset = anchors!!.d(targetValue)
                // Without an anchor for the target value there is nothing to animate
                if (!targetOffset.isNaN()) {
                    val previous = Ref.FloatRef()
                    val state = scope
                    // A NaN current value falls back to 0, so a NaN stored offset starts the
                    // animation at 0.0f.
                    val startValue = if ((state.d.i as b1.q1_2).h().isNaN()) 0.0f else (state.d.i as b1.q1_2).h()
                    previous.element = startValue
                    val callback = o6_2(currentScope, previous, 0)
                    // These references are cleared before suspending because label 1 never reads
                    // them again.
                    dragScope = null
                    anchors = null
                    // label must change before the call, so that a later resume lands in branch 1
                    // instead of repeating the work.
                    label = 1
                    if (u.d_2.c(startValue, targetOffset, dragState, layoutState, callback, this) === root) {
                        return root
                    }
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
