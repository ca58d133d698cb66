/*
 * Provides three Compose UI entry points written directly against the Composer: an icon-and-label
 * row, a battery gauge fed by a view model, and a speedometer canvas. Each one opens a restart
 * group and builds a dirty mask recording which arguments changed. It then either runs its body or
 * skips to the group end, and finally registers a rerun lambda on the restart scope. Inside each
 * body, values are cached in remembered slots that are read and written strictly in call order. So
 * the sequence of rememberedValue, changed and composed calls must stay the same on every pass, or
 * a slot would be read back as the wrong type. Child composables are reached through the private
 * composed helper with the current composer.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.support

import android.content.Context
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.activity.AngleRange as SpeedRange
import app.activity.SpeedUnit
import app.broadcast.BatteryViewModel
import app.chart3.ChartCanvasDrawer as SpeedometerDrawer
import app.compose3.ProgressContent
import app.fonts.CustomFont as AppFont
import app.layout.params.EvSpeedometerLayoutParams as EvSpeedometerLayoutParameters
import app.layout.params.SpeedometerLayoutType as LayoutType
import app.layout.params.fadeGradientEnd
import app.layout.params.fadeGradientStart
import app.layout.params.primaryArc
import app.layout.params.secondaryArc
import app.layout.params.shadeGradientEnd
import app.layout.params.shadeGradientStart
import app.layout.params.sideMask

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/** Stores a value computed for a remembered slot and hands it back. */
private fun <T> stored(value: T, composer: Composer): T = value.also { composer.updateRememberedValue(it) }

/**
 * Holds no state of its own; every entry point lives on the companion and is exposed as a static
 * method through JvmStatic.
 */
abstract class AppHelpers {
    companion object{

        /** Draws an icon followed by a label in a centered row. */
        @JvmStatic
        fun ColoredIconWithLabel(
            modifier: Modifier?,
            iconRes: Int,
            label: String,
            iconSize: Float,
            textSize: Float,
            font: AppFont,
            iconTint: Long,
            textColor: Long,
            composer: Composer,
            changed: Int
        ){
            // Each parameter has a slot in the changed and dirty masks. A slot is compared only
            // when the caller left it zero. It then gets its higher bit when the value differs (32
            // for the icon) or its lower bit when it matches (16).
            val composer = composer.startRestartGroup(478495939)
            // The modifier slot is forced to 6, so the modifier is never compared and never by
            // itself makes the body run.
            var dirty = changed or 6
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(iconRes)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(label)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(iconSize)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changed(textSize)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                // The font is compared by its ordinal, so passing the same enum constant again
                // counts as unchanged.
                dirty = dirty or (if (composer.changed(font.ordinal)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(iconTint)) 1048576 else 524288)
            }
            if ((0xc00000 and changed) == 0) {
                dirty = dirty or 0x400000
            }
            val currentModifier: Modifier?
            var resolvedTextColor = textColor
            // The masked dirty value equals 4793490 only when every slot has its lower, unchanged
            // bit set and bit 0 is clear. Any changed slot, such as iconRes adding 32 instead of
            // 16, makes the test true; shouldExecute also receives bit 0.
            if (composer.shouldExecute((0x492493 and dirty) != 4793490, dirty and 1)) {
                composer.startDefaults()
                val companion = Modifier
                val labelDirty: Int
                // Values are kept as passed, both when the caller marks defaults as already applied
                // and on the first composition.
                if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                    // Skipping here passes over only the defaults group; the rest of the body
                    // still runs.
                    composer.skipToGroupEnd()
                    labelDirty = dirty and 0x1c00000.inv()
                    currentModifier = modifier
                } else {
                    // The text color is used as passed; a null modifier stands for Modifier
                    labelDirty = dirty and 0x1c00000.inv()
                    currentModifier = modifier ?: companion
                }
                composer.endDefaults()
                // Density converts textSize and iconSize from pixels below, and the context is
                // needed to load the font.
                val density = composed(composer) { LocalDensity.current }
                val context = composed(composer) { LocalContext.current }
                val textSizeChanged = (labelDirty and 0xe000) == 16384
                val rememberedFontSize = composer.rememberedValue()
                val empty = Composer.Empty
                // The font size slot is refreshed only when the textSize slot reads 16384
                // (changed) or is still empty. For example, textSize 48f at density 2 and font
                // scale 1 gives 24.sp.
                var fontSize = (if (textSizeChanged || rememberedFontSize === empty) stored(with(density) { textSize.toSp() }, composer) else rememberedFontSize) as TextUnit
                val iconSizeChanged = (labelDirty and 0x1c00) == 2048
                val rememberedIconSize = composer.rememberedValue()
                // Same pattern for the icon: 48f pixels at density 2 becomes 24.dp, recomputed
                // only when the iconSize slot reads 2048 or is empty.
                val iconSizeDp = (if (iconSizeChanged || rememberedIconSize === empty) stored(with(density) { iconSize.toDp() }, composer) else rememberedIconSize) as Dp
                val fontChanged = (0x70000 and labelDirty) == 131072
                var rememberedFontFamily = composer.rememberedValue()
                // The font is loaded only when its ordinal changed or on first composition; the
                // result may be null, hence the nullable cast.
                if (fontChanged || rememberedFontFamily === empty) {
                    rememberedFontFamily = font.load(context)
                    composer.updateRememberedValue(rememberedFontFamily)
                }
                val fontFamily = rememberedFontFamily as FontFamily?
                val styleChanged = composer.changed(fontSize) or composer.changed(fontFamily) or composer.changed(resolvedTextColor)
                var rememberedStyle = composer.rememberedValue()
                // Rebuilt when size, family or text color differ. The checks above are joined with
                // or rather than ||, so all three changed calls run each pass and keep their slots
                // aligned.
                if (styleChanged || rememberedStyle === empty) {
                    // The packed Long is reinterpreted bit for bit as the ULong value of a Compose
                    // Color; iconTint is read the same way below.
                    rememberedStyle = TextStyle(color = Color(resolvedTextColor.toULong()), fontSize = fontSize, fontFamily = fontFamily)
                    composer.updateRememberedValue(rememberedStyle)
                }
                val textStyle = rememberedStyle as TextStyle
                val centerVertically = Alignment.CenterVertically
                // The row node is the real Row (the node code it inlined is internal to Compose);
                // its content runs the code below with the current composer.
                composed(composer) { Row(currentModifier!!, Arrangement.Start, centerVertically) {
                // Inside the row content, the composer is taken fresh from currentComposer rather
                // than reused from the outer function.
                val composer = currentComposer
                val painter = composed(composer) { painterResource(iconRes) }
                val tint = ColorFilter.tint(Color(iconTint.toULong()))
                composed(composer) { Image(painter, "Icon", Modifier.size(iconSizeDp), colorFilter = tint) }
                // The text receives fontSize both directly and through the style; both hold the
                // same remembered value.
                composed(composer) { Text(label, fontSize = fontSize, style = textStyle) }
                } }
            } else {
                // When nothing changed, all remembered slots and child groups stay as they were,
                // and the modifier is kept as passed, possibly null.
                composer.skipToGroupEnd()
                currentModifier = modifier
            }
            // A non-null scope means something in the body can trigger recomposition. The rerun
            // handed to updateScope here is a ProgressContent carrying the resolved modifier, the
            // text color and the original changed flags.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                @Suppress("UNCHECKED_CAST")
                scope.updateScope(ProgressContent(currentModifier, iconRes, label, iconSize, textSize, font, iconTint, resolvedTextColor, changed) as (Composer, Int) -> Unit)
            }
        }

        /** Battery gauge fed by the battery view model, with an animated level. */
        @JvmStatic
        fun BatteryLevelGauge(
            modifier: Modifier?,
            evSpeedometerLayoutParameters: EvSpeedometerLayoutParameters,
            layoutType: LayoutType,
            batteryViewModel: BatteryViewModel?,
            composer: Composer,
            changed: Int
        ) {
            // The layout parameters and the layout type's ordinal are always compared. The
            // modifier slot (6) and view model slot (0x400) are marked unchanged without any
            // comparison.
            val composer = composer.startRestartGroup(531837825)
            val dirty = (changed or 6 or (if (composer.changed(evSpeedometerLayoutParameters)) 32 else 16)
                    or (if (composer.changed(layoutType.ordinal)) 256 else 128) or 0x400)
            val currentModifier: Modifier?
            val viewModel: BatteryViewModel?
            if (composer.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
                composer.startDefaults()
                val gaugeDirty: Int
                // There are three ways to get the view model: keep the passed one when the caller
                // marks defaults as applied, use a non-null passed one, or obtain one through
                // Hilt.
                if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                    composer.skipToGroupEnd()
                    viewModel = batteryViewModel
                    gaugeDirty = dirty and 0x1c00.inv()
                    currentModifier = modifier
                } else if (batteryViewModel != null) {
                    viewModel = batteryViewModel
                    gaugeDirty = dirty and 0x1c00.inv()
                    currentModifier = modifier ?: Modifier
                } else {
                    // The lookup sits in its own replace groups, keeping the slots it uses apart
                    // from the branches that receive a view model. This way, switching branches
                    // does not shift later remembered slots.
                    composer.startReplaceGroup(1890788296)
                    // Without a ViewModelStoreOwner there is nowhere to keep the view model, so
                    // composition fails with IllegalStateException.
                    val owner = composed(composer) { LocalViewModelStoreOwner.current }
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    composer.startReplaceGroup(1729797275)
                    // Hilt's factory, with the owner's creation extras (hiltViewModel).
                    val created = composed(composer) { hiltViewModel<BatteryViewModel>(owner) }
                    composer.endReplaceGroup()
                    composer.endReplaceGroup()
                    viewModel = created as BatteryViewModel
                    gaugeDirty = dirty and 0x1c00.inv()
                    currentModifier = modifier ?: Modifier
                }
                composer.endDefaults()
                // collectAsState with no initial value requires a StateFlow and starts from its
                // current value. Each new emission of level or charging state recomposes this
                // function.
                val levelState = composed(composer) { viewModel!!.batteryLevel.collectAsState() }
                val chargingState = composed(composer) { viewModel!!.isCharging.collectAsState() }
                // The shown level moves toward each new reading over a 1000 ms tween, so a jump
                // from 40 to 80 passes through intermediate values. The reading is converted from
                // any Number to Float.
                val animatedBatteryLevel = composed(composer) { animateFloatAsState(
                    (levelState.value as Number).toFloat(),
                    tween(1000),
                    label = "animatedBatteryLevel",
                ) }
                // The start and stop callbacks are each remembered and rebuilt only when the view
                // model instance changes. An unchanged view model therefore keeps the same
                // lambdas, and the effect below is not restarted.
                val firstChanged = composer.changedInstance(viewModel)
                var firstAction = composer.rememberedValue()
                val empty = Composer.Empty
                if (firstChanged || firstAction === empty) {
                    firstAction = { viewModel!!.startMonitoring() }
                    composer.updateRememberedValue(firstAction)
                }
                val onFirst = firstAction as () -> Unit
                val secondChanged = composer.changedInstance(viewModel)
                var secondAction = composer.rememberedValue()
                if (secondChanged || secondAction === empty) {
                    secondAction = { viewModel!!.stopMonitoring() }
                    composer.updateRememberedValue(secondAction)
                }
                // Monitoring runs while the gauge is shown.
                val onSecond = secondAction as () -> Unit
                // The effect is keyed on both lambdas. A new view model yields new lambdas, so the
                // old effect disposes first, calling stopMonitoring on the old view model it
                // captured, and then startMonitoring runs on the new one. Leaving composition also
                // calls stopMonitoring.
                composed(composer) { DisposableEffect(onFirst, onSecond) { onFirst(); onDispose { onSecond() } } }
                // The drawing is delegated to dashboardBatteryGauge, which receives the animated
                // level rather than the raw reading.
                composed(composer) { dashboardBatteryGauge(
                    currentModifier,
                    (animatedBatteryLevel.value as Number).toFloat(),
                    chargingState.value as Boolean,
                    layoutType,
                    evSpeedometerLayoutParameters,
                ) }
            } else {
                composer.skipToGroupEnd()
                currentModifier = modifier
                viewModel = batteryViewModel
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The rerun passes the view model that was resolved, so one obtained from Hilt is
                // reused. It also sets bit 0 of changed, so the defaults branch keeps the passed
                // values instead of resolving them again.
                scope.updateScope { c, _ -> BatteryLevelGauge(currentModifier, evSpeedometerLayoutParameters, layoutType, viewModel, c, changed or 1) }
            }
        }

        /** Draws the speedometer dial on a canvas that fills the available size. */
        @JvmStatic
        fun SpeedometerLayout(
            modifier: Modifier?,
            evSpeedometerLayoutParameters : EvSpeedometerLayoutParameters,
            speedUnit: SpeedUnit?,
            angleRange: SpeedRange?,
            layoutType: LayoutType,
            enabled: Boolean,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            // These gradient and arc values are read from the layout parameters on every call,
            // before the group starts and even when the body is later skipped.
            val shadeGradientEnd = evSpeedometerLayoutParameters.shadeGradientEnd
            val shadeGradientStart = evSpeedometerLayoutParameters.shadeGradientStart
            val fadeGradientEnd = evSpeedometerLayoutParameters.fadeGradientEnd
            val fadeGradientStart = evSpeedometerLayoutParameters.fadeGradientStart
            val secondaryArc = evSpeedometerLayoutParameters.secondaryArc
            val primaryArc = evSpeedometerLayoutParameters.primaryArc
            val composer = composer.startRestartGroup(-1565303717)
            // defaults carries one bit per parameter that should take its default value: 1 for the
            // modifier, 4 for the speed unit and 8 for the angle range. A defaulted parameter's
            // slot is marked unchanged instead of compared.
            val modifierDefault = defaults and 1
            var currentModifier = modifier
            var dirty = if (modifierDefault != 0) {
                changed or 6
            } else if ((changed and 6) == 0) {
                changed or (if (composer.changed(modifier)) 4 else 2)
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(evSpeedometerLayoutParameters)) 32 else 16)
            }
            val speedUnitDefault = defaults and 4
            if (speedUnitDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                // A null speed unit is compared as -1, so switching between null and a value
                // counts as a change; the angle range below works the same way.
                dirty = dirty or (if (composer.changed(speedUnit?.ordinal ?: -1)) 256 else 128)
            }
            val angleRangeDefault = defaults and 8
            if (angleRangeDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(angleRange?.ordinal ?: -1)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changed(layoutType.ordinal)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composer.changed(enabled)) 131072 else 65536)
            }
            val resolvedSpeedUnit: SpeedUnit?
            val resolvedAngleRange: SpeedRange?
            if (composer.shouldExecute((dirty and 0x12493) != 74898, dirty and 1)) {
                if (modifierDefault != 0) {
                    currentModifier = Modifier
                }
                // With defaults 4, a passed speed unit is ignored and KMH is used; likewise
                // defaults 8 selects RANGE_0_180.
                resolvedSpeedUnit = if (speedUnitDefault != 0) SpeedUnit.KMH else speedUnit
                resolvedAngleRange = if (angleRangeDefault != 0) SpeedRange.RANGE_0_180 else angleRange
                val layoutTypeBits = 0xe000 and dirty
                var rememberedStyle = composer.rememberedValue()
                val empty = Composer.Empty
                // The style flag depends only on the layout type and is recomputed when that slot
                // reads 16384 or is empty. Ordinals 0 and 2 give true, 1 and 3 give false, and any
                // other ordinal throws NoWhenBranchMatchedException.
                if (layoutTypeBits == 16384 || rememberedStyle === empty) {
                    rememberedStyle = when (layoutType.ordinal) {
                        0 -> true
                        1 -> false
                        2 -> true
                        3 -> false
                        else -> throw NoWhenBranchMatchedException()
                    }
                    composer.updateRememberedValue(rememberedStyle)
                }
                val primaryStyle = rememberedStyle as Boolean
                val context = composed(composer) { LocalContext.current }
                // The typeface is looked up on every body run and falls back to the platform
                // default when getTypeface returns null.
                val typeface = AppFont.EURAL_BLACK_DB_NORMAL.getTypeface(context) ?: Typeface.DEFAULT
                // The theme's onBackground color feeds the drawer, and its packed value is
                // compared below.
                val schemeColor = composed(composer) { MaterialTheme.colorScheme.onBackground }
                val primaryArcChanged = composer.changed(primaryArc)
                var rememberedPrimaryArc = composer.rememberedValue()
                // Each arc brush is remembered and rebuilt only when that arc changes.
                if (primaryArcChanged || rememberedPrimaryArc === empty) {
                    // The primary arc passes 180 as the second argument to sideMask, while the
                    // secondary arc passes 0.
                    rememberedPrimaryArc = sideMask(primaryArc, 180.0f)
                    composer.updateRememberedValue(rememberedPrimaryArc)
                }
                val primaryArcBrush = rememberedPrimaryArc as Brush
                val secondaryArcChanged = composer.changed(secondaryArc)
                var rememberedSecondaryArc = composer.rememberedValue()
                if (secondaryArcChanged || rememberedSecondaryArc === empty) {
                    rememberedSecondaryArc = sideMask(secondaryArc, 0.0f)
                    composer.updateRememberedValue(rememberedSecondaryArc)
                }
                val secondaryArcBrush = rememberedSecondaryArc as Brush
                // Both endpoints are checked with or, so each changed call always runs; the fade
                // brush is rebuilt when either endpoint moves.
                val fadeChanged = composer.changed(fadeGradientStart) or composer.changed(fadeGradientEnd)
                var rememberedFade = composer.rememberedValue()
                if (fadeChanged || rememberedFade === empty) {
                    val transparent = Color.Transparent
                    // The fade runs from transparent to light grey at 30 percent alpha.
                    val stops = arrayOf(
                        0.0f to transparent,
                        1.0f to Color.LightGray.copy(alpha = 0.3f)
                    )
                    rememberedFade = Brush.linearGradient(*stops, start = fadeGradientStart, end = fadeGradientEnd)
                    composer.updateRememberedValue(rememberedFade)
                }
                val fadeBrush = rememberedFade as Brush
                val shadeChanged = composer.changed(shadeGradientStart) or composer.changed(shadeGradientEnd)
                var rememberedShade = composer.rememberedValue()
                if (shadeChanged || rememberedShade === empty) {
                    val transparent = Color.Transparent
                    // The shade is transparent at both ends and peaks at 12 percent alpha of light
                    // grey in the middle.
                    val stops = arrayOf(
                        0.0f to transparent,
                        0.5f to Color.LightGray.copy(alpha = 0.12f),
                        1.0f to transparent
                    )
                    rememberedShade = Brush.linearGradient(*stops, start = shadeGradientStart, end = shadeGradientEnd)
                    composer.updateRememberedValue(rememberedShade)
                }
                val shadeBrush = rememberedShade as Brush
                // The drawer is rebuilt when any input differs: the compared values, any rebuilt
                // brush, the typeface instance, or the parameter (32), speed unit (256), angle
                // range (2048), layout type (16384) or enabled (131072) slot reading changed. All
                // terms use or, so every changed call runs each pass.
                val drawerInvalid = (composer.changed(primaryStyle) or (layoutTypeBits == 16384) or ((dirty and 0x70) == 32)
                        or composer.changed(primaryArcBrush) or composer.changed(schemeColor.value) or composer.changed(fadeBrush)
                        or composer.changed(shadeBrush) or ((dirty and 0x380) == 256) or composer.changedInstance(typeface)
                        or ((dirty and 0x1c00) == 2048) or ((dirty and 0x70000) == 131072) or composer.changed(secondaryArcBrush))
                var drawer = composer.rememberedValue()
                if (drawerInvalid || drawer === empty) {
                    // Both !! require the speed unit and angle range to be non-null after defaults
                    // are applied; a null passed without its default bit throws here.
                    drawer = SpeedometerDrawer(
                        primaryStyle, layoutType, evSpeedometerLayoutParameters, primaryArcBrush, fadeBrush,
                        shadeBrush, resolvedSpeedUnit!!, typeface, schemeColor, resolvedAngleRange!!, enabled,
                        secondaryArcBrush
                    )
                    composer.updateRememberedValue(drawer)
                }
                val onDraw = drawer as SpeedometerDrawer
                // A null modifier throws here unless bit 0 of defaults was set, in which case it
                // was already replaced with Modifier.
                val boxModifier = currentModifier!!.fillMaxSize()
                // The canvas fills the box and hands its draw scope to the remembered drawer on
                // each draw pass. Redraws reuse that drawer until one of the inputs above changes.
                composed(composer) { Box(boxModifier) { Canvas(Modifier.fillMaxSize()) { onDraw(this) } } }
            } else {
                // On a skip, the raw speed unit and angle range are kept. The rerun below passes
                // defaults unchanged, so these values are resolved again whenever the body next
                // runs.
                composer.skipToGroupEnd()
                resolvedSpeedUnit = speedUnit
                resolvedAngleRange = angleRange
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // Bit 0 set in changed marks the arguments as already resolved for the rerun; the
                // modifier passed is the resolved one when the body ran.
                scope.updateScope { c, _ -> SpeedometerLayout(currentModifier, evSpeedometerLayoutParameters, resolvedSpeedUnit, resolvedAngleRange, layoutType, enabled, c, changed or 1, defaults) }
            }
        }
    }
}
