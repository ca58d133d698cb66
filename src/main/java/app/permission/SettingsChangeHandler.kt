/*
 * Turns a settings control's new value into a settings view-model update, with the branch fixed at
 * construction deciding which update. Boolean branches launch ToggleUpdateContinuation in
 * viewModelScope, each with its own last argument. Branches 1 to 4 call setMapType directly. Float
 * slider branches round the value and launch FlowUpdateContinuation or DoubleSetterLambda. Branch
 * 24 sets the threshold synchronously and logs it. Launched updates run after invoke returns, so
 * the caller gets Unit before the value is saved.
 */
package app.permission

import app.activity.MapType
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.flow.DoubleSetterLambda
import app.flow.FlowUpdateContinuation
import app.flow.SettingsViewModel
import flow.ToggleUpdateContinuation
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class SettingsChangeHandler(private val viewModel: SettingsViewModel, private val branch: Int) :
    (Any) -> Any {
    /**
     * p1 must match the branch's type (Boolean, MapType or Float). A mismatched value throws
     * ClassCastException before anything is launched.
     */
    override fun invoke(p1: Any): Any {
        // Any branch value outside 0 to 24 falls through to the last toggle update, so an
        // unexpected branch still expects a Boolean.
        when (branch) {
            // The launched job is tied to viewModelScope, so it is cancelled if the view model is
            // cleared before it finishes.
            0 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 13)
            )
            // Branches 1 to 4 are identical: the MapType itself is passed on, so which of these
            // branches is used makes no difference here.
            1 -> viewModel.setMapType(p1 as MapType)
            2 -> viewModel.setMapType(p1 as MapType)
            3 -> viewModel.setMapType(p1 as MapType)
            4 -> viewModel.setMapType(p1 as MapType)
            5 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 1)
            )
            6 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 11)
            )
            7 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 12)
            )
            // Slider values are rounded (roundToInt) before being saved. Branches 8
            // and 9 differ only in the last continuation argument.
            8 -> viewModel.viewModelScope.launch(
                block = FlowUpdateContinuation(
                    viewModel,
                    (p1 as Float).roundToInt(),
                    1
                )
            )
            9 -> viewModel.viewModelScope.launch(
                block = FlowUpdateContinuation(
                    viewModel,
                    (p1 as Float).roundToInt(),
                    0
                )
            )
            // DoubleSetterLambda takes a Double, so the Int result is widened; 13 becomes
            // 13.0.
            10 -> viewModel.viewModelScope.launch(
                block = DoubleSetterLambda(
                    viewModel,
                    (p1 as Float).roundToInt().toDouble(),
                    0
                )
            )
            11 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 17)
            )
            // Branches 10 and 12 differ only in DoubleSetterLambda's last argument, 0 or 1.
            12 -> viewModel.viewModelScope.launch(
                block = DoubleSetterLambda(
                    viewModel,
                    (p1 as Float).roundToInt().toDouble(),
                    1
                )
            )
            13 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 14)
            )
            14 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 7)
            )
            15 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 15)
            )
            16 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 6)
            )
            17 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 0)
            )
            18 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 4)
            )
            19 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 5)
            )
            20 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 2)
            )
            21 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 3)
            )
            22 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 8)
            )
            23 -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 9)
            )
            24 -> {
                // roundToInt rounds halves up, so 59.5f saves 60.0 while the log shows the
                // unrounded 59.5. A NaN value makes roundToInt throw.
                val threshold = p1 as Float
                // Unlike the other slider branches, this one calls the setter directly on the
                // calling thread instead of launching a coroutine.
                viewModel.setThreshold(
                    threshold.roundToInt().toDouble()
                )
                Log.d("SpeedLimitWarning", "onValueChange: $threshold")
            }
            else -> viewModel.viewModelScope.launch(
                block = ToggleUpdateContinuation(viewModel, p1 as Boolean, null, 10)
            )
        }
        return Unit
    }
}
