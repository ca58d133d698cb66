/*
 * Holds the suspended state of FlowOperators.collectWithResult. On resume it stores the result,
 * sets the top bit of label while keeping its lower bits, and re-enters that function with itself.
 */
package app.flow2

import app.coroutine2.ContinuationImpl
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class CollectContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var collector: AbortCollector? = null
    var holder: Ref.ObjectRef<Any?>? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return FlowOperators.collectWithResult(null, this)
    }
}
