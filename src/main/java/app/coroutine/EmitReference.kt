/*
 * Wraps a collector's emit as a three-argument function object: the collector comes first, then
 * the value, then the continuation, and emit's result is returned unchanged.
 */
package app.coroutine

import coroutines.Continuation2
import app.flow2.FlowCollector
import functions.TernaryFunction
import kotlin.jvm.internal.j

class EmitReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    j(arity, owner, name, signature, flags),
    TernaryFunction {

    /**
     * The casts throw if the arguments arrive in another order or with other types.
     */
    override fun apply(p1: Any?, p2: Any?, p3: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (p1 as FlowCollector<Any?>).emit(p2, p3 as Continuation2<*>)
    }

    companion object {
        // Function reference to FlowCollector.emit
        @JvmField
        val INSTANCE = EmitReference(3, FlowCollector::class.java, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0)
    }
}
