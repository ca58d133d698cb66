package gaugeui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import anim.EvSpeedometerDial
import app.activity.AngleRange
import app.activity.SpeedUnit
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType

// Written from its call in app/ui2/ScreenLambda.kt (the EV panel's dial slot).
object GaugeScreens {
    /**
     * The EV dial's scale for [layoutType]: its unlit segments and the range's labels in
     * [speedUnit] ([percent]: 100 on a side gauge). The glow and the lit segments are the live
     * content's.
     */
    @Composable
    fun gaugeWithMarks(
        modifier: Modifier,
        layoutParams: EvSpeedometerLayoutParams,
        speedUnit: SpeedUnit,
        range: AngleRange,
        layoutType: SpeedometerLayoutType,
        percent: Boolean,
    ) {
        Box(modifier) {
            EvSpeedometerDial(layoutParams, range, 0f, layoutType, Color.Transparent.value.toLong(), percent, speedUnit)
        }
    }
}
