/*
 * Supplies many small composable slot bodies behind one three-argument function, with the body
 * chosen by kind. For most kinds the first argument is a scope or value, the second the Composer
 * and the third an Int of change flags. The body then either draws a button label, icon, divider
 * or panel, or tells the composer to skip to the end of its group. Kind 10 instead traces a
 * triangle into a PathBuilder, and kind 26 measures a subcomposed child and returns a layout
 * result.
 */
package app.permission

import app.activity.MapType
import app.activity.ViewMode
import app.animation.AnimatedVisibilityScope
import app.backup.ui.DriveSyncSectionKt
import app.collections.EmptyMapping
import ui.gesture.SpeedometerComposables
import app.effects.MeasurePolicyKind
import app.foundation.ButtonScope
import app.foundation.ExitButtonScope
import app.foundation.InsetsAccess
import app.foundation.InsetsHolder
import app.foundation.InsetsUtils
import app.foundation.ModalSheetScope
import app.ui3.PlacementBlock
import app.ui3.SidedInsets
import app.geometry.Size
import app.graphics.PathBuilder
import app.layout.params.DialLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.lazy.ItemScope
import app.ui3.ColorSchemeHolder
import app.material.IconKit
import app.coroutine4.LocalPalette
import app.coroutine4.LocalTypography
import app.coroutine4.ProgressText
import app.material.SlotArgument
import app.material.TypeScale
import app.painter.PainterResources
import app.playback.ui.PlaybackPanels
import app.reflect.ReflectionHelper
import app.util.ComposeUtils
import app.state.Composer
import app.support.ActivityUtils
import app.text.TextAlignment
import app.tracker.ui.TrackUtils
import app.types.Unit
import app.ui.BaseModifier
import compose.MeasureScope
import app.ui.attach.Placeable
import compose.SubcomposeScope
import app.unit.Constraints
import app.unit.Dp
import app.unit.LayoutDirection
import functions.TernaryFunction
import luo.gpstracker.R

/**
 * Composable slot bodies with three arguments (receiver, composer, changed flags),
 * selected by [kind].
 */
class ComposeSlotContent(val kind: Int) : TernaryFunction {

    /**
     * Returns Unit for every kind except 26, which returns whatever scope.layout produces. Each
     * branch casts its arguments with as, so passing the wrong types for the chosen kind throws a
     * ClassCastException before anything is drawn.
     */
    override fun apply(first: Any?, second: Any?, third: Any?): Any? {
        when (kind) {
            0 -> {
                first as ExitButtonScope
                val composer = second as Composer
                val changed = third as Int
                // shouldExecute gets bit 0 of the flags, plus a second argument that is false only
                // when bit 4 is set and bit 0 is clear. For example, changed = 16 gives 16 and
                // lets the composer skip, while changed = 17 gives 17 and does not. The other
                // scope-only kinds use the same test.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    IconKit.icon(PainterResources.painter(R.drawable.ic_close_24px, 0, composer), "Close App", null,
                        (composer.consume(LocalPalette.local) as ColorSchemeHolder).contentColor, composer, 48, 4)
                } else {
                    // Skipping leaves this group's earlier output in place instead of drawing the
                    // icon again.
                    composer.skipToGroupEnd()
                }
            }
            // Three kinds share this body, so any change here affects every caller that uses kind
            // 1, 2 or 3.
            1, 2, 3 -> {
                first as ItemScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The divider takes only the composer and a modifier from d_2.h with 16f, so
                    // the ItemScope cast just checks the argument type.
                    InsetsUtils.divider(composer, androidx.compose.foundation.layout.d_2.h(BaseModifier.INSTANCE, 16f))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Sign Out is a literal here, while kinds 6, 7, 12, 15 to 20 and the else
                    // branch look their labels up from string resources.
                    ProgressText.text("Sign Out", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                first as ModalSheetScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Touching the holder makes sure its shared view cache is set up.
                    val insetsViews = InsetsHolder.viewMap
                    // Bar insets are read twice through InsetsAccess.current. The first read,
                    // wrapped with 16, pads the modifier, and the second, wrapped with 32, is
                    // stacked on top of that padding before DriveSyncSection receives it.
                    val barInsets = InsetsAccess.current(composer).barInsets
                    val padded = androidx.compose.foundation.layout.a_2.l(BaseModifier.INSTANCE,
                        InsetsUtils.toWindowInsets(SidedInsets(barInsets, 16), composer))
                    val laterInsets = InsetsAccess.current(composer).barInsets
                    DriveSyncSectionKt.DriveSyncSection(androidx.compose.foundation.layout.a_2.l(padded,
                        InsetsUtils.toWindowInsets(SidedInsets(laterInsets, 32), composer)), null, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The label is looked up from R.string.backup_to_drive through the composer
                    // each time the body runs. Kind 7 is identical except for the restore string.
                    ProgressText.text(ComposeUtils.getStringResource(R.string.backup_to_drive, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    ProgressText.text(ComposeUtils.getStringResource(R.string.restore_from_drive, composer), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val mapType = first as MapType
                val composer = second as Composer
                var changed = third as Int
                // mapType is a real parameter here. When bits 1 and 2 of the flags are both clear,
                // changedInt compares its ordinal and sets 4 if it changed, or 2 if not. For
                // example, changed = 16 with an unchanged map type becomes 18.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changedInt(mapType.ordinal)) 4 else 2)
                }
                // This test uses 0x13 and 18, so false is passed only when bit 1 and bit 4 are set
                // and bit 0 is clear. Continuing the example, 18 gives 18 and may skip, while a
                // changed map type gives 20 and draws.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Only the icon follows the map type; the description stays the fixed literal.
                    IconKit.icon(PainterResources.painter(mapType.iconRes, 0, composer), "Map Type Toggle",
                        androidx.compose.foundation.layout.d_2.m(BaseModifier.INSTANCE, 24f), 0L, composer, 432, 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val mode = first as ViewMode
                val composer = second as Composer
                var changed = third as Int
                // Flags are handled as in kind 8, keyed on the ViewMode ordinal. Here the content
                // description comes from mode.label.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changedInt(mode.ordinal)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    IconKit.icon(PainterResources.painter(mode.iconRes, 0, composer), mode.label,
                        androidx.compose.foundation.layout.d_2.m(BaseModifier.INSTANCE, 24f), 0L, composer, 384, 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                // Triangle: top centre, bottom left, bottom right.
                val path = first as PathBuilder
                val size = second as Size
                third as LayoutDirection
                // Size packs the width's float bits in the upper 32 bits and the height's in the
                // lower 32. For example, width 100 and height 50 give the points (50, 0), (0, 50)
                // and (100, 50).
                path.moveTo(Float.fromBits((size.packedValue shr 32).toInt()) / 2.0f, 0.0f)
                val packed = size.packedValue
                val heightBits = (0xffffffffL and packed).toInt()
                path.lineTo(0.0f, Float.fromBits(heightBits))
                path.lineTo(Float.fromBits((packed shr 32).toInt()), Float.fromBits(heightBits))
                // close joins the bottom right corner back to the top centre.
                path.close()
            }
            11 -> {
                first as ItemScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Unlike the button labels, this message is a fixed literal. It gets a
                    // modifier from d_2.f with 1.0f, then one from a_2.o with 16f.
                    ProgressText.text("未检测到可用播放器 App",
                        androidx.compose.foundation.layout.a_2.o(
                            androidx.compose.foundation.layout.d_2.f(BaseModifier.INSTANCE, 1.0f), 0.0f, 16f, 1),
                        0L, 0L, null, null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 54, 0, 261116)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // This is the only label here that passes a style: labelStyle from the
                    // TypeScale provided through LocalTypography. Every other label passes null in
                    // that position.
                    ProgressText.text(ComposeUtils.getStringResource(R.string.open_notification_settings, composer),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(LocalTypography.local) as TypeScale).labelStyle, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Kinds 13 and 14 share this body, which draws the now-playing panel with default
            // arguments; the SlotArgument is only type-checked.
            13, 14 -> {
                first as SlotArgument
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    PlaybackPanels.nowPlayingPanel(null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    ProgressText.text(ComposeUtils.getStringResource(R.string.open_settings, composer), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // The else branch draws this same grant_permission label, so any kind below 0 or above
            // 28 shows it too.
            16, 17 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    ProgressText.text(ComposeUtils.getStringResource(R.string.grant_permission, composer), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    ProgressText.text(ComposeUtils.getStringResource(R.string.gps_action_install, composer), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    ProgressText.text(ComposeUtils.getStringResource(R.string.gps_action_enable, composer), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    ProgressText.text(ComposeUtils.getStringResource(R.string.gps_action_update, composer), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (!composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val params = first as DialLayoutParams
                val composer = second as Composer
                var changed = third as Int
                // Bit 3 of the flags picks the comparison: changed(params) when it is clear,
                // changedInstance(params) when it is set. The result then sets 4 or 2 as in kind
                // 8.
                if ((changed and 6) == 0) {
                    changed = changed or
                        (if (if ((changed and 8) == 0) composer.changed(params) else composer.changedInstance(params)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // (changed shl 3) and 0x70 moves bits 1 to 3 up into bits 4 to 6 before
                    // passing them on. For example, changed = 4 becomes 32.
                    ActivityUtils.ActivityCard(null, params, null, composer, (changed shl 3) and 0x70)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                val dp = first as Dp
                val composer = second as Composer
                var changed = third as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changedFloat(dp.value)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Dp is unwrapped to its float value for both the changedFloat check and the
                    // call. The flags are shifted as in kind 22.
                    ReflectionHelper.display(null, dp.value, null, composer, (changed shl 3) and 0x70)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val params = first as DialLayoutParams
                val composer = second as Composer
                var changed = third as Int
                if ((changed and 6) == 0) {
                    changed = changed or
                        (if (if ((changed and 8) == 0) composer.changed(params) else composer.changedInstance(params)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Here bits 1 to 3 stay in place (changed and 0xe) and are combined with 0x1b0
                    // instead of being shifted. The layout type is always DOWN and the last
                    // argument false.
                    SpeedometerComposables.SpeedometerDispatch((changed and 0xe) or 0x1b0, composer, params,
                        SpeedometerLayoutType.DOWN, false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                val floatValue = first as Float
                val composer = second as Composer
                var changed = third as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changedFloat(floatValue)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // A bare Float is handled the way kind 23 handles Dp, and the shifted flags go
                    // to TrackInfoPanel.
                    TrackUtils.TrackInfoPanel(null, floatValue, false, null, null, 0L, 0L, null, null, composer,
                        (changed shl 3) and 0x70)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                val scope = first as MeasureScope
                // The child is measured with the incoming constraints' packed value. The layout
                // then reports exactly the child's width and height, with EmptyMapping.INSTANCE as
                // the third argument.
                val placeable: Placeable = (second as SubcomposeScope).measure((third as Constraints).packedValue)
                val width = placeable.width
                val height = placeable.height
                val rulers = MeasurePolicyKind(29)
                val placement = PlacementBlock(placeable, 8)
                return scope.layout(width, height, EmptyMapping.INSTANCE, rulers, placement)
            }
            27 -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    ProgressText.text(ComposeUtils.getStringResource(R.string.reset, composer), null, 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                first as AnimatedVisibilityScope
                val composer = second as Composer
                // Kind 28 has no skip check and never reads the flags, so playerSheet is called
                // every time this body runs.
                PlaybackPanels.playerSheet(null, composer, 0)
            }
            else -> {
                first as ButtonScope
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    ProgressText.text(ComposeUtils.getStringResource(R.string.grant_permission, composer), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit.INSTANCE
    }
}
