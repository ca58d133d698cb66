/*
 * Builds the layout for a speedometer screen. It treats the box as portrait when its width is
 * smaller than its height, fits a box of a fixed aspect ratio inside it, and splits that box
 * between a speedometer dial and a track info panel. Dp sizes are turned into pixels through the
 * current density and passed to the spec factory and to the track content. Keys on `remember` mean
 * these values are rebuilt only when the size or style changes. Separately, `fixedSizeMeasure`
 * returns a measure lambda that sizes a child from two mutable int states, clamped to the incoming
 * constraints.
 */
package app.coroutine4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import app.content.speedometerContent
import app.content.trackInfoContent
import app.factory.createSpeedometerSpec
import app.sizing.fitAspectRatio
import app.style.SpeedometerStyle

/**
 * Measures the content against the sizes held in [widthState] and [heightState].
 * With [fixedWidth] the width is forced to the constrained state width.
 */
internal fun fixedSizeMeasure(
    fixedWidth: Boolean,
    widthState: MutableIntState,
    heightState: MutableIntState
): MeasureScope.(Measurable, Constraints) -> MeasureResult = { measurable, constraints ->
    val width = constraints.constrainWidth(widthState.intValue)
    val height = constraints.constrainHeight(heightState.intValue)
    val placeable = measurable.measure(
        constraints.copy(
            minWidth = if (fixedWidth) width else constraints.minWidth,
            maxWidth = if (fixedWidth) width else constraints.maxWidth,
            maxHeight = height
        )
    )
    layout(placeable.width, placeable.height) {
        // The layout reports the child's measured size. For example, with `fixedWidth` set and a
        // `widthState` of 400 under a 300 max, the child is measured at exactly 300 wide. Height
        // is only capped, so a shorter child keeps its own height.
        placeable.placeRelative(0, 0)
    }
}

/**
 * Lays out the speedometer and the track info stacked in portrait or side by side in landscape.
 * In landscape with [compact] set, [compactContent] is shown instead.
 */
internal fun speedometerBoxContent(
    style: SpeedometerStyle,
    compact: Boolean,
    compactContent: @Composable (SpeedometerStyle) -> Unit
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val isPortrait = remember(maxWidth, maxHeight) { maxWidth / maxHeight < 1f }
    // Largest size of the fixed portrait or landscape aspect ratio that fits the box
    val (widthValue, heightValue) = remember(maxWidth, maxHeight) {
        fitAspectRatio(if (isPortrait) 0.5743544f else 2.2062016f, maxWidth, maxHeight)
    }
    val contentWidth = remember(widthValue) { widthValue.dp }
    val contentHeight = remember(heightValue) { heightValue.dp }
    val density = LocalDensity.current
    if (isPortrait) {
        // In portrait the dial is a square as wide as the content. For example, 300dp at density 2
        // gives 600px.
        val speedometerPx = remember(contentWidth) { with(density) { contentWidth.toPx() } }
        // The spec is keyed on pixel size and style, so it is rebuilt only when either changes.
        val spec = remember(speedometerPx, style) { createSpeedometerSpec(speedometerPx, style, 1f) }
        Column(
            modifier = Modifier.width(contentWidth).height(contentHeight).align(Alignment.Center),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The dial box is square and takes the top of the column.
            Box(Modifier.width(contentWidth).height(contentWidth)) {
                key("SpeedometerContainer") {
                    speedometerContent(spec)
                }
            }
            // The track panel gets 95% of the height left below the dial. For example, 520dp minus
            // 300dp leaves 220dp, which becomes 209dp. `SpaceBetween` then pushes the panel to the
            // bottom with the spare gap in between.
            Box(Modifier.width(contentWidth).height((contentHeight - contentWidth) * 0.95f)) {
                key("TrackInfoContainer") {
                    trackInfoContent(speedometerPx)
                }
            }
        }
    } else {
        // `compact` is checked only in landscape, so portrait always shows both parts.
        if (compact) {
            compactContent(style)
        } else {
            // The dial takes 90% of the content height. For example, 200dp becomes 180dp.
            val speedometerSize = remember(contentHeight) { contentHeight * 0.9f }
            val speedometerPx = remember(speedometerSize) { with(density) { speedometerSize.toPx() } }
            val spec = remember(speedometerPx, style) { createSpeedometerSpec(speedometerPx, style, 1f) }
            val trackSize = remember(contentHeight) { contentHeight }
            val trackPx = remember(trackSize) { with(density) { trackSize.toPx() } }
            // `SpaceEvenly` splits any width left after the two boxes into equal gaps.
            Row(
                modifier = Modifier.width(contentWidth).height(contentHeight).align(Alignment.Center),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(Modifier.width(speedometerSize).height(speedometerSize)) {
                    key("SpeedometerContainer") {
                        speedometerContent(spec)
                    }
                }
                // The track box is as wide as the content height and 80% of it tall. The track
                // content, however, receives the pixel value of the full content height, not the
                // box height.
                Box(Modifier.width(trackSize).height(trackSize * 0.8f)) {
                    key("TrackInfoContainer") {
                        trackInfoContent(trackPx)
                    }
                }
            }
        }
    }
}
