/*
 * Chooses between two side panels in Jetpack Compose code written directly against the Composer.
 * The lambda receives layout params, an expanded flag, the composer and changed-flags, and works
 * out which of the first two parameters changed. It then either skips the group or emits one
 * panel. kindCode decides which side triggers which panel: code 0 shows the expandable panel only
 * for RIGHT, and any other code shows the fixed panel only for LEFT. Each panel call sits in its
 * own replace group with its own key.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.dashboard

import androidx.compose.runtime.Composer
import app.layout.params.DialLayoutParams as LayoutParams
import app.layout.params.SpeedometerLayoutType as PanelSide
import ui.gesture.SidePanels

/** Shows the expandable or the fixed panel, depending on [side]. */
class DirectionalPanelLambda(
    val side: PanelSide,
    val enabled: Boolean,
    val fallbackSide: PanelSide,
    val kindCode: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ): Any? {
        val layoutParams = p1 as LayoutParams
        val expanded = p2 as Boolean
        val composer = p3 as Composer
        val flags = p4 as Int
        // Both branches share identical flag logic. They differ only in the side they test and in
        // whether side or fallbackSide reaches each panel.
        return when (kindCode) {
            0 -> {
                // Bits 1 to 3 describe layoutParams. When the caller left bits 1 and 2 clear, the
                // composer is asked, through changedInstance if bit 3 is set and through changed
                // otherwise. With flags 0, an unchanged layoutParams gives 0b10 and a changed one
                // gives 0b100.
                var changedFlags =
                    if ((flags and 0b110) == 0) {
                        (
                            if (if ((flags and 0b1000) == 0) composer.changed(layoutParams) else composer.changedInstance(layoutParams)) {
                                0b100
                            } else {
                                0b10
                            }
                        ) or flags
                    } else {
                        flags
                    }
                // Bits 4 to 6 do the same for expanded: an unchanged value adds 0b10_000 and a
                // changed one adds 0b100_000.
                if ((flags and 0b110_000) == 0) {
                    changedFlags = changedFlags or if (composer.changed(expanded)) 0b100_000 else 0b10_000
                }
                // The first argument is false only when bit 0 is clear and bits 1, 4 and 7 are
                // set. Nothing here sets bit 7, so it must come from the caller. With flags 0 and
                // both values unchanged, changedFlags is 0b10_010, which is not 0b1_001_0010, so
                // the test is true.
                if (composer.shouldExecute((changedFlags and 0b1_001_0011) != 0b1_001_0010, changedFlags and 0b1)) {
                    if (side == PanelSide.RIGHT) {
                        // Every startReplaceGroup key is paired with endReplaceGroup. Removing either unbalances
                        // the group stack.
                        composer.startReplaceGroup(88727979)
                        // The flags keep layoutParams' bits 1 to 3 and move expanded's bits 4 to 6
                        // up to 7 to 9: changedFlags 0b100_100 becomes 0b1_0000_0100.
                        SidePanels.ExpandablePanel(
                            (changedFlags and 0b1110) or ((changedFlags shl 3) and 0b11_1000_0000),
                            composer,
                            layoutParams,
                            side,
                            expanded,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(89037049)
                        // Only layoutParams' change bits are passed. The side and enabled values
                        // come from class fields, so their bits stay zero.
                        SidePanels.FixedPanel(
                            changedFlags and 0b1110,
                            composer,
                            layoutParams,
                            fallbackSide,
                            enabled,
                        )
                        composer.endReplaceGroup()
                    }
                } else {
                    // Runs when shouldExecute returns false, leaving the previously emitted panel
                    // in place.
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                var changedFlags =
                    if ((flags and 0b110) == 0) {
                        (
                            if (if ((flags and 0b1000) == 0) composer.changed(layoutParams) else composer.changedInstance(layoutParams)) {
                                0b100
                            } else {
                                0b10
                            }
                        ) or flags
                    } else {
                        flags
                    }
                if ((flags and 0b110_000) == 0) {
                    changedFlags = changedFlags or if (composer.changed(expanded)) 0b100_000 else 0b10_000
                }
                if (composer.shouldExecute((changedFlags and 0b1_001_0011) != 0b1_001_0010, changedFlags and 0b1)) {
                    if (side == PanelSide.LEFT) {
                        composer.startReplaceGroup(1904363834)
                        SidePanels.FixedPanel(
                            changedFlags and 0b1110,
                            composer,
                            layoutParams,
                            side,
                            enabled,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1904630124)
                        // In this branch the expandable panel receives fallbackSide, while the
                        // fixed panel above receives side.
                        SidePanels.ExpandablePanel(
                            (changedFlags and 0b1110) or ((changedFlags shl 3) and 0b11_1000_0000),
                            composer,
                            layoutParams,
                            fallbackSide,
                            expanded,
                        )
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
