/*
 * A no-argument function that returns null for every kind. The companion holds one shared instance
 * each for kinds 0 and 1.
 */
package compose

import kotlin.jvm.internal.Lambda

class NullProvider(arity: Int, val kind: Int) : Lambda<Any?>(arity), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> null
            else -> null
        }
    }

    companion object {
        val firstInstance = NullProvider(0, 0)
        val secondInstance = NullProvider(0, 1)
    }
}
