/*
 * Function reference to wh.a_2.min over two Ints.
 */
package compose

import kotlin.jvm.internal.FunctionReferenceImpl

class MinFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both arguments are truncated with toInt first, so (1.9, 1.5) gives 1.
        return Math.min((p1 as Number).toInt(), (p2 as Number).toInt())
    }
    companion object {
        val INSTANCE = MinFunction(2, wh.a_2::class.java, "min", "min(II)I", 1)
    }
}
