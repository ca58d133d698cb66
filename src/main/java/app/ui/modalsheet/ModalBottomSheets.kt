/*
 * Shows a Material 3 modal bottom sheet whose body is a SheetContentLambda with an optional close
 * button. The first modalBottomSheet takes the composer, the change words and a defaults mask
 * directly. It folds each parameter's change flag into dirty words and decides whether the body
 * may be skipped. It then fills in defaults, remembers a coroutine scope and a SheetState, and
 * emits ModalBottomSheet only while visible is true. Afterwards it registers a restart that calls
 * it again with the resolved values. The @Composable overload maps its own parameters onto that
 * call.
 */
package app.ui.modalsheet

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.R

// The default drag handle: none
val contentLambda: @Composable () -> Unit = {}

// The close button's icon
val contentLambdaAlt: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_cancel_24px), "Close Bottom Sheet", Modifier.size(24.dp))
}

/**
 * Shows a modal bottom sheet while [visible] is true.
 * Set bits of [defaults] mark the parameters that take their default value.
 */
@OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)
fun modalBottomSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    showCloseButton: Boolean,
    closeButtonAlignment: Alignment,
    fullHeight: Boolean,
    shape: Shape,
    gesturesEnabled: Boolean,
    skipPartiallyExpanded: Boolean,
    properties: ModalBottomSheetProperties,
    scrimColor: Long,
    dragHandle: (@Composable () -> Unit)?,
    content: ComposableLambda,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    // Both branches below reach endRestartGroup, which closes this group.
    composer.startRestartGroup(331506856)
    // These locals can be replaced by defaults below, and the restart lambda captures them after
    // that.
    var showClose = showCloseButton
    var fillHeight = fullHeight
    var currentShape = shape
    var gestures = gesturesEnabled
    var skipPartially = skipPartiallyExpanded
    var scrim = scrimColor

    // Each parameter owns a bit pair in changed. If the caller left the pair at zero, the composer
    // compares the value: 4 if composer.changed returns true, 2 otherwise.
    var dirty = if ((changed and 6) == 0) (if (composer.changed(visible)) 4 else 2) or changed else changed
    // onDismiss is compared with changedInstance, so a new lambda instance counts as changed.
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.changedInstance(onDismiss)) 32 else 16
    }
    // Parameter i owns bits 3i+1 and 3i+2. For showCloseButton (i = 2), a change gives 256 (4 shl
    // 6) and no change gives 128. A defaulted value sets both bits (0x180) without any comparison.
    val showCloseDefault = defaults and 4
    if (showCloseDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or if (composer.changed(showCloseButton)) 256 else 128
    }
    // closeButtonAlignment's pair (0xc00) is set on every call and is never compared.
    var dirty2 = dirty or 0xc00
    val fullHeightDefault = defaults and 0x10
    if (fullHeightDefault != 0) {
        // 0x6c00 is fullHeight's pair 0x6000 together with the alignment pair 0xc00.
        dirty2 = dirty or 0x6c00
    } else if ((changed and 0x6000) == 0) {
        dirty2 = dirty2 or if (composer.changed(fullHeight)) 16384 else 8192
    }
    val shapeDefault = defaults and 0x20
    if (shapeDefault != 0) {
        dirty2 = dirty2 or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty2 = dirty2 or if (composer.changed(shape)) 131072 else 65536
    }
    val gesturesDefault = defaults and 0x40
    if (gesturesDefault != 0) {
        dirty2 = dirty2 or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty2 = dirty2 or if (composer.changed(gesturesEnabled)) 1048576 else 524288
    }
    val skipDefault = defaults and 0x80
    if (skipDefault != 0) {
        dirty2 = dirty2 or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty2 = dirty2 or if (composer.changed(skipPartiallyExpanded)) 8388608 else 4194304
    }
    // The properties pair is filled with 0x2000000 and is not compared.
    if ((changed and 0x6000000) == 0) {
        dirty2 = dirty2 or 0x2000000
    }
    if ((changed and 0x30000000) == 0) {
        // scrimColor is compared only when its defaults bit 0x200 is clear. A defaulted scrim
        // always reports 268435456.
        dirty2 = dirty2 or if ((defaults and 0x200) == 0 && composer.changed(scrimColor)) 536870912 else 268435456
    }
    val dragHandleDefault = defaults and 0x400
    // dragHandle's pair sits in the second word. The default value 54 sets both its pair (6) and
    // the next pair (0x30).
    val dirty1 = if (dragHandleDefault != 0) {
        54
    } else if ((changed1 and 6) == 0) {
        changed1 or if (composer.changedInstance(dragHandle)) 4 else 2
    } else {
        changed1
    }

    val resolvedShowClose: Boolean
    val resolvedDragHandle: (@Composable () -> Unit)?
    val resolvedProperties: ModalBottomSheetProperties
    val resolvedAlignment: Alignment
    // The mask keeps bit 0 and the lower bit of each pair. Matching 306783378 means bit 0 is clear
    // and every pair has that lower bit, as 2 ("unchanged") does. So a single 4 from any
    // comparison, in either word, makes the body run.
    if (composer.shouldExecute((dirty2 and 0x12492493) != 306783378 || (dirty1 and 0x13) != 18, dirty2 and 1)) {
        composer.startDefaults()
        var sheetDirty: Int
        // Bit 0 of changed is set by the restart lambda below. When the defaults are still valid,
        // the values passed in are kept as they are.
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            resolvedProperties = properties
            resolvedDragHandle = dragHandle
            // Clears the properties pair from sheetDirty. When the scrim is defaulted, it clears
            // the scrim pair too.
            sheetDirty = if ((defaults and 0x200) != 0) dirty2 and 0x81ffffff.toInt() else dirty2 and 0xf1ffffff.toInt()
            resolvedAlignment = closeButtonAlignment
        } else {
            if (showCloseDefault != 0) {
                showClose = true
            }
            resolvedAlignment = Alignment.TopEnd
            if (fullHeightDefault != 0) {
                fillHeight = true
            }
            if (shapeDefault != 0) {
                currentShape = RectangleShape
            }
            if (gesturesDefault != 0) {
                gestures = true
            }
            if (skipDefault != 0) {
                skipPartially = true
            }
            // Bit 0x100 selects ModalBottomSheetDefaults.properties.
            resolvedProperties = if ((defaults and 0x100) != 0) ModalBottomSheetDefaults.properties else properties
            sheetDirty = dirty2 and 0xf1ffffff.toInt()
            if ((defaults and 0x200) != 0) {
                val scrimOf: @Composable () -> Color = { BottomSheetDefaults.ScrimColor }
                @Suppress("UNCHECKED_CAST")
                scrim = (scrimOf as (Composer, Int) -> Color).invoke(composer, 0).value.toLong()
                sheetDirty = dirty2 and 0x81ffffff.toInt()
            }
            // The default drag handle is contentLambda, which draws nothing.
            resolvedDragHandle = if (dragHandleDefault != 0) contentLambda else dragHandle
        }
        composer.endDefaults()
        // A full-height sheet fills the whole window. Otherwise the sheet spans the width and is
        // only as tall as its content.
        val sheetModifier: Modifier = if (fillHeight) {
            Modifier.fillMaxSize()
        } else {
            Modifier.fillMaxWidth(1.0f).wrapContentHeight()
        }
        val barsOf: @Composable () -> WindowInsets = { WindowInsets.systemBars }
        @Suppress("UNCHECKED_CAST")
        val paddedModifier = sheetModifier.windowInsetsPadding((barsOf as (Composer, Int) -> WindowInsets).invoke(composer, 0))
        val scopeOf: @Composable () -> CoroutineScope = { rememberCoroutineScope() }
        @Suppress("UNCHECKED_CAST")
        val coroutineScope = (scopeOf as (Composer, Int) -> CoroutineScope).invoke(composer, 0)
        val empty = Composer.Empty
        val skip = skipPartially
        val stateOf: @Composable () -> SheetState = { rememberModalBottomSheetState(skip) }
        @Suppress("UNCHECKED_CAST")
        val sheetState = (stateOf as (Composer, Int) -> SheetState).invoke(composer, 0)
        if (visible) {
            composer.startReplaceGroup(1792276421)
            // onDismiss's pair, shifted into 0x70, equals 32 only when changedInstance reported a
            // change. 16 means unchanged, so the remembered wrapper is reused.
            val dismissChanged = (sheetDirty and 0x70) == 32
            var onDismissRequest = composer.rememberedValue()
            if (dismissChanged || onDismissRequest === empty) {
                onDismissRequest = { onDismiss.invoke() }
                composer.updateRememberedValue(onDismissRequest)
            }
            resolvedShowClose = showClose
            val sheetContent = composableLambda(
                composer, -2133191583, true,
                SheetContentLambda(content, sheetState, resolvedShowClose, resolvedAlignment, coroutineScope, onDismiss)
            )
            val sheetModifierPadded = paddedModifier
            val sheetShape = currentShape
            val sheetGestures = gestures
            val sheetScrim = scrim
            val sheetDragHandle = resolvedDragHandle
            val sheetProperties = resolvedProperties
            // The resolved values are copied into locals so the sheet lambda captures them as
            // fixed values.
            val sheet: @Composable () -> Unit = {
                @Suppress("UNCHECKED_CAST")
                ModalBottomSheet(
                    onDismissRequest as () -> Unit, sheetModifierPadded, sheetState, sheetGesturesEnabled = sheetGestures,
                    shape = sheetShape, scrimColor = Color(sheetScrim.toULong()), dragHandle = sheetDragHandle,
                    properties = sheetProperties
                ) { sheetContent.invoke(this, currentComposer, 0) }
            }
            @Suppress("UNCHECKED_CAST")
            (sheet as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
            resolvedShowClose = showClose
            // This empty group has a different key from the sheet's group. When visible turns
            // false, the composer drops the sheet's group. endReplaceGroup below closes whichever
            // of the two groups was opened.
            composer.startReplaceGroup(1789392026)
        }
        composer.endReplaceGroup()
    } else {
        // On the skipping path, the resolved values are simply the inputs passed in.
        composer.skipToGroupEnd()
        resolvedAlignment = closeButtonAlignment
        resolvedProperties = properties
        resolvedDragHandle = dragHandle
        resolvedShowClose = showClose
    }
    // This is non-null only when the group can be recomposed on its own.
    val restartScope = composer.endRestartGroup()
    if (restartScope != null) {
        // Passing changed or 1 makes the rerun take the branch that keeps the values already
        // resolved, so the defaults are not worked out again.
        restartScope.updateScope { c, _ ->
            modalBottomSheet(
                visible, onDismiss, resolvedShowClose, resolvedAlignment, fillHeight, currentShape, gestures,
                skipPartially, resolvedProperties, scrim, resolvedDragHandle, content, c, changed or 1, changed1, defaults
            )
        }
    }
}

/**
 * The source-level form that the speedometer page's colour section calls, written from that call:
 * it hands on to the compiled form above, without the close button. The compiled sheet keeps
 * material3's container colour, so [containerColor] has no effect.
 */
@OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)
@Composable
fun modalBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    skipPartiallyExpanded: Boolean,
    fullScreen: Boolean,
    shape: Shape,
    dismissOnBackPress: Boolean,
    dismissOnClickOutside: Boolean,
    containerColor: Color,
    dragHandle: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // The compiler makes the content lambda a ComposableLambda, the form the compiled sheet takes.
    val sheetContent: @Composable (SheetState) -> Unit = { content() }
    // Here showCloseButton is false and gestures are enabled. defaults 0x200 marks the scrim as
    // defaulted, so the 0L is replaced by BottomSheetDefaults.ScrimColor. A changed value of 0
    // makes every pair be compared.
    modalBottomSheet(
        visible, onDismissRequest, false, Alignment.TopEnd, fullScreen, shape, true, skipPartiallyExpanded,
        ModalBottomSheetProperties(dismissOnBackPress, dismissOnClickOutside), 0L, dragHandle,
        sheetContent as ComposableLambda, currentComposer, 0, 0, 0x200,
    )
}
