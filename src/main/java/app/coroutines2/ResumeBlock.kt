/*
 * Runs a suspend block as a restricted continuation with three steps. The first resumption calls
 * the block with receiver and this as its continuation. The second hands on the value it was
 * resumed with as the final result, and any later resumption throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class ResumeBlock : RestrictedContinuationImpl {
    // 0: block not yet started, 1: block started, 2: completed
    var label = 0
    val receiver: Continuation<*>
    val block: suspend (Continuation<*>) -> Any?

    @Suppress("UNCHECKED_CAST")
    protected override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                // Rethrows a failure the coroutine was started with, before the block runs.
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
    constructor(completion: Continuation<Any?>, receiver: Continuation<*>, block: suspend (Continuation<*>) -> Any?) : super(completion) {
        this.receiver = receiver
        this.block = block
    }
}
