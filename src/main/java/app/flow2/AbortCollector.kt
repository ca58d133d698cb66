/*
 * Stores the emitted value in resultRef and then throws AbortFlowException carrying this
 * collector, so collection stops at the first value.
 */
package app.flow2

import app.coroutine.AbortFlowException
import kotlin.jvm.internal.Ref

class AbortCollector(
    val resultRef: Ref.ObjectRef<Any?>,
    val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                resultRef.element = value
                throw AbortFlowException(this)
            }
            else -> {
                resultRef.element = value
                throw AbortFlowException(this)
            }
        }
    }
}
