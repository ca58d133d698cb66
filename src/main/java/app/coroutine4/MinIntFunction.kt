package app.coroutine4

import app.maps2.MapsSupport
import functions.BinaryFunction

class MinIntFunction(arity: Int, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
    kotlin.jvm.internal.j(arity, owner, name, signature, flags), BinaryFunction {
    companion object {

        @JvmField
        val MIN_FUNCTION = MinIntFunction(
            2,
            MapsSupport::class.java, "min", "min(II)I", 1
        )
    }

    /**
     * Both arguments are cast to Number and truncated by toInt, so 2.9 and 3 give 2; any
     * non-Number argument fails the cast.
     */
    override operator fun invoke(first: Any?, second: Any?): Any {
        return Math.min((first as Number).toInt(), (second as Number).toInt())
    }
}
