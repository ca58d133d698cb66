/*
 * Holds several unrelated callbacks behind one three-argument function, chosen by `caseIndex`.
 * Each branch casts the constructor's `value` and `extra` and the call's three arguments to the
 * types that branch needs. Branches 0, 3 and 4 are composable bodies that run only when the
 * composer asks for content, and otherwise skip. Branch 1 resolves a font and attaches a typeface
 * span to part of a `Spannable`. Branch 2 draws either clickable album art or a clickable
 * placeholder box. The final branch handles a drag step: it starts a collector once, feeds a
 * velocity tracker, and pushes offsets into the drag node's channel. Every branch returns `Unit`.
 */
package app.chart

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Spannable
import animation.DispatchLambda
import app.flow.SettingsViewModel
import app.gesture.DragDelta
import app.gesture.DragNode
import app.flow3.StateCollector
import app.ui5.ComposeHelpers
import app.historydetail.TrackInfoData
import app.ui3.BoxMeasurePolicies
import app.ui3.ColorSchemeHolder
import app.layout.InsetsHolders
import app.layout.InsetsModifiers
import app.ui3.SidedInsets
import app.maps.support.MapSupport
import app.playback.ui.appPicker
import app.scheduling.CoroutineRunner
import app.state.AnimatedFloatState
import app.state.ComposeEmpty
import app.state.Composer
import app.state.Coroutines
import app.state.MutableStateHolder
import app.tracker.ui.AppUtils
import font.FontResolver
import font.FontWeightSpec
import font.ResolvedTypeface
import functions.NullaryFunction
import functions.TernaryFunction
import functions.UnaryFunction
import geometry.PointOffset
import graphics.BitmapImage
import graphics.PaintProvider
import input.IndexedLambda
import input.PointerChange
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import material.ContentScope
import material.IconView
import modifiers.AlignmentCompanion
import modifiers.ModifierApplier
import modifiers.ModifierChain
import modifiers.ModifierCompanion
import node.ComposeNodeMethods
import panel.SettingsPanel
import paragraph.ParagraphState
import paragraph.SpanResolver
import spans.CustomTypefaceSpan
import text.TextStyleSpan
import typeface.WorkRequestBuilder
import ui.shape.RoundedShapes
import util.ComposeUtils
import velocity.MotionTracker
import widgets.Widgets

/**
 * `value` and `extra` are captured at construction, and their types differ per branch. For
 * example, they are a `JourneySummary` and a `TrackInfoData` in branch 0, and a `DragNode` and a
 * `MotionTracker` in the last branch.
 */
class JourneyRenderer(
    val caseIndex: Int,
    val value: Any?,
    val extra: Any?
) : TernaryFunction {
    /**
     * `caseIndex` is fixed per instance, so a given instance always takes the same branch. The
     * arguments must match that branch's casts, or a `ClassCastException` is thrown.
     */
    override fun apply(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Remembered slots are compared to this sentinel by identity, which tells "nothing stored
        // yet" apart from a stored value.
        val emptyValue = ComposeEmpty.sentinel
        val modifier = ModifierCompanion.instance
        when (caseIndex) {
            0 -> {
                val summary = value as JourneySummary
                val trackStats = extra as TrackInfoData
                val pagerItem = p1 as ContentScope
                val composer = p2 as Composer
                val paramInt = p3 as Int
                // The second argument is true unless bits 1 and 16 of `paramInt` together equal
                // exactly 16. For example, `paramInt` 16 gives 16 & 17 = 16, so false, while 17
                // gives 17, so true.
                if (composer.shouldCompose(paramInt and 1, paramInt and 17 != 16 || 0 != 0)) {
                    Widgets.journeySummaryItem(androidx.compose.foundation.layout.d_2.c, summary, trackStats, null, composer, 6)
                } else {
                    // When composition is not needed, skipping leaves the previously emitted
                    // content in place.
                    composer.skipContent()
                }
                return Unit
            }
            1 -> {
                val spannable = value as Spannable
                val spanResolver = extra as SpanResolver
                val spanStyle = p1 as TextStyleSpan
                val start = p2 as Int
                val end = p3 as Int
                val fontFamily = spanStyle.fontFamily
                // Missing style fields fall back before resolution: weight to
                // `FontWeightSpec.defaultWeight`, style to 0, and synthesis to 65535.
                val fontWeight = spanStyle.fontWeight ?: FontWeightSpec.defaultWeight
                val styleIdx = spanStyle.fontStyle?.value ?: 0
                val synthesisIdx = spanStyle.fontSynthesis?.value ?: 65535

                val paragraphState = spanResolver.intrinsics as ParagraphState
                // The resolver is taken from the paragraph state's `fontResolver` field. Its
                // result is either an already resolved typeface or something still pending.
                val fontResult = (paragraphState.fontResolver as FontResolver).resolve(fontFamily, fontWeight, styleIdx, synthesisIdx)

                val typeface = if (fontResult is ResolvedTypeface) {
                    fontResult.value as Typeface
                } else {
                    // Not resolved yet: track the pending result and use its current typeface
                    val wrapperFont = WorkRequestBuilder(fontResult, paragraphState.typefaceTracker)
                    // The new wrapper is built from the pending result and the previous tracker,
                    // then replaces it. Each unresolved font therefore keeps a link to the ones
                    // recorded before it.
                    paragraphState.typefaceTracker = wrapperFont
                    wrapperFont.current as Typeface
                }

                val span = CustomTypefaceSpan(typeface, 1)
                // The span covers `start` to `end` on the caller's `Spannable`, which is changed
                // in place.
                spannable.setSpan(span, start, end, 33)
            }
            2 -> {
                val chainModifier = value as ModifierChain
                val onClick = extra as NullaryFunction
                val bitmap = p1 as Bitmap?
                val composer = p2 as Composer
                p3 as Int
                // A null bitmap selects the placeholder path. Each path opens a group with its own
                // key, so the composer can tell the two layouts apart when the bitmap changes.
                if (bitmap != null) {
                    composer.startGroup(-1830110430)
                    val bitmapImage = BitmapImage(bitmap)
                    val roundedModifier = android.support.v4.media.session.b_2.l(chainModifier, RoundedShapes.roundedPercent(8))
                    val clickChanged = composer.changed(onClick)
                    var clickLambda = composer.rememberedValue()
                    // The click lambda is rebuilt only when `onClick` changed or nothing has been
                    // remembered yet. Otherwise the stored instance is reused across
                    // recompositions.
                    if (clickChanged || clickLambda === emptyValue) {
                        clickLambda = CaseLambda(6, onClick)
                        composer.updateRememberedValue(clickLambda)
                    }
                    val modifierClickable = androidx.compose.foundation.a_2.f(roundedModifier, false, null, clickLambda as NullaryFunction, 15)
                    AppUtils.LabeledIcon(bitmapImage, "Album Art", modifierClickable, composer, 24624, 232)
                    composer.endGroup(false)
                } else {
                    composer.startGroup(-1829639633)
                    // The placeholder background is the base background color at 0.3 alpha,
                    // clipped to 8-unit rounded corners to match the album-art shape.
                    val surfaceColor = PaintProvider.withAlpha(PaintProvider.backgroundBase, 0.3F)
                    val cornerRadius = RoundedShapes.roundedCorners(8f)
                    val backgroundModifier = androidx.compose.foundation.a_2.b(chainModifier, surfaceColor, cornerRadius)
                    val combinedModifier = android.support.v4.media.session.b_2.l(backgroundModifier, RoundedShapes.roundedCorners(8f))
                    val clickChanged = composer.changed(onClick)
                    var clickLambda = composer.rememberedValue()
                    if (clickChanged || clickLambda === emptyValue) {
                        clickLambda = CaseLambda(7, onClick)
                        composer.updateRememberedValue(clickLambda)
                    }
                    val clickableModifier = androidx.compose.foundation.a_2.f(combinedModifier, false, null, clickLambda as NullaryFunction, 15)

                    // The box node is emitted by hand. After `startNode`, a node is created while
                    // inserting and reused otherwise. Then the measure policy, composition locals,
                    // compound key and modifier are applied, in that order.
                    val boxAlignment = BoxMeasurePolicies.boxPolicy(AlignmentCompanion.defaultAlignment, false)
                    val identityHash = composer.compoundKey.hashCode()
                    val currentCompositionLocalMap = composer.currentLocals()
                    val mergedModifier = ModifierApplier.materialize(composer, clickableModifier)

                    val applierFactory = ComposeNodeMethods.factory
                    composer.startNode()
                    if (composer.inserting) composer.createNode(applierFactory) else composer.useNode()

                    Coroutines.update(composer, boxAlignment, ComposeNodeMethods.setMeasurePolicy)
                    Coroutines.update(composer, currentCompositionLocalMap, ComposeNodeMethods.setLocals)
                    val setCompoundKey = ComposeNodeMethods.setCompoundKey
                    // The compound key is written only when inserting or when the remembered value
                    // differs from the current hash, so an unchanged key costs no update.
                    if (composer.inserting || composer.rememberedValue() != identityHash) {
                        ComposeUtils.applyCompoundKey(identityHash, composer, identityHash, setCompoundKey)
                    }
                    Coroutines.update(composer, mergedModifier, ComposeNodeMethods.setModifier)

                    // The music-note drawable is drawn at size 64 with the standard icon tint, as
                    // the content inside the box.
                    val placeholderPainter = Widgets.drawablePainter(R.drawable.ic_music_note_24px, 0, composer)
                    val sizeModifier = androidx.compose.foundation.layout.d_2.m(modifier, 64)
                    val iconTint = PaintProvider.iconTint
                    IconView.draw(placeholderPainter, "Placeholder", sizeModifier, iconTint, composer, 3504, 0)
                    // Two `endGroup` calls close this path. The one passed true follows the node
                    // content, and the one passed false matches `startGroup(-1829639633)`.
                    composer.endGroup(true)
                    composer.endGroup(false)
                }
            }
            3 -> {
                val context = value as Context
                val playState = extra as MutableStateHolder
                val pagerItem = p1 as ContentScope
                val composer = p2 as Composer
                val paramInt = p3 as Int

                // Same gate as branch 0, without the extra constant term. When it is false, the
                // branch skips instead.
                if (composer.shouldCompose(paramInt and 1, paramInt and 17 != 16)) {
                    val fillWidthModifier = androidx.compose.foundation.layout.d_2.f(modifier, 1.0F)
                    val viewMap = ColorSchemeHolder.viewMap
                    val insetsModifier = InsetsModifiers.insetsPadding(fillWidthModifier, InsetsHolders.current(composer).systemInsets)

                    // Horizontal padding of 8 is applied after the system-insets padding, and the
                    // bar-inset padding is added on top of both.
                    val paddingH = androidx.compose.foundation.layout.a_2.q(insetsModifier, 8f, 0.0F, 8f, 0.0F, 10)
                    val sidedPadding = SidedInsets(InsetsHolders.current(composer).barInsets, 32)
                    val centeredModifier = androidx.compose.foundation.layout.a_2.l(paddingH, InsetsModifiers.toPaddingValues(sidedPadding, composer))

                    val boxAlignment = BoxMeasurePolicies.boxPolicy(AlignmentCompanion.defaultAlignment, false)
                    val identityHash = composer.compoundKey.hashCode()
                    val currentCompositionLocalMap = composer.currentLocals()
                    val mergedModifier = ModifierApplier.materialize(composer, centeredModifier)

                    val applierFactory = ComposeNodeMethods.factory
                    composer.startNode()
                    if (composer.inserting) composer.createNode(applierFactory) else composer.useNode()

                    Coroutines.update(composer, boxAlignment, ComposeNodeMethods.setMeasurePolicy)
                    Coroutines.update(composer, currentCompositionLocalMap, ComposeNodeMethods.setLocals)
                    val setCompoundKey = ComposeNodeMethods.setCompoundKey
                    if (composer.inserting || composer.rememberedValue() != identityHash) {
                        ComposeUtils.applyCompoundKey(identityHash, composer, identityHash, setCompoundKey)
                    }
                    Coroutines.update(composer, mergedModifier, ComposeNodeMethods.setModifier)

                    // The lambda is rebuilt only when the `context` instance changes or nothing is
                    // stored yet. It captures both `context` and `playState`.
                    val contextChanged = composer.changedInstance(context)
                    var onPlayClickLambda = composer.rememberedValue()
                    if (contextChanged || onPlayClickLambda === emptyValue) {
                        onPlayClickLambda = DispatchLambda(21, context, playState)
                        composer.updateRememberedValue(onPlayClickLambda)
                    }

                    // The app picker receives the remembered lambda as its one-argument callback.
                    // The picker is placed inside the box node opened above, which
                    // `endGroup(true)` then closes.
                    appPicker(context, onPlayClickLambda as UnaryFunction, composer, 0)
                    composer.endGroup(true)
                } else {
                    composer.skipContent()
                }
            }
            4 -> {
                val settingsViewModel = value as SettingsViewModel
                val colorState = extra as AnimatedFloatState
                val pagerItem = p1 as ContentScope
                val composer = p2 as Composer
                val paramInt = p3 as Int

                if (composer.shouldCompose(paramInt and 1, paramInt and 17 != 16)) {
                    val fillWidthModifier = androidx.compose.foundation.layout.d_2.f(modifier, 1.0F)
                    val viewMap = ColorSchemeHolder.viewMap
                    val sidedPadding = SidedInsets(InsetsHolders.current(composer).barInsets, 32)
                    // Only bar-inset padding is used here, with no system-insets padding and no
                    // horizontal padding, unlike branch 3.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.l(fillWidthModifier, InsetsModifiers.toPaddingValues(sidedPadding, composer))

                    val boxAlignment = BoxMeasurePolicies.boxPolicy(AlignmentCompanion.defaultAlignment, false)
                    val identityHash = composer.compoundKey.hashCode()
                    val currentCompositionLocalMap = composer.currentLocals()
                    val mergedModifier = ModifierApplier.materialize(composer, paddedModifier)

                    val applierFactory = ComposeNodeMethods.factory
                    composer.startNode()
                    if (composer.inserting) composer.createNode(applierFactory) else composer.useNode()

                    Coroutines.update(composer, boxAlignment, ComposeNodeMethods.setMeasurePolicy)
                    Coroutines.update(composer, currentCompositionLocalMap, ComposeNodeMethods.setLocals)
                    val setCompoundKey = ComposeNodeMethods.setCompoundKey
                    if (composer.inserting || composer.rememberedValue() != identityHash) {
                        ComposeUtils.applyCompoundKey(identityHash, composer, identityHash, setCompoundKey)
                    }
                    Coroutines.update(composer, mergedModifier, ComposeNodeMethods.setModifier)

                    // The settings callback is recreated only when the view model instance changes
                    // or the slot is still empty.
                    val settingsChanged = composer.changedInstance(settingsViewModel)
                    var onSettingsInteractionLambda = composer.rememberedValue()
                    if (settingsChanged || onSettingsInteractionLambda === emptyValue) {
                        onSettingsInteractionLambda = IndexedLambda(settingsViewModel, 5)
                        composer.updateRememberedValue(onSettingsInteractionLambda)
                    }

                    // The animated state's current value is read as a `PaintProvider`. Its raw
                    // `value` is remembered through `MapSupport` before being passed to the
                    // settings panel.
                    val colorValue = (colorState.getValue() as PaintProvider).value
                    val rememberedColor = MapSupport.rememberStateHolder(colorValue, composer)

                    SettingsPanel.content(onSettingsInteractionLambda as UnaryFunction, null, rememberedColor, null, null, composer, 0)
                    composer.endGroup(true)
                } else {
                    composer.skipContent()
                }
            }
            else -> {
                val dragNode = value as DragNode
                val velocityTracker = extra as MotionTracker
                val currentEvent = p1 as PointerChange
                val previousEvent = p2 as PointerChange
                val pan = p3 as PointOffset

                // The timestamp is reset on every call, including calls where the drag is not
                // accepted.
                dragNode.lastTimestamp = 0L
                // Nothing else happens unless the node's `canStart` predicate accepts the current
                // pointer change.
                if (dragNode.canStart.invoke(currentEvent) as Boolean) {
                    if (!dragNode.started) {
                        // The event channel is created lazily, only when the first accepted drag
                        // finds none. It is reused afterwards.
                        if (dragNode.events == null) {
                            dragNode.events = ComposeHelpers.createChannel(Int.MAX_VALUE, 6, null)
                        }
                        // `started` is set before the collector launches, so later accepted events
                        // in the same drag do not launch a second collector.
                        dragNode.started = true
                        CoroutineRunner.launch(dragNode.nodeScope(), null, null, StateCollector(dragNode, null), 3)
                    }
                    // The velocity tracker is fed for every accepted event, not just the first.
                    MapSupport.updateVelocityTracker(velocityTracker, currentEvent, 0L)
                    // The offset combines the previous event's position with the packed pan value.
                    // It is wrapped as a `DragDelta` and offered to the channel.
                    val offset = PointOffset.combine(previousEvent.position, pan.packed)
                    val channel = dragNode.events
                    // If the channel is null, the delta is dropped and no error is raised.
                    if (channel != null) {
                        channel.offer(DragDelta(offset))
                    }
                }
            }
        }
        // Branch 0 returns early. Every other branch reaches this line, so callers always get
        // `Unit`.
        return Unit
    }
}
