/*
 * A two-argument suspend lambda that runs one suspending method of source, chosen by kind, and
 * finishes with Unit once that method completes. invoke does not run on the receiver itself: it
 * goes through create to get a fresh instance with the same source and kind, then starts that
 * instance's state machine. In invokeSuspend, label 0 makes the call and returns the suspension
 * marker when the callee suspends. Label 1 runs on resume and only rethrows a failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine4

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import app.coroutine4.q6_2

/** Runs one of the suspending operations of [source], chosen by [kind]. */
class SuspendContinuation(
    val source: q6_2,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        // Kinds 0–6 are copied unchanged and every other kind becomes 7. For example, kind 9
        // becomes 7, and both end up calling source.e.
        return when (kind) {
            0 -> SuspendContinuation(source, next, 0)
            1 -> SuspendContinuation(source, next, 1)
            2 -> SuspendContinuation(source, next, 2)
            3 -> SuspendContinuation(source, next, 3)
            4 -> SuspendContinuation(source, next, 4)
            5 -> SuspendContinuation(source, next, 5)
            6 -> SuspendContinuation(source, next, 6)
            else -> SuspendContinuation(source, next, 7)
        }
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as SuspendContinuation).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspendedSentinel = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                // The label is set before the call so that a resume after suspension goes to
                // branch 1 and the method is not called twice.
                label = 1
                // Several kinds share a method: 0 and any kind of 7 or more call e, 1 and 3 call
                // c, 2 and 5 call f, and 4 and 6 call b.
                val outcome = when (kind) {
                    0 -> source.e(this)
                    1 -> source.c(this)
                    2 -> source.f(this)
                    3 -> source.c(this)
                    4 -> source.b(this)
                    5 -> source.f(this)
                    6 -> source.b(this)
                    else -> source.e(this)
                }
                if (outcome === suspendedSentinel) return suspendedSentinel
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
