/*
 * Carries state for a resumable TaskRunner.run call. When resumed, invokeSuspend records the
 * result, marks flags and calls run again with itself as the continuation, passing null and zero
 * for run's other arguments.
 */
package app.coroutine4

import app.coroutine.Continuation2
import app.coroutine2.ContinuationImpl
import app.state.Holder

class SuspendContinuation2(continuation: Continuation2<Any?>) : ContinuationImpl(continuation) {
    @JvmField
    var input: Any? = null

    @JvmField
    var holder: Holder? = null

    @JvmField
    var ref: kotlin.jvm.internal.v_2? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var flags = 0

    /**
     * The flags change sets only bit 31, so a flags of 1 becomes -2147483647, and a second resume
     * leaves it unchanged.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of the label before re-entering the suspend function
        this.flags = flags or Integer.MIN_VALUE
        return TaskRunner.run(null, 0.0f, null, null, this)
    }
}
