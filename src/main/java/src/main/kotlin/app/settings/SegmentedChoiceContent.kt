package app.settings

import android.content.Context
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.activity.AltitudeUnit
import app.activity.Lock
import app.activity.SpeedUnit
import app.flow.SettingsViewModel
import app.historydetail.TrackInfoData
import app.tasks2.ActionLambda
import app.ui2.LambdaDispatch

/**
 * The kind decides how payload and controller are cast. Kind 0 comes from the Context constructor
 * and kind 1 from the TrackInfoData one, and a mismatch throws ClassCastException.
 */
class SegmentedChoiceContent private constructor(
    val kind: Int,
    val payload: Any?,
    val selectedState: MutableState<*>,
    val controller: Any?,
) : (Any?, Any?, Any?) -> Any? {
    constructor(context: Context, settings: SettingsViewModel, selectedState: MutableState<*>) : this(
        kind = 0,
        payload = context,
        selectedState = selectedState,
        controller = settings,
    )

    constructor(trackInfo: TrackInfoData, selectedState: MutableState<*>, controller: MutableState<*>) : this(
        kind = 1,
        payload = trackInfo,
        selectedState = selectedState,
        controller = controller,
    )

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        if (kind == 0) {
            val context = payload as Context
            val settings = controller as SettingsViewModel
            val scope = p1 as SingleChoiceSegmentedButtonRowScope
            // There is one button per Lock entry. The index and entry count give itemShape its
            // position, so the row's ends get the outer shape. A button is selected when the state
            // value equals that option.
            Lock.entries.forEachIndexed { index, lockOption ->
                scope.SegmentedButton(
                    selected = selectedState.value == lockOption,
                    onClick = remember(context, lockOption, settings) { ActionLambda(context, lockOption, settings, 7) },
                    shape = SegmentedButtonDefaults.itemShape(index, Lock.entries.size),
                    label = LambdaDispatch(lockOption, 19),
                )
            }
            return Unit
        }
        // In this branch, selectedState must hold a SpeedUnit and controller's value must hold an
        // AltitudeUnit; any other value throws at the cast.
        val trackInfoData = payload as TrackInfoData
        val altitudes = controller as MutableState<*>
        android.support.v4.media.session.b_2.d(
            androidx.compose.foundation.layout.a_2.m(Modifier, 16),
            trackInfoData.duration,
            trackInfoData.speeds,
            trackInfoData.altitudes,
            selectedState.value as SpeedUnit,
            altitudes.value as AltitudeUnit,
            0,
        )
        return Unit
    }
}
