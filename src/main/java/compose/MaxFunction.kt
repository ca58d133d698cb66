/*
 * Function reference to wh.a_2.max over two Ints.
 */
package compose

import kotlin.jvm.internal.FunctionReferenceImpl

class MaxFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both arguments are truncated with toInt before comparing, so (2.9, 2) gives 2, not 2.9.
        return Math.max((p1 as Number).toInt(), (p2 as Number).toInt())
    }
    companion object {
        val INSTANCE = MaxFunction(2, wh.a_2::class.java, "max", "max(II)I", 1)
    }
}
