package app.ui.modalsheet

import app.chart.SwitchAction
import app.coroutine.LambdaSwitch
import app.state.o_2
import app.state.v_2
import app.scheduling.b0_2
import u1.j0_2
import app.coroutine4.g3
import app.coroutine4.v3
import app.coroutine4.w3
import app.coroutine4.z0_2

val contentLambda = j1.d_2(81656498, LambdaSwitch(9), false)

val contentLambdaAlt = j1.d_2(-1935786101, LambdaSwitch(10), false)

/**
 * Shows a modal bottom sheet while [visible] is true.
 * Set bits of [defaults] mark the parameters that take their default value.
 */
fun modalBottomSheet(
    visible: Boolean,
    onDismiss: uh.a_2,
    showCloseButton: Boolean,
    closeButtonAlignment: n1.e_2,
    fullHeight: Boolean,
    shape: u1.o0_2,
    gesturesEnabled: Boolean,
    skipPartiallyExpanded: Boolean,
    properties: w3,
    scrimColor: Long,
    dragHandle: uh.e_2,
    content: j1.d_2,
    composer: v_2,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    // The bool, shape and color copies are reassigned when their default bit is set, then handed
    // to the restart lambda, so a recomposition sees the resolved values.
    composer.h0(331506856)
    var showClose = showCloseButton
    var fillHeight = fullHeight
    var currentShape = shape
    var gestures = gesturesEnabled
    var skipPartially = skipPartiallyExpanded
    var scrim = scrimColor

    // Each parameter owns a bit pair in changed. If the caller left the pair at zero, the composer
    // compares the value: 4 if composer.h returns true, 2 otherwise.
    var dirty = if ((changed and 6) == 0) (if (composer.h(visible)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.i(onDismiss)) 32 else 16
    }
    val showCloseDefault = defaults and 4
    if (showCloseDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or if (composer.h(showCloseButton)) 256 else 128
    }
    // The closeButtonAlignment pair (0xc00) is marked without any comparison.
    var dirty2 = dirty or 0xc00
    val fullHeightDefault = defaults and 0x10
    if (fullHeightDefault != 0) {
        dirty2 = dirty or 0x6c00
    } else if ((changed and 0x6000) == 0) {
        dirty2 = dirty2 or if (composer.h(fullHeight)) 16384 else 8192
    }
    val shapeDefault = defaults and 0x20
    if (shapeDefault != 0) {
        dirty2 = dirty2 or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty2 = dirty2 or if (composer.g(shape)) 131072 else 65536
    }
    val gesturesDefault = defaults and 0x40
    if (gesturesDefault != 0) {
        dirty2 = dirty2 or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty2 = dirty2 or if (composer.h(gesturesEnabled)) 1048576 else 524288
    }
    val skipDefault = defaults and 0x80
    if (skipDefault != 0) {
        dirty2 = dirty2 or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty2 = dirty2 or if (composer.h(skipPartiallyExpanded)) 8388608 else 4194304
    }
    // The properties pair is never compared. 0x2000000 is set whenever the caller left it at zero.
    if ((changed and 0x6000000) == 0) {
        dirty2 = dirty2 or 0x2000000
    }
    if ((changed and 0x30000000) == 0) {
        // A defaulted scrim (bit 0x200) is not compared, because it is recomputed below. It gets
        // 268435456 (0x10000000).
        dirty2 = dirty2 or if ((defaults and 0x200) == 0 && composer.f(scrimColor)) 536870912 else 268435456
    }
    val dragHandleDefault = defaults and 0x400
    val dirty1 = if (dragHandleDefault != 0) {
        // 54 is 0x36, which sets the dragHandle pair (0x6) and the next pair (0x30) in dirty1.
        54
    } else if ((changed1 and 6) == 0) {
        changed1 or if (composer.i(dragHandle)) 4 else 2
    } else {
        changed1
    }

    val resolvedShowClose: Boolean
    val resolvedDragHandle: uh.e_2
    val resolvedProperties: w3
    val resolvedAlignment: n1.e_2
    // 306783378 is 0x12492492, the mask without bit 0. The body is skipped only when bit 0 is
    // clear, every pair under the mask matches that value, and dirty1's masked bits equal 18
    // (0x12).
    if (composer.W(dirty2 and 1, (dirty2 and 0x12492493) != 306783378 || (dirty1 and 0x13) != 18)) {
        composer.b0()
        var sheetDirty: Int
        if ((changed and 1) != 0 && !composer.D()) {
            composer.Z()
            resolvedProperties = properties
            resolvedDragHandle = dragHandle
            // 0x81ffffff clears bits 25–30, the properties and scrim pairs. 0xf1ffffff clears only
            // bits 25–27, the properties pair.
            sheetDirty = if ((defaults and 0x200) != 0) dirty2 and 0x81ffffff.toInt() else dirty2 and 0xf1ffffff.toInt()
            resolvedAlignment = closeButtonAlignment
        } else {
            if (showCloseDefault != 0) {
                showClose = true
            }
            resolvedAlignment = n1.c_2.c
            if (fullHeightDefault != 0) {
                fillHeight = true
            }
            if (shapeDefault != 0) {
                currentShape = j0_2.a
            }
            if (gesturesDefault != 0) {
                gestures = true
            }
            if (skipDefault != 0) {
                skipPartially = true
            }
            resolvedProperties = g3.a
            sheetDirty = dirty2 and 0xf1ffffff.toInt()
            if ((defaults and 0x200) != 0) {
                // The default scrim is a color read through the composer, combined with 0.32.
                scrim = u1.s_2.b(z0_2.e(a1.o0_2.a, composer), 0.32f)
                sheetDirty = dirty2 and 0x81ffffff.toInt()
            }
            resolvedDragHandle = if (dragHandleDefault != 0) contentLambda else dragHandle
        }
        composer.s()
        val sheetModifier: n1.s_2 = if (fillHeight) {
            androidx.compose.foundation.layout.d_2.c
        } else {
            androidx.compose.foundation.layout.d_2.s(androidx.compose.foundation.layout.d_2.f(n1.p_2.a, 1.0f))
        }
        val paddedModifier = b0.d_2.g(sheetModifier, b0.c_2.e(composer).g)
        // The coroutine scope is created only while the slot holds the empty marker. Later passes
        // reuse the stored scope, so the close button launches into the same one.
        var scopeSlot = composer.R()
        val empty = o_2.a
        if (scopeSlot === empty) {
            scopeSlot = b1.c_2.n(kh.i_2.a, composer)
            composer.q0(scopeSlot)
        }
        val coroutineScope = scopeSlot as b0_2
        // Shifting by 21 moves the skipPartially pair (0xc00000) down to 0x6, the first-parameter
        // position of v3.f.
        val sheetState = v3.f(skipPartially, composer, (sheetDirty shr 21) and 0xe, 2)
        if (visible) {
            // The two branches use different group keys so their slot contents never mix.
            composer.f0(1792276421)
            // A value of 32 means onDismiss was reported as changed. The wrapper is rebuilt then,
            // or on first use; otherwise the stored one is reused.
            val dismissChanged = (sheetDirty and 0x70) == 32
            var onDismissRequest = composer.R()
            if (dismissChanged || onDismissRequest === empty) {
                onDismissRequest = SwitchAction(5, onDismiss)
                composer.q0(onDismissRequest)
            }
            resolvedShowClose = showClose
            // The flags shift the gestures pair 0x180000 down by 6 to 0x6000. They pass the shape
            // pair (0x30000) and the scrim pair (0x30000000) unchanged.
            v3.a(
                onDismissRequest as uh.a_2, paddedModifier, sheetState, 0.0f, gestures, currentShape, 0L, 0L, 0.0f,
                scrim, resolvedDragHandle, null, resolvedProperties,
                j1.i_2.d(
                    -2133191583,
                    SheetContentLambda(content, sheetState, resolvedShowClose, resolvedAlignment, coroutineScope, onDismiss),
                    composer
                ),
                composer,
                0xe000 and (sheetDirty shr 6) or (0x70000 and sheetDirty) or (sheetDirty and 0x70000000),
                (dirty1 and 0xe) or 0xc00,
                2504
            )
        } else {
            resolvedShowClose = showClose
            composer.f0(1789392026)
        }
        composer.r(false)
    } else {
        composer.Z()
        resolvedAlignment = closeButtonAlignment
        resolvedProperties = properties
        resolvedDragHandle = dragHandle
        resolvedShowClose = showClose
    }
    // The restart lambda receives the original changed and defaults values, but the resolved
    // arguments.
    val restartScope = composer.v()
    if (restartScope != null) {
        restartScope.d = RecomposeModalBottomSheet(
            visible, onDismiss, resolvedShowClose, resolvedAlignment, fillHeight, currentShape, gestures,
            skipPartially, resolvedProperties, scrim, resolvedDragHandle, content, changed, changed1, defaults
        )
    }
}
