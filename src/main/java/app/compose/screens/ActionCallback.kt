package app.compose.screens

import app.ui4.ActionHandler

/**
 * The index chooses which single branch runs on each call, and it is fixed for the instance.
 * Indices above 21 are not mapped to any route.
 */
class ActionCallback(
    private val owner: o5.u_2,
    private val index: Int
) : () -> Any {

    override fun invoke(): Any {
        // Indices 0 through 10 all make the same call on owner. Indices 11 through 20 each pass
        // their own route string and handler.
        when (index) {
            in 0..10 -> {
                owner.b()
                return Unit
            }
            11 -> {
                owner.a("language", ActionHandler(17))
                return Unit
            }
            12 -> {
                owner.a("privacy_policy", ActionHandler(18))
                return Unit
            }
            13 -> {
                owner.a("display", ActionHandler(15))
                return Unit
            }
            14 -> {
                owner.a("unit", ActionHandler(19))
                return Unit
            }
            15 -> {
                owner.a("speedometer", ActionHandler(12))
                return Unit
            }
            16 -> {
                owner.a("map", ActionHandler(20))
                return Unit
            }
            17 -> {
                owner.a("category", ActionHandler(16))
                return Unit
            }
            18 -> {
                owner.a("record", ActionHandler(11))
                return Unit
            }
            19 -> {
                owner.a("overlay_speed", ActionHandler(14))
                return Unit
            }
            20 -> {
                owner.a("contact_us", ActionHandler(13))
                return Unit
            }
            21 -> {
                // The flag is written before c is invoked, so the callback sees the updated value.
                // When c is null, only the flag changes.
                val callback = owner.f
                // Back handling is enabled only with more than one non-graph entry on the back stack
                callback.a = owner.g && owner.b.f.count { it.b !is o5.r_2 } > 1
                callback.c?.invoke()
                return Unit
            }
            else -> return o5.v_2()
        }
    }
}
