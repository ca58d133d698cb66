/*
 * Publishes one shared ternary function, set at init, forwarding to emit.
 */
package app.coroutine

import functions.TernaryFunction

object EmitHolder {
    @JvmField
    val EMIT: TernaryFunction

    init {
        val reference = EmitReference.INSTANCE
        kotlin.jvm.internal.b0_2.c(3, reference)
        EMIT = reference
    }
}
