package animation

/**
 * Several small lambda bodies that share one class; [kind] picks the body to run.
 */
class DrawLambda(
    val v: Long,
    val captured: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Secondary constructor with the first two arguments swapped; it builds the same object as the
     * primary one.
     */
    constructor(captured: Any?, v: Long, kind: Int) : this(v, captured, kind)

    override fun invoke(input: Any?): Any? {
        // Kind 2 is the body that builds here; the others R8 merged in wait in
        // DrawLambdaBranches.kt.
        when (kind) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val holder = captured as (Any?, Any?) -> Any?
                val str = input as String
                holder.invoke(v, str)
                return Unit
            }
        }
        return Unit
    }
}
