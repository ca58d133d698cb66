/*
 * Draws an overlay box that either shows an icon with a text panel or fades in a gauge label
 * block, chosen from the isCompact and expanded flags. Four display strings are built from the
 * width, progress, radius and Y values and cached with remember. The label block gets most
 * constructor values passed straight through to GaugeLabelContent. The two views are never visible
 * together except while the labels are still fading out.
 */
package ui.gesture

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.flow.SettingsViewModel
import app.editor.LayerBlock
import kotlin.math.roundToInt
import luo.gpstracker.R

class GaugeOverlayContent(
    val width: Float,
    val height: Float,
    val total: MutableState<Float>,
    val gaugeRadius: Float,
    val gaugeY: Float,
    val animatedWidth: MutableFloatState,
    val progressPx: State<Float>,
    val expanded: MutableState<Boolean>,
    val isCompact: MutableState<Boolean>,
    val onClick: State<Float>,
    val visible: MutableState<Boolean>,
    val gaugeStroke: MutableFloatState,
    val palette: SettingsViewModel,
    val labelText: MutableState<*>,
    val markerState: MutableState<*>,
    val markerSize: Float,
    val strokeWidth: MutableFloatState,
    val fillState: MutableState<*>,
    val easing: HapticFeedback,
    val scrollState: ScrollStateHolder,
    val offsetState: MutableFloatState,
    val enabled: MutableState<*>,
    val selected: MutableState<*>,
) {

    @Composable
    fun Content(scope: AnimatedVisibilityScope) {
        // Rebuilt only when the animated width or the pixel size changes; for example, 1.23456 at
        // 1079.6 × 719.4 gives "W/H: 1.235 (1080 × 719 px)".
        val diameterText = remember(animatedWidth.floatValue, width, height) {
            "W/H: " + "%.3f".format(animatedWidth.floatValue) +
                    " (" + width.roundToInt() + " × " + height.roundToInt() + " px)"
        }

        // Reading both state values here subscribes this composable to them, so the string is
        // rebuilt whenever either one changes.
        val textAnimate = remember(progressPx.value, total.value) {
            val valueFlow3 = total.value
            val progressAnimate = progressPx.value
            // For example, progress 150.4 and total 600 give "150 px / 600 px (25%)"; a total of
            // zero or less shows 0% instead of dividing by it.
            progressAnimate.roundToInt().toString() + " px / " + valueFlow3.roundToInt() + " px (" +
                    "%.0f".format(if (valueFlow3 > 0.0f) progressAnimate / valueFlow3 * 100.0f else 0.0f) + "%)"
        }

        val radiusFlow = remember(gaugeRadius) {
            "Gauge R: " + "%.3f".format(gaugeRadius)
        }

        val heightAnimate = remember(gaugeY) {
            "Gauge Y: " + gaugeY.roundToInt() + " px"
        }

        // While expanded the panel shows progress against total, otherwise (compact only) it shows
        // the width and size line.
        val exp = if (expanded.value) textAnimate else diameterText
        // The icon and text panel shows while compact or expanded; the gauge labels show otherwise.
        val showPanel = isCompact.value || expanded.value

        // The box takes 40% of the parent's width, and both views are centred in it.
        Box(
            modifier = Modifier.fillMaxWidth(0.4f),
            contentAlignment = Alignment.Center,
        ) {
            if (showPanel) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_arrows_outward_24px),
                        contentDescription = null,
                        modifier = Modifier
                            .size(80.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.8f))
                            .padding(12.dp)
                            .graphicsLayer(remember(onClick) { LayerBlock(onClick, 4) }),
                    )
                    Text(
                        text = exp,
                        modifier = Modifier
                            .background(
                                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.8f),
                                RoundedCornerShape(8.dp),
                            )
                            .padding(8.dp),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }

            // This condition is the exact inverse of showPanel, ANDed with visible, so when
            // expanded or compact turns on, the panel appears at once while the labels take 150 ms
            // to fade out.
            AnimatedVisibility(
                visible = visible.value && !isCompact.value && !expanded.value,
                enter = fadeIn(animationSpec = tween(150)),
                exit = fadeOut(animationSpec = tween(150)),
            ) {
                // `this` passes the AnimatedVisibilityScope, so the label content can tie its own
                // animations to this fade.
                GaugeLabelContent(
                    radiusFlow,
                    heightAnimate,
                    gaugeRadius,
                    gaugeStroke,
                    palette,
                    labelText,
                    markerState,
                    markerSize,
                    gaugeY,
                    strokeWidth,
                    fillState,
                    easing,
                    scrollState,
                    offsetState,
                    enabled,
                    animatedWidth,
                    selected,
                ).Content(this)
            }
        }
    }
}
