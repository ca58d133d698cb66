/*
 * Two-argument function that passes W the mask's low bit and whether the mask's low two bits
 * differ from 2. It calls Z only when W returns false.
 */
package compose

import app.state.v_2
import kotlin.jvm.internal.Lambda

class SkipToGroupEnd(arity: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as v_2
        val mask = (p2 as Number).toInt()
        if (!composer.W(mask and 1, mask and 3 != 2)) {
            composer.Z()
            return Unit as Unit?
        } else {
            return Unit as Unit?
        }
    }

    companion object {
        val INSTANCE = SkipToGroupEnd(2)
    }
}
