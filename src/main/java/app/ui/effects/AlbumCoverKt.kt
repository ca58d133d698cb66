/*
 * Draws an album cover whose gradient disc, progress ring, artwork and fading track details all
 * scale from one cover size. AlbumCoverStateful collects the media view model's UI state, turns
 * its palette ints into colors and passes track data to AlbumCover. AlbumCover lays out a centered
 * box. The box holds GradientBackground, then ProgressRing, which shows the fraction of the track
 * still to play, then the artwork, which animates between sizes and opens a bottom sheet on tap,
 * then the detail overlays. RemainingTimeLabel renders the time still left with a leading minus.
 * Each function drives the Composer directly: it opens a restart group, packs three change bits
 * per parameter, reads remembered slots in a fixed order and registers a lambda that re-runs it
 * with the same arguments.
 */
@file:JvmName("AlbumCoverKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class, ExperimentalMaterial3Api::class)

package app.ui.effects

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.gradient.GradientPattern as BrushMask
import app.media.LegacyMediaViewModel
import app.playback.ui.AlbumArt
import app.playback.ui.fadingEdges
import app.playback.ui.formatDuration
import app.playback.ui.nowPlayingPanel
import app.ui.modalsheet.modalBottomSheet as AppDialog
import media.legacy.MediaUiState as MediaState

// The sheet that a tap on the cover opens: the music tab's panel (the first commit's
// ComposeSlotContent kind 14, which stays out of the build, shows the same).
val placeholderContent: ComposableLambda = run {
    // The sheet state handed to the panel is ignored; the lambda only calls nowPlayingPanel.
    val panel: @Composable (SheetState) -> Unit = { nowPlayingPanel() }
    panel as ComposableLambda
}

/**
 * Draws a ring whose sweep is the share of the track not yet played, starting at startAngleDegrees
 * and turning clockwise or counter-clockwise as progressIncreases says. changed carries the
 * caller's per-parameter bits.
 */
fun ProgressRing(
    durationMs: Long,
    positionMs: Long,
    size: Float,
    color: Long,
    animationDurationMs: Int,
    startAngleDegrees: Float,
    progressIncreases: Boolean,
    composer: Composer,
    changed: Int
) {
    // The integer is a fixed group key. Every startRestartGroup must be matched by the
    // endRestartGroup at the end, or the slot table goes out of step.
    composer.startRestartGroup(-1751556375)
    // Change flags: three bits per parameter
    var dirty = if ((changed and 6) == 0) (if (composer.changed(durationMs)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(positionMs)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(size)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changed(color)) 2048 else 1024)
    }
    // Slot 4 compares the constant true, not a parameter. OR-ing 0x30000 sets bits 16 and 17, so
    // slot 5 counts as unchanged in the skip test below without any comparison.
    var flags = (if ((changed and 0x6000) == 0) dirty or (if (composer.changed(true)) 16384 else 8192) else dirty) or 0x30000
    if ((0x180000 and changed) == 0) {
        flags = flags or (if (composer.changed(startAngleDegrees)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        flags = flags or (if (composer.changed(progressIncreases)) 8388608 else 4194304)
    }
    var restartDuration = animationDurationMs
    // The mask keeps bit 0 and the "same" bit of each slot (2, 16, 128, and so on). The body is
    // skipped only when all eight slots report same and bit 0, the force bit, is clear. For
    // example, a new positionMs puts 32 in its slot instead of 16, the masked value no longer
    // equals 4793490, and the ring redraws.
    if (composer.shouldExecute((0x492493 and flags) != 4793490, flags and 1)) {
        // LocalInspectionMode is true in tooling previews, where animations do not run.
        val skipAnimation = composer.consume(LocalInspectionMode)
        // Fraction of the track still remaining
        val targetProgress = if (durationMs > 0L) {
            ((durationMs - positionMs.coerceIn(0L, durationMs)).toFloat() / durationMs).coerceIn(0.0f, 1.0f)
        } else {
            // A duration of 0 or below gives an empty ring and avoids dividing by zero.
            0.0f
        }
        // Composer.Empty is the sentinel a slot holds before its first write. Each "=== empty"
        // test below means first composition.
        val empty: Any? = Composer.Empty
        val animatedProgress: State<Float>
        // In inspection mode, the value jumps straight to the target. A new holder is
        // remembered only when the target changes.
        if (!skipAnimation) {
            composer.startReplaceGroup(-1057623414)
            // Each new target restarts a 300 ms linear tween from the current animated value, so
            // jumps in position glide rather than snap.
            val animate: @Composable () -> State<Float> = { animateFloatAsState(targetProgress, tween(300, 0, LinearEasing)) }
            animatedProgress = (animate as (Composer, Int) -> State<Float>).invoke(composer, 0)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1057447055)
            val targetChanged = composer.changed(targetProgress)
            var cachedProgress = composer.rememberedValue()
            if (targetChanged || cachedProgress === empty) {
                cachedProgress = mutableFloatStateOf(targetProgress)
                composer.updateRememberedValue(cachedProgress)
            }
            animatedProgress = cachedProgress as State<Float>
            composer.endReplaceGroup()
        }

        // The slot equals 1048576 only when the composer saw startAngleDegrees change. A static or
        // same report keeps the cached angle. Remembered slots are read in call order, so these
        // reads must not be reordered or made conditional.
        val startAngleChanged = (0x380000 and flags) == 1048576
        var cachedStartAngle = composer.rememberedValue()
        if (startAngleChanged || cachedStartAngle === empty) {
            // Normalization into [0, 360): -90 gives (-90 + 360) % 360 = 270, and 450 gives (90 +
            // 360) % 360 = 90.
            cachedStartAngle = (startAngleDegrees % 360.0f + 360.0f) % 360.0f
            composer.updateRememberedValue(cachedStartAngle)
        }
        val normalizedStartAngleDegrees = (cachedStartAngle as Number).toFloat()
        val sweepDirection = (if (progressIncreases) 1.0f else -1.0f) * 360.0f
        // Worked example: duration 200000 ms at position 50000 ms gives a target of 0.75, so the
        // sweep is 270 degrees, or -270 when progressIncreases is false.
        val progressAngleDegrees = (animatedProgress.value as Number).toFloat() * sweepDirection

        val sizedModifier = Modifier.size(size.dp)
        // Opaque black at the center fading to transparent at the rim. Its gradient is handed to
        // fadingEdges on the sized canvas.
        val maskBrush = Brush.radialGradient(0.0f to Color.Black, 1.0f to Color.Transparent)
        val maskedModifier = sizedModifier.fadingEdges(BrushMask(maskBrush).gradient)

        val colorChanged = (flags and 0x1c00) == 2048
        // A new ShadowPainter is built only when the angle, the color slot or the sweep changes.
        // Otherwise Canvas receives the same draw lambda instance as before.
        val drawChanged = composer.changed(normalizedStartAngleDegrees) or colorChanged or composer.changed(progressAngleDegrees)
        var onDraw = composer.rememberedValue()
        if (drawChanged || onDraw === empty) {
            onDraw = ShadowPainter(color, normalizedStartAngleDegrees, progressAngleDegrees)
            composer.updateRememberedValue(onDraw)
        }
        val canvas: @Composable () -> Unit = { Canvas(maskedModifier, onDraw as DrawScope.() -> Unit) }
        (canvas as (Composer, Int) -> Unit).invoke(composer, 0)
        restartDuration = 300
    } else {
        // Skipping leaves every slot of this group as it was, so the remembered angle and painter
        // survive.
        composer.skipToGroupEnd()
    }
    // The restart lambda carries the original changed, not dirty. It passes restartDuration, which
    // becomes 300 after a run of the body.
    composer.endRestartGroup()?.updateScope(PaintLambda(
            durationMs,
            positionMs,
            size,
            color,
            restartDuration,
            startAngleDegrees,
            progressIncreases,
            changed
        ) as (Composer, Int) -> Unit
    )
}

/**
 * Fills a circle with a gradient built from gradientColors, faded toward its rim by a radial mask.
 */
fun GradientBackground(
    modifier: Modifier,
    gradientColors: List<*>,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(309606586)
    var dirty = if ((changed and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        // changedInstance compares the list by identity here. The remember below compares it with
        // equals.
        dirty = dirty or (if (composer.changedInstance(gradientColors)) 32 else 16)
    }
    // 0x13 keeps bit 0 and the two "same" bits (2 and 16). The value 18 means both parameters are
    // unchanged and nothing is forced.
    if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
        val paletteChanged = composer.changed(gradientColors)
        var backgroundBrush = composer.rememberedValue()
        val empty: Any? = Composer.Empty
        if (paletteChanged || backgroundBrush === empty) {
            // Two or more colors form a diagonal gradient. One color is padded with gray and light
            // gray. No colors fall back to dark gray, gray and light gray.
            if (gradientColors.size >= 2) {
                // Offset.Infinite as the end point stretches the gradient from the top-left corner
                // to the bottom-right corner of the drawn area.
                backgroundBrush = Brush.linearGradient(gradientColors as List<Color>, Offset.Zero, Offset.Infinite)
            } else if (gradientColors.size == 1) {
                // Example: a single red entry yields a horizontal red, gray, light gray gradient.
                val colors = arrayOf(gradientColors[0] as Color, Color.Gray, Color.LightGray)
                backgroundBrush = Brush.horizontalGradient(colors.toList())
            } else {
                val colors = arrayOf(Color.DarkGray, Color.Gray, Color.LightGray)
                backgroundBrush = Brush.horizontalGradient(colors.toList())
            }
            composer.updateRememberedValue(backgroundBrush)
        }
        val brush = backgroundBrush as Brush
        // The mask depends on no input, so it is built once for this slot's lifetime.
        var fadeOutMask = composer.rememberedValue()
        if (fadeOutMask === empty) {
            val maskBrush = Brush.radialGradient(0.0f to Color.Black, 1.0f to Color.Transparent)
            fadeOutMask = BrushMask(maskBrush)
            composer.updateRememberedValue(fadeOutMask)
        }
        // The fade mask is applied before the circle clip, so both act on the same bounds.
        val clippedModifier = modifier.fadingEdges((fadeOutMask as BrushMask).gradient).clip(CircleShape)

        // Box layout node
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        // The compound key hash identifies this position in the composition. It is written to the
        // node only when it differs.
        val compositeKeyHash = composer.compoundKeyHash.hashCode()
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materialize(clippedModifier)
        val nodeFactory = ComposeUiNode.Constructor
        // On first insertion a new layout node is created. On recomposition the existing node at
        // this position is reused.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // This remembered slot holds the last hash written. A fresh node always receives it.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
        // The child box fills the clipped parent and paints the remembered brush.
        val background: @Composable () -> Unit = { Box(Modifier.fillMaxSize().background(brush)) }
        (background as (Composer, Int) -> Unit).invoke(composer, 0)
        // endNode closes the node that startReusableNode opened. Children composed in between
        // attach to it.
        composer.endNode()
    } else {
        composer.skipToGroupEnd()
    }
    // OR-ing 1 sets the force bit, so a restart runs the body even if the arguments compare the
    // same.
    composer.endRestartGroup()?.updateScope { c, _ -> GradientBackground(modifier, gradientColors, c, updateChangedFlags(changed or 1)) }
}

/**
 * Stateless cover. The caller supplies sizes, colors, track data and flags. The changed word holds
 * the first ten parameters and changed1 holds the rest.
 */
@JvmName("AlbumCover")
fun AlbumCover(
    modifier: Modifier,
    coverSize: Float,
    albumCoverScale: Float,
    progressDiameter: Dp?,
    gradientColors: List<*>,
    durationMs: Long,
    positionMs: Long,
    bitmap: Bitmap?,
    title: String?,
    subtitle: String?,
    titleColor: Long,
    subtitleColor: Long,
    isExpanded: Boolean,
    isLoading: Boolean,
    hideDetails: Boolean,
    fontWeight: FontWeight?,
    progressIncreases: Boolean,
    composer: Composer,
    changed: Int,
    changed1: Int
) {
    // Fixed group key; it is closed by endRestartGroup after the box node.
    composer.startRestartGroup(23401902)
    var dirty = if ((changed and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(coverSize)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(albumCoverScale)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changed(progressDiameter)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changedInstance(gradientColors)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.changed(durationMs)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.changed(positionMs)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.changedInstance(bitmap)) 8388608 else 4194304)
    }
    if ((0x6000000 and changed) == 0) {
        dirty = dirty or (if (composer.changed(title)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.changed(subtitle)) 536870912 else 268435456)
    }
    // The second flags word restarts at slot 0 with titleColor, so its bits line up with changed1,
    // not changed.
    var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (composer.changed(titleColor)) 4 else 2) else changed1
    if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (composer.changed(subtitleColor)) 32 else 16)
    }
    if ((changed1 and 0x180) == 0) {
        dirty1 = dirty1 or (if (composer.changed(isExpanded)) 256 else 128)
    }
    if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (composer.changed(isLoading)) 2048 else 1024)
    }
    if ((changed1 and 0x6000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(hideDetails)) 16384 else 8192)
    }
    if ((changed1 and 0x30000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(fontWeight)) 131072 else 65536)
    }
    if ((changed1 and 0x180000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(progressIncreases)) 1048576 else 524288)
    }
    // Both words must show "same" in every slot, with the force bit clear, for the body to be
    // skipped. Any single changed argument re-runs the whole body.
    if (composer.shouldExecute((dirty and 0x12492493) != 306783378 || (0x92493 and dirty1) != 599186, dirty and 1)) {
        // The defaults group is kept even though this function has no default parameters.
        composer.startDefaults()
        // startDefaults and endDefaults bracket the default-value group. When bit 0 of changed is set
        // and composer.defaultsInvalid is false, that group is skipped.
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
        }
        composer.endDefaults()
        // The layout direction is read once and passed to the time overlay.
        val isRtl = composer.consume(LocalLayoutDirection) == LayoutDirection.Rtl

        // The cached product is rebuilt when either coverSize (slot 1) or albumCoverScale (slot 2)
        // reports changed.
        val primarySizeChanged = ((if ((dirty and 0x380) == 256) 1 else 0) or (if ((dirty and 0x70) == 32) 1 else 0)) != 0
        val cachedPrimarySize = composer.rememberedValue()
        val empty: Any? = Composer.Empty
        // Example: coverSize 300 with scale 0.8 gives a primary size of 240.
        val primaryCoverSize = ((if (primarySizeChanged || cachedPrimarySize === empty) Dp(coverSize * albumCoverScale).also { composer.updateRememberedValue(it) } else cachedPrimarySize) as Dp).value
        val density = composer.consume(LocalDensity)

        val titleStyleChanged = composer.changed(primaryCoverSize)
        var cachedTitleStyle = composer.rememberedValue()
        if (titleStyleChanged || cachedTitleStyle === empty) {
            // At a primary size of 240 this is 16.8 dp converted to sp. The subtitle below gets
            // 14.4 dp.
            val fontSize = with(density) { (0.07f * primaryCoverSize).dp.toSp() }
            cachedTitleStyle = TextStyle(fontSize = fontSize)
            composer.updateRememberedValue(cachedTitleStyle)
        }
        val titleTextStyle = cachedTitleStyle as TextStyle

        val subtitleStyleChanged = composer.changed(primaryCoverSize)
        var cachedSubtitleStyle = composer.rememberedValue()
        if (subtitleStyleChanged || cachedSubtitleStyle === empty) {
            val fontSize = with(density) { (primaryCoverSize * 0.06f).dp.toSp() }
            cachedSubtitleStyle = TextStyle(fontSize = fontSize)
            composer.updateRememberedValue(cachedSubtitleStyle)
        }
        val subtitleTextStyle = cachedSubtitleStyle as TextStyle

        // The target size depends on isExpanded, isLoading and the primary size. At 240 it is 240
        // while loading, 120 when expanded and 84 otherwise.
        val targetSizeChanged = ((dirty1 and 0x380) == 256) or composer.changed(primaryCoverSize) or ((dirty1 and 0x1c00) == 2048)
        val cachedTargetSize = composer.rememberedValue()
        val targetCoverSize = ((if (targetSizeChanged || cachedTargetSize === empty) Dp(if (isLoading) primaryCoverSize else (if (isExpanded) 0.5f else 0.35f) * primaryCoverSize).also { composer.updateRememberedValue(it) } else cachedTargetSize) as Dp).value
        // The artwork size animates to the target over 300 ms. The label names the animation for
        // tooling.
        val animateSize: @Composable () -> State<Dp> = { animateDpAsState(targetCoverSize.dp, tween(300), "albumCoverSizeDp") }
        val animatedCoverSize = (animateSize as (Composer, Int) -> State<Dp>).invoke(composer, 0)

        val largeSizeChanged = composer.changed(primaryCoverSize)
        val cachedLargeSize = composer.rememberedValue()
        // At a primary size of 240 the large size is 144 and the small size below is 96. Both go
        // to the title overlay.
        val largeCoverSize = ((if (largeSizeChanged || cachedLargeSize === empty) Dp(0.6f * primaryCoverSize).also { composer.updateRememberedValue(it) } else cachedLargeSize) as Dp).value

        val smallSizeChanged = composer.changed(primaryCoverSize)
        val cachedSmallSize = composer.rememberedValue()
        val smallCoverSize = ((if (smallSizeChanged || cachedSmallSize === empty) Dp(0.4f * primaryCoverSize).also { composer.updateRememberedValue(it) } else cachedSmallSize) as Dp).value

        val currentCoverSize = animatedCoverSize.value.value
        val primarySizeChangedAgain = composer.changed(primaryCoverSize)
        // The current animated size is a key, so during a size animation this buffer is recomputed
        // on each recomposition.
        val bufferChanged = composer.changed(currentCoverSize) or primarySizeChangedAgain or ((dirty and 0x1c00) == 2048)
        var cachedBuffer = composer.rememberedValue()
        if (bufferChanged || cachedBuffer === empty) {
            val quarterGap: Float
            val coverDp: Float
            if (progressDiameter != null) {
                // Example: a ring diameter of 280 with the art at 84 gives a quarter gap of 49 and
                // a buffer of 42 + 49 = 91. Without a diameter and at a primary size of 240, the
                // gap is 39 and the buffer is 81.
                quarterGap = (progressDiameter.value - animatedCoverSize.value.value) / 4
                coverDp = animatedCoverSize.value.value
            } else {
                quarterGap = (primaryCoverSize - animatedCoverSize.value.value) / 4
                coverDp = animatedCoverSize.value.value
            }
            cachedBuffer = Dp(coverDp / 2 + quarterGap).also { composer.updateRememberedValue(it) }
        }
        val layoutBuffer = (cachedBuffer as Dp).value

        val spacingChanged = composer.changed(primaryCoverSize)
        val cachedSpacing = composer.rememberedValue()
        // Spacing uses the same 0.06 factor as the subtitle font, so at 240 it is 14.4 dp
        // converted to sp.
        val textVerticalSpacing = (if (spacingChanged || cachedSpacing === empty) with(density) { (primaryCoverSize * 0.06f).dp.toSp() }.also { composer.updateRememberedValue(it) } else cachedSpacing) as TextUnit

        // Sheet visibility starts hidden and lives as long as this slot. Only the dismiss and
        // art-click lambdas below change it.
        var cachedVisible = composer.rememberedValue()
        if (cachedVisible === empty) {
            cachedVisible = mutableStateOf(false)
            composer.updateRememberedValue(cachedVisible)
        }
        val isVisible = cachedVisible as MutableState<Boolean>

        var cachedEdgeMask = composer.rememberedValue()
        if (cachedEdgeMask === empty) {
            // Black only in the outer 5 % at each side, transparent across the middle.
            val maskBrush = Brush.horizontalGradient(
                0.0f to Color.Black,
                0.05f to Color.Transparent,
                0.95f to Color.Transparent,
                1.0f to Color.Black
            )
            cachedEdgeMask = BrushMask(maskBrush)
            composer.updateRememberedValue(cachedEdgeMask)
        }
        val edgeMask = cachedEdgeMask as BrushMask

        val dialogVisible = isVisible.value
        var onDismiss = composer.rememberedValue()
        // The callback is remembered once. It closes over the same isVisible holder, which is
        // itself remembered once, so reusing it stays in step.
        if (onDismiss === empty) {
            onDismiss = { isVisible.value = false }
            composer.updateRememberedValue(onDismiss)
        }
        // The sheet is composed before the cover box and shows placeholderContent while isVisible
        // is true.
        AppDialog(
            dialogVisible,
            onDismiss as () -> Unit,
            false,
            Alignment.TopEnd,
            false,
            RectangleShape,
            false,
            false,
            ModalBottomSheetProperties(),
            0L,
            null,
            placeholderContent,
            composer,
            432,
            48,
            2040
        )

        // Box layout node
        val boxModifier = modifier.size(coverSize.dp)
        // Centered alignment stacks the background, ring, art and details on one midpoint inside a
        // box of coverSize.
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val compositeKeyHash = composer.compoundKeyHash.hashCode()
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materialize(boxModifier)
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)

        val baseModifier = Modifier
        // While loading, the background and ring are left out. The other startReplaceGroup key keeps
        // the group structure balanced with the endReplaceGroup call below.
        if (!isLoading) {
            composer.startReplaceGroup(727508975)
            // Shifting by 9 moves the gradientColors slot (bits 13 to 15) into
            // GradientBackground's slot 1 (bits 4 to 6). Its modifier slot stays 0, so that
            // modifier is compared there.
            GradientBackground(
                baseModifier.size(coverSize.dp),
                gradientColors,
                composer,
                (dirty shr 9) and 0x70
            )
            // The ring uses onBackground at 30 % alpha, passed as the packed color bits.
            val ringColor = composer.consume(LocalColorScheme).onBackground.copy(alpha = 0.3f).value.toLong()
            val ringFlags = dirty shr 15
            // Shifting by 15 moves durationMs and positionMs into ProgressRing's slots 0 and 1.
            // 0x6000 fills its slot 4. progressIncreases shifts from slot 6 of dirty1 to slot 7.
            // The ring starts at 0 degrees when progress increases and at 180 degrees when it does
            // not.
            ProgressRing(
                durationMs,
                positionMs,
                primaryCoverSize,
                ringColor,
                0,
                if (progressIncreases) 0.0f else 180.0f,
                progressIncreases,
                composer,
                (ringFlags and 0x70) or ((ringFlags and 0xe) or 0x6000) or (0x1c00000 and (dirty1 shl 3))
            )
        } else {
            composer.startReplaceGroup(721950458)
        }
        composer.endReplaceGroup()

        // The art follows the animated size, not the primary size, so it grows and shrinks with
        // isExpanded and isLoading.
        val artModifier = baseModifier.size(animatedCoverSize.value)
        var onArtClick = composer.rememberedValue()
        // Remembered once; a tap on the art opens the sheet.
        if (onArtClick === empty) {
            onArtClick = { isVisible.value = true }
            composer.updateRememberedValue(onArtClick)
        }
        val art: @Composable () -> Unit = { AlbumArt(artModifier, bitmap, onArtClick as () -> Unit) }
        (art as (Composer, Int) -> Unit).invoke(composer, 0)

        if (!isLoading) {
            composer.startReplaceGroup(728478872)
            // The title overlay receives the large and small sizes, the edge mask, the two styles
            // and colors, and null title or subtitle replaced by empty strings.
            val trackInfo = AnimatedSlideVisibility(
                largeCoverSize,
                edgeMask,
                title.orEmpty(),
                subtitle.orEmpty(),
                titleTextStyle,
                subtitleTextStyle,
                titleColor,
                subtitleColor,
                smallCoverSize
            )
            // The time overlay receives layout direction, sweep direction, the buffer distance,
            // spacing, playback times and font weight.
            val progressInfo = AnimatedOffsetVisibility(
                isRtl,
                progressIncreases,
                layoutBuffer,
                textVerticalSpacing,
                durationMs,
                positionMs,
                fontWeight
            )
            // Both overlays fade in and out together. They stay hidden while the cover is expanded
            // or hideDetails is set.
            val details: @Composable () -> Unit = {
                AnimatedVisibility(!isExpanded && !hideDetails, enter = fadeIn(), exit = fadeOut(), content = trackInfo as @Composable AnimatedVisibilityScope.() -> Unit)
                AnimatedVisibility(!isExpanded && !hideDetails, enter = fadeIn(), exit = fadeOut(), content = progressInfo as @Composable AnimatedVisibilityScope.() -> Unit)
            }
            (details as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
            composer.startReplaceGroup(721950458)
        }
        composer.endReplaceGroup()
        // Closes the cover box node. The groups inside it must already be balanced.
        composer.endNode()
    } else {
        composer.skipToGroupEnd()
    }
    // Re-invokes AlbumCover with the same arguments and both original flag words.
    composer.endRestartGroup()?.updateScope(ImageTextLambda(
            modifier,
            coverSize,
            albumCoverScale,
            progressDiameter,
            gradientColors,
            durationMs,
            positionMs,
            bitmap,
            title,
            subtitle,
            titleColor,
            subtitleColor,
            isExpanded,
            isLoading,
            hideDetails,
            fontWeight,
            progressIncreases,
            changed,
            changed1
        ) as (Composer, Int) -> Unit
    )
}

/**
 * Wrapper that resolves defaults and the view model, then feeds AlbumCover from the collected UI
 * state. Bits 4 to 0x80 of defaults mark which of scale through progressIncreases were omitted.
 */
@JvmName("AlbumCoverStateful")
fun AlbumCoverStateful(
    modifier: Modifier?,
    albumCoverSize: Float,
    albumCoverScale: Float,
    diskProgressSize: Dp?,
    coverExpanded: Boolean,
    isLoading: Boolean,
    fontWeight: FontWeight?,
    progressIncreases: Boolean,
    mediaViewModel: LegacyMediaViewModel?,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    // Local copies let omitted parameters be replaced. The restart lambda then receives the
    // resolved values.
    var scale = albumCoverScale
    var progressSize = diskProgressSize
    var expanded = coverExpanded
    var loading = isLoading
    var weight = fontWeight
    var increases = progressIncreases
    composer.startRestartGroup(1172216518)
    // The modifier slot is set to 6 without a comparison. albumCoverSize is always compared.
    val baseDirty = changed or 6 or (if (composer.changed(albumCoverSize)) 32 else 16)
    val scaleDefault = defaults and 4
    var dirty = if (scaleDefault != 0) {
        baseDirty or 0x180
    } else {
        baseDirty or (if (composer.changed(scale)) 256 else 128)
    }
    val progressSizeDefault = defaults and 8
    dirty = if (progressSizeDefault != 0) {
        dirty or 0xc00
    } else {
        dirty or (if (composer.changed(progressSize)) 2048 else 1024)
    }
    val expandedDefault = defaults and 0x10
    dirty = if (expandedDefault != 0) {
        dirty or 0x6000
    } else {
        dirty or (if (composer.changed(expanded)) 16384 else 8192)
    }
    val loadingDefault = defaults and 0x20
    if (loadingDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.changed(loading)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        // fontWeight is compared only when it was supplied. An omitted weight is reported as same.
        dirty = dirty or (if ((defaults and 0x40) == 0 && composer.changed(weight)) 1048576 else 524288)
    }
    val increasesDefault = defaults and 0x80
    dirty = if (increasesDefault != 0) {
        dirty or 0xc00000
    } else {
        dirty or (if (composer.changed(increases)) 8388608 else 4194304)
    }
    // Bit 25 marks the view model slot as same without comparing it.
    var allDirty = dirty or 0x2000000
    // The same skip test as the other functions, across nine slots. 38347922 means every slot
    // reports same and bit 0 is clear.
    val shouldCompose = (0x2492493 and allDirty) != 38347922
    var resolvedModifier: Modifier?
    var resolvedViewModel: LegacyMediaViewModel?
    if (composer.shouldExecute(shouldCompose, allDirty and 1)) {
        composer.startDefaults()
        val effectiveDirty: Int
        // When restarting with valid defaults, the defaults group is skipped and the incoming
        // modifier and view model are kept. Slot 8 is cleared from the flags, and so is slot 6
        // when the weight was defaulted.
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            resolvedModifier = modifier
            effectiveDirty = (if ((defaults and 0x40) != 0) allDirty and 0x380000.inv() else allDirty) and 0xf1ffffff.toInt()
            resolvedViewModel = mediaViewModel
        } else {
            if (scaleDefault != 0) {
                // Defaults are scale 1, no progress size, collapsed, not loading, normal weight,
                // and increasing progress.
                scale = 1.0f
            }
            if (progressSizeDefault != 0) {
                progressSize = null
            }
            if (expandedDefault != 0) {
                expanded = false
            }
            if (loadingDefault != 0) {
                loading = false
            }
            if ((defaults and 0x40) != 0) {
                weight = FontWeight.Normal
                allDirty = allDirty and 0x380000.inv()
            }
            if (increasesDefault != 0) {
                increases = true
            }
            // The view model of the nearest ViewModelStoreOwner, made by Hilt.
            val model: @Composable () -> LegacyMediaViewModel = { hiltViewModel<LegacyMediaViewModel>() }
            // Called only on this branch, so a restart with valid defaults keeps the view model it
            // already holds.
            val viewModel = (model as (Composer, Int) -> LegacyMediaViewModel).invoke(composer, 0)
            resolvedViewModel = viewModel as LegacyMediaViewModel
            // This branch passes a plain Modifier to AlbumCover.
            resolvedModifier = Modifier
            effectiveDirty = allDirty and 0xf1ffffff.toInt()
        }
        composer.endDefaults()
        // collectAsState subscribes to the StateFlow and recomposes this scope when it emits.
        val stateFlow = resolvedViewModel!!.state.uiState
        val collect: @Composable () -> State<MediaState> = { stateFlow.collectAsState() }
        val uiState = (collect as (Composer, Int) -> State<MediaState>).invoke(composer, 0)

        // A palette of three ints yields three Colors in the same order. An empty palette yields
        // an empty list, which GradientBackground turns into its gray fallback.
        val paletteChanged = composer.changed(uiState.value.paletteColors)
        var cachedColors = composer.rememberedValue()
        val empty: Any? = Composer.Empty
        // The color list is rebuilt only when paletteColors compares unequal. Each int becomes a
        // color.
        if (paletteChanged || cachedColors === empty) {
            val paletteInts = uiState.value.paletteColors
            val colors = ArrayList<Color>(paletteInts.size)
            cachedColors = colors
            for (number in paletteInts) {
                colors.add(Color(number))
            }
            composer.updateRememberedValue(cachedColors)
        }
        val gradientColors = cachedColors as List<*>

        var cachedInitialized = composer.rememberedValue()
        if (cachedInitialized === empty) {
            cachedInitialized = mutableStateOf(false)
            composer.updateRememberedValue(cachedInitialized)
        }
        val isInitialized = cachedInitialized as MutableState<Boolean>
        // Ask the view model to load once per composition lifetime
        if (!isInitialized.value) {
            isInitialized.value = true
            // The flag is set before the call, so a recomposition triggered by the call does not
            // start the listener again.
            resolvedViewModel.startSessionListenerIfPermitted()
        }

        val durationMs = uiState.value.trackDuration
        val positionMs = uiState.value.playbackPosition
        // With no bitmap in the UI state, the view model's default artwork is shown instead.
        val artwork = uiState.value.albumArtBitmap ?: resolvedViewModel.state.defaultAlbumArt.value
        val title = uiState.value.trackTitle
        val subtitle = uiState.value.artist
        val colorSchemeLocal = LocalColorScheme
        // Colors are read from the current color scheme on each run of the body, so theme changes
        // reach the text.
        val titleColor = composer.consume(colorSchemeLocal).onBackground.value.toLong()
        val subtitleColor = composer.consume(colorSchemeLocal).onSurfaceVariant.value.toLong()
        // Title, artist and time hide while no session is followed.
        val hideDetails = uiState.value.noSession
        // Slots 0 to 3 map one to one onto AlbumCover. The shifts move expanded and loading into
        // dirty1 slots 2 and 3, and weight and increases into slots 5 and 6. All other AlbumCover
        // slots stay 0, so they are compared.
        val shiftedDirty = effectiveDirty shr 3
        AlbumCover(
            resolvedModifier!!,
            albumCoverSize,
            scale,
            progressSize,
            gradientColors,
            durationMs,
            positionMs,
            artwork,
            title,
            subtitle,
            titleColor,
            subtitleColor,
            expanded,
            loading,
            hideDetails,
            weight,
            increases,
            composer,
            effectiveDirty and 0x1ffe,
            (shiftedDirty and 0x380000) or (((effectiveDirty shr 6) and 0x1f80) or (shiftedDirty and 0x70000))
        )
    } else {
        // Skipping keeps the passed modifier and view model for the restart lambda.
        composer.skipToGroupEnd()
        resolvedModifier = modifier
        resolvedViewModel = mediaViewModel
    }
    // The original changed and defaults travel with the restart, together with the possibly
    // defaulted locals.
    composer.endRestartGroup()?.updateScope(TextLambda(
            resolvedModifier,
            albumCoverSize,
            scale,
            progressSize,
            expanded,
            loading,
            weight,
            increases,
            resolvedViewModel,
            changed,
            defaults
        ) as (Composer, Int) -> Unit
    )
}

/**
 * Shows the time still left as "-" followed by formatDuration of the difference, in onBackground.
 */
@JvmName("RemainingTimeLabel")
fun RemainingTimeLabel(
    modifier: Modifier,
    fontSize: TextUnit,
    durationMs: Long,
    positionMs: Long,
    fontWeight: FontWeight?,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-986202520)
    // All five parameters are compared on every call, whatever the caller's bits say.
    val dirty = changed or (if (composer.changed(modifier)) 4 else 2) or (if (composer.changed(fontSize)) 32 else 16) or
        (if (composer.changed(durationMs)) 256 else 128) or (if (composer.changed(positionMs)) 2048 else 1024) or
        (if (composer.changed(fontWeight)) 16384 else 8192)
    // 0x2493 keeps bit 0 and the "same" bit of slots 0 to 4. The value 9362 means none changed and
    // nothing is forced.
    if (composer.shouldExecute((dirty and 0x2493) != 9362, dirty and 1)) {
        composer.startDefaults()
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
        }
        composer.endDefaults()
        // Example: duration 200000 ms at position 50000 ms formats 150000 ms.
        val dynamicLabel = "-" + formatDuration(durationMs - positionMs)
        val paletteColor = composer.consume(LocalColorScheme).onBackground
                val text: @Composable () -> Unit = { Text(dynamicLabel, modifier, paletteColor, fontSize = fontSize, fontWeight = fontWeight) }
        (text as (Composer, Int) -> Unit).invoke(composer, 0)
    } else {
        composer.skipToGroupEnd()
    }
    // fontSize is passed as its packed value for the restart lambda to rebuild.
    composer.endRestartGroup()?.updateScope(SimpleLambda(modifier, fontSize.packedValue, durationMs, positionMs, fontWeight, changed) as (Composer, Int) -> Unit)
}
