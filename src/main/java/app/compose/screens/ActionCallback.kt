/*
 * Turns a fixed index into one navigation step on the held NavHostController. Indices 0 to 10 pop
 * the back stack, 11 to 20 each navigate to one named route with an ActionHandler as its
 * NavOptionsBuilder block, and any other index does nothing. Every path returns Unit, and since
 * the index never changes, an instance repeats the same step on each call.
 */
package app.compose.screens

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.ui4.ActionHandler

/**
 * Generic types are erased, so the casts below check only that each ActionHandler is a
 * one-argument function.
 */
@Suppress("UNCHECKED_CAST")
class ActionCallback(
    private val owner: NavHostController,
    private val index: Int
) : () -> Any {

    override fun invoke(): Any {
        // TrackInfoScreen builds this with index 0, so invoking it pops the back stack.
        when (index) {
            in 0..10 -> {
                // The Boolean from popBackStack is dropped, so an empty back stack still returns
                // Unit.
                owner.popBackStack()
                return Unit
            }
            11 -> {
                // The handler numbers do not follow route order (11 uses 17, 12 uses 18), so each
                // route needs its own number.
                owner.navigate("language", ActionHandler(17) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            12 -> {
                owner.navigate("privacy_policy", ActionHandler(18) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            13 -> {
                owner.navigate("display", ActionHandler(15) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            14 -> {
                owner.navigate("unit", ActionHandler(19) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            15 -> {
                owner.navigate("speedometer", ActionHandler(12) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            16 -> {
                owner.navigate("map", ActionHandler(20) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            17 -> {
                owner.navigate("category", ActionHandler(16) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            18 -> {
                owner.navigate("record", ActionHandler(11) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            19 -> {
                owner.navigate("overlay_speed", ActionHandler(14) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            20 -> {
                owner.navigate("contact_us", ActionHandler(13) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            // 21 was navigation's own back-callback update (NavController), which the served
            // library does itself.
            else -> return Unit
        }
    }
}
