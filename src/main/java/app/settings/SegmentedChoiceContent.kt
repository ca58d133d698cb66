package app.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.activity.AltitudeUnit
import app.activity.SpeedUnit
import app.chart2.TrackChart
import app.historydetail.TrackInfoData

/**
 * The kind decides how payload and controller are cast. Kind 0 comes from the Context constructor
 * and kind 1 from the TrackInfoData one, and a mismatch throws ClassCastException.
 */
// Kind 1 (the journey detail's chart card content); kind 0 and its constructor wait in
// SegmentedChoiceContentBranches.kt.
class SegmentedChoiceContent private constructor(
    val kind: Int,
    val payload: Any?,
    val selectedState: MutableState<*>,
    val controller: Any?,
) : (Any?, Any?, Any?) -> Any? {
    constructor(trackInfo: TrackInfoData, selectedState: MutableState<*>, controller: MutableState<*>) : this(
        kind = 1,
        payload = trackInfo,
        selectedState = selectedState,
        controller = controller,
    )

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // In this branch, selectedState must hold a SpeedUnit and controller's value must hold an
        // AltitudeUnit; any other value throws at the cast.
        val trackInfoData = payload as TrackInfoData
        val altitudes = controller as MutableState<*>
        // The card's content is invoked with its column scope, the composer and the changed flags.
        val chart: @Composable () -> Unit = {
            TrackChart(
                Modifier.padding(16.dp),
                trackInfoData.duration,
                trackInfoData.speeds,
                trackInfoData.altitudes,
                selectedState.value as SpeedUnit,
                altitudes.value as AltitudeUnit,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (chart as (Composer, Int) -> Unit)(p2 as Composer, 0)
        return Unit
    }
}
