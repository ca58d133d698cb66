/*
 * Lays out a value label above a square dial sized to the smaller side of the enclosing
 * BoxWithConstraints. Pixel and font sizes derive from that side and are remembered until the
 * constraints change. The dial stacks its layers in one Box, so each later call draws over the
 * earlier ones, and it routes pointer input to a DialPointerHandler built from the same progress,
 * isCompassMode and backgroundColor objects the drawing reads.
 */
package app.compass

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import gesture.DialPointerHandler

class ProgressPanel(
    private val progress: b1.j3_2<Float>,
    private val isCompassMode: b1.l1_2<Boolean>,
    private val backgroundColor: b1.q1_2,
    private val primaryValue: Float,
    private val secondaryValue: Float,
    private val cornerValue: Float
) {

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val density = LocalDensity.current

        // The dial fills the smaller side of the available space
        val systemSpeedometerSize = remember(scope.maxWidth, scope.maxHeight) {
            min(scope.maxWidth, scope.maxHeight)
        }
        val sizePx = remember(scope.maxWidth, scope.maxHeight) {
            with(density) { systemSpeedometerSize.toPx() }
        }

        // A 300dp dial gives a 60dp label row and, at font scale 1, a 24sp font.
        val systemArcSize = remember(systemSpeedometerSize) { systemSpeedometerSize * 0.2f }
        val fontSize = remember(systemSpeedometerSize) {
            with(density) { systemSpeedometerSize.toSp() } * 0.08f
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.height(systemArcSize).fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                ValueLabel(progress.value, fontSize, fontSize)
            }

            Box(
                modifier = Modifier
                    .size(systemSpeedometerSize)
                    .pointerInput(Unit, remember(progress) {
                        DialPointerHandler(isCompassMode, progress, backgroundColor)
                    }),
                contentAlignment = Alignment.Center
            ) {
                GaugeDial(progress.value, sizePx, null)
                // The overlay is drawn only while isCompassMode.value is true, between the dial
                // and the markers.
                if (isCompassMode.value) {
                    GaugeOverlay(backgroundColor.h(), progress.value, sizePx, 0L, 0L)
                }
                GaugeMarkers(primaryValue, secondaryValue, sizePx)
                GaugeCenter(sizePx, 0L)

                // The 16dp padding keeps the corner label inset from the dial's bottom-right edge.
                Box(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                    CornerLabel(cornerValue, sizePx, Modifier.align(Alignment.BottomEnd))
                }
            }
        }

    }

}
