/*
 * Runs a suspend block as a continuation that carries the context given to its constructor. The
 * first resumption invokes block with receiver and this. The second returns the value it was
 * resumed with, and any later resumption throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeLambda : ContinuationImpl {
    // 0: block not yet started, 1: block started, 2: completed
    var label = 0
    val receiver: Continuation<*>
    val block: suspend (Continuation<*>) -> Any?

    @Suppress("UNCHECKED_CAST")
    protected override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                // Label advances before the block runs, so when the block resumes this
                // continuation the next call takes the completing branch.
                label = 1
                result.getOrThrow()
                (block as Function2<Continuation<*>, Continuation<Any?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
    constructor(completion: Continuation<Any?>, context: CoroutineContext, block: suspend (Continuation<*>) -> Any?, receiver: Continuation<*>) : super(completion, context) {
        this.receiver = receiver
        this.block = block
    }
}
