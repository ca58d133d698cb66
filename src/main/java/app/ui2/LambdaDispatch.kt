package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.Neon
import app.layout.params.SpeedometerLayoutType
import app.speedometer.ui.UiHelpers
import app.support.TrackerComposables

/**
 * Dispatches lambda invocations by [id]. Each branch holds the body of one lambda.
 */
// Ids 0 and 17; the other ids and the other constructor wait in LambdaDispatchBranches.kt,
// id 19 in LambdaDispatchIcon.kt.
@OptIn(InternalComposeApi::class)
class LambdaDispatch(val obj: Any?, val id: Int) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return when (id) {
            0 -> {
                val layoutParams = obj as EvSpeedometerLayoutParams
                val composer = arg1 as Composer
                val changed = arg2 as Int
                // When shouldExecute returns false the body is skipped and the group with it.
                if (composer.shouldExecute(changed and 0b11 != 0b10, changed and 0b1)) {
                    (@Composable { TrackerComposables.Speedometer(0.8f, layoutType = SpeedometerLayoutType.DOWN, evSpeedometerLayoutParameters = layoutParams) }
                        as (Composer, Int) -> Unit).invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                val layoutParams = obj as Neon
                val composer = arg1 as Composer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 0b11 != 0b10, changed and 0b1)) {
                    // The modifier takes its default, as does the compiled call's last flag.
                    (@Composable { UiHelpers.neonSpeedometer(params = layoutParams, layoutType = SpeedometerLayoutType.DOWN) }
                        as (Composer, Int) -> Unit).invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> TODO("id $id waits in LambdaDispatchBranches.kt")
        }
    }
}
