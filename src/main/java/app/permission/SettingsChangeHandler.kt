package app.permission

import app.activity.MapType
import android.util.Log
import androidx.lifecycle.x0_2
import app.flow.DistanceUpdateContinuation
import app.flow.FlowUpdateContinuation
import app.flow.SettingsViewModel
import flow.ToggleUpdateContinuation
import functions.UnaryFunction
import app.maps2.MapsSupport
import app.scheduling.CoroutineRunner

/**
 * The branch picks which setting p1 updates. p1 must match the branch: Boolean for toggles,
 * MapType for 1 to 4, and Float for 8, 9, 10, 12 and 24. Any other type throws ClassCastException.
 */
class SettingsChangeHandler(private val viewModel: SettingsViewModel, private val branch: Int) :
    UnaryFunction {
    override fun invoke(p1: Any): Any {
        when (branch) {
            // The branch number is not the toggle index: branch 0 passes 13, branch 5 passes 1,
            // and so on. Callers depend on this table, so reorder nothing.
            0 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 13),
                3
            )
            // Branches 1 to 4 do the same thing; the caller's MapType decides the result.
            1 -> viewModel.setMapType(p1 as MapType)
            2 -> viewModel.setMapType(p1 as MapType)
            3 -> viewModel.setMapType(p1 as MapType)
            4 -> viewModel.setMapType(p1 as MapType)
            5 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 1),
                3
            )
            6 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 11),
                3
            )
            7 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 12),
                3
            )
            // Slider values go through MapsSupport.roundFloatToInt before being saved. Branches 8
            // and 9 differ only in the last continuation argument.
            8 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                FlowUpdateContinuation(
                    viewModel,
                    MapsSupport.roundFloatToInt(p1 as Float),
                    null,
                    1
                ),
                3
            )
            9 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                FlowUpdateContinuation(
                    viewModel,
                    MapsSupport.roundFloatToInt(p1 as Float),
                    null,
                    0
                ),
                3
            )
            // DistanceUpdateContinuation takes a Double, so the Int result is widened; 13 becomes
            // 13.0.
            10 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                DistanceUpdateContinuation(
                    viewModel,
                    MapsSupport.roundFloatToInt(p1 as Float).toDouble(),
                    null,
                    0
                ),
                3
            )
            11 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 17),
                3
            )
            12 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                DistanceUpdateContinuation(
                    viewModel,
                    MapsSupport.roundFloatToInt(p1 as Float).toDouble(),
                    null,
                    1
                ),
                3
            )
            13 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 14),
                3
            )
            14 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 7),
                3
            )
            15 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 15),
                3
            )
            16 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 6),
                3
            )
            17 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 0),
                3
            )
            18 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 4),
                3
            )
            19 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 5),
                3
            )
            20 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 2),
                3
            )
            21 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 3),
                3
            )
            22 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 8),
                3
            )
            23 -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 9),
                3
            )
            // Only this branch writes to the view model directly instead of launching a
            // continuation.
            24 -> {
                val threshold = p1 as Float
                viewModel.setThreshold(
                    MapsSupport.roundFloatToInt(threshold).toDouble()
                )
                // Logs the raw Float, not the rounded value that was stored.
                Log.d("SpeedLimitWarning", "onValueChange: $threshold")
            }
            else -> CoroutineRunner.launch(
                x0_2.h(viewModel),
                null,
                null,
                ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 10),
                3
            )
        }
        // Any branch outside 0 to 24, negative ones included, falls to the last case with toggle
        // index 10.
        return Unit
    }
}
