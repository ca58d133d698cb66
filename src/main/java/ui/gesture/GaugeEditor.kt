package ui.gesture

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.hilt.navigation.compose.hiltViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import luo.gpstracker.R

// The gauge layout editor's host, written from its parts (no file of the first commit holds it):
// ToolbarRow's sliders and reset, ResetAnimationAction's commit, ProgressSyncCoroutine's and
// ClampOffsetEffect's syncing, DelayedHideJob's auto-hide and SetFlagEffect's open flag.

/**
 * The dashboard's [gauge] at the stored size (a fraction of the box, 0.6 to 1) and vertical offset
 * (px, within the room the size leaves). A tap opens the editor over it; while open a tap hides it,
 * and its controls hide 3 s after the last touch (a tap shows them again).
 */
@Composable
fun GaugeEditor(
    modifier: Modifier,
    onClick: () -> Unit,
    gauge: @Composable () -> Unit,
    settings: app.flow.SettingsViewModel = hiltViewModel(),
    editor: SettingsViewModel = hiltViewModel(),
) {
    BoxWithConstraints(modifier) {
        val height = with(LocalDensity.current) { maxHeight.toPx() }
        val storedSize = settings.smoothingFactor.collectAsState()
        val storedOffset = settings.lineWidthSetting.collectAsState()
        val size = remember { mutableFloatStateOf(storedSize.value) }
        val offset = remember { mutableFloatStateOf(storedOffset.value) }
        val interacting = remember { mutableStateOf(false) }
        val sizeSyncing = remember { mutableStateOf(false) }
        val offsetSyncing = remember { mutableStateOf(false) }
        val fontSize = remember { mutableFloatStateOf(0f) }
        val fontChanged = remember { mutableStateOf(false) }
        val scale = remember { mutableFloatStateOf(2.4568627f) }
        val scaleChanged = remember { mutableStateOf(false) }
        // The offset may move the gauge by the room its size leaves above and below it.
        val limit = height * (1f - size.floatValue) / 2f
        LaunchedEffect(storedSize.value, sizeSyncing.value, interacting.value) {
            ProgressSyncCoroutine(sizeSyncing, storedSize, size, interacting, null, 0).invoke(this, null)
        }
        LaunchedEffect(storedOffset.value, offsetSyncing.value, interacting.value) {
            ProgressSyncCoroutine(offsetSyncing, storedOffset, offset, interacting, null, 1).invoke(this, null)
        }
        val open = editor.loadingState.collectAsState()
        // Only while editing: until the store has loaded, the size is its default.
        LaunchedEffect(open.value, limit, interacting.value, offsetSyncing.value, storedOffset.value) {
            if (open.value) ClampOffsetEffect(interacting, limit, offsetSyncing, settings, offset, storedOffset, null).invoke(this, null)
        }
        val controls = remember { mutableStateOf(true) }
        LaunchedEffect(open.value, interacting.value) {
            if (open.value) DelayedHideJob(false, interacting, controls).run()
        }
        val scope = rememberCoroutineScope()
        Box(Modifier.fillMaxSize().clickable {
            when {
                !open.value -> {
                    controls.value = true
                    scope.launch { SetFlagEffect(editor, null, 0).invoke(this, null) }
                }
                !controls.value -> scope.launch { DelayedHideJob(true, interacting, controls).run() }
                else -> scope.launch { SetFlagEffect(editor, null, 1).invoke(this, null) }
            }
            onClick()
        }, contentAlignment = Alignment.Center) {
            Box(
                Modifier.fillMaxSize(size.floatValue).offset { IntOffset(0, offset.floatValue.roundToInt()) },
                contentAlignment = Alignment.Center,
            ) { gauge() }
            AnimatedVisibility(open.value && controls.value, Modifier.align(Alignment.BottomCenter)) {
                ToolbarRow(
                    stringResource(R.string.gauge_size), stringResource(R.string.gauge_offset),
                    size.floatValue, size, settings, interacting, sizeSyncing,
                    limit, offset.floatValue, offset, offsetSyncing,
                    LocalHapticFeedback.current, editor, fontSize, fontChanged, scale, scaleChanged,
                ).invoke(this)
            }
        }
    }
}

/** Haptic feedback for the Java parts, which cannot name the value class's functions. */
object Haptics {
    @JvmStatic
    fun perform(haptics: HapticFeedback, type: Int) = haptics.performHapticFeedback(HapticFeedbackType(type))
}
