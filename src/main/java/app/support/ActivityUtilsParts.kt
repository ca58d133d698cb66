// Split off from ActivityUtils.kt, waiting in build/left-out.txt group 4: the library copies
// (androidx.work type converters, emoji2 exclusions, a Murmur3 mix, Accompanist's rationale
// check) and the app composables whose parts the tree does not hold (observePermissionState's
// permission state, TemperatureCard's settings items and unit selector, ActivityCard's dial
// gauge and settings).
package app.support

import android.net.Uri
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.work.WorkInfo
import app.activity.ActivityDetector
import app.activity.SpeedUnit
import app.coroutine4.ButtonRow
import app.coroutine4.DividerLine
import app.coroutine4.LocalPalette
import app.coroutine4.LocalShapeSet
import app.coroutine4.LocalTypography
import app.flow.SettingsViewModel
import app.fonts.AppFontFamily
import app.gradient.GradientPattern
import app.journey2.ComposeDispatchLambda
import app.layout.params.DialLayoutParams
import app.reflect.ComposeUtilsReflect
import app.reflect.ComposeUtilsReflectFactory
import app.state.ComposeEmpty
import app.state.PermissionState
import app.ui.settings.SettingsItems
import app.ui6.CommonUtils
import app.units.UnitConversions
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import kotlin.math.cos
import kotlin.math.sin
import luo.gpstracker.R
import track.ui.TrackViewModel

/**
 * Provides Compose UI pieces and standalone conversion helpers. observePermissionState attaches a
 * lifecycle observer that requests a permission again each time the chosen lifecycle event fires
 * while it is still not granted. TemperatureCard and ActivityCard read settings StateFlows from a
 * SettingsViewModel that hiltViewModel supplies by default, and recompose when those values
 * change. The other functions are pure converters: integer codes to and from WorkInfo.State and
 * other integer codes, byte arrays read through ObjectInputStream into a URI set or two int
 * arrays, and a reflective lookup of the platform emoji consistency set. They share no state, so
 * they can be called in any order.
 */
@Composable
fun observePermissionState(
    permissionState: PermissionState,
    event: Lifecycle.Event = Lifecycle.Event.ON_RESUME
) {
    // Keyed on permissionState, so a new state object gets a new observer. The observer captures
    // event and permissionState, so each matching event while the permission is not granted
    // launches another request, for example on every ON_RESUME after the user denies it.
    val observer = remember(key1 = permissionState) {
        LifecycleEventObserver { _, currentEvent ->
            if (currentEvent == event && !permissionState.status.isGranted) {
                permissionState.launchPermissionRequest()
            }
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Re-runs when either the lifecycle or the observer changes, and onDispose removes the old
    // registration first, so this call keeps a single observer attached. Without the removal the
    // observer would stay registered after the composition leaves.
    DisposableEffect(key1 = lifecycle, key2 = observer) {
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

@Composable
fun TemperatureCard(viewModel: SettingsViewModel = hiltViewModel()) {
    // Kept as a State rather than delegated with by, because the same State object is handed to
    // TemperatureUnitSelector below; the label reads unit.value, so it follows each unit change.
    val unit = viewModel.temperatureUnit.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalPalette.current.surface, LocalShapeSet.current.medium)
            .padding(SettingsItems.contentPadding())
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SettingsItems.iconTextItem(
                resId = R.drawable.ic_device_thermostat_24px,
                spacing = 0,
                iconTint = Color.White,
                text = unit.value.label,
                textStyle = LocalTypography.current.titleMedium,
                iconSize = 8
            )
        }
        SettingsItems.spacer(40)
        ButtonRow(Modifier.fillMaxWidth(), 0.dp) {
            TemperatureUnitSelector(viewModel, unit)
        }
    }
}

/**
 * Stacks two square boxes with side dialSize around a faded divider: the top one holds the dial
 * gauge and the bottom one holds the speed and distance stats.
 */
@Composable
fun ActivityCard(modifier: Modifier = Modifier, layoutParams: DialLayoutParams, viewModel: SettingsViewModel = hiltViewModel()) {
    // Each flow is collected separately, so a change to any one of these four settings recomposes
    // ActivityCard.
    val dialHidden by viewModel.dialHidden.collectAsState()
    val statsHidden by viewModel.statsHidden.collectAsState()
    val speedUnit by viewModel.speedUnit.collectAsState()
    val distanceUnit by viewModel.distanceUnit.collectAsState()
    val density = LocalDensity.current
    // Converts the stroke width from pixels to dp using the current density, e.g. 300 px at
    // density 2.0 gives 150 dp. Both boxes below use this size.
    val dialSize = remember(layoutParams.strokeWidth) {
        with(density) { layoutParams.strokeWidth.toDp() }
    }
    // Fades the divider out towards both ends
    val fadeMask = remember {
        GradientPattern(Brush.horizontalGradient(listOf(Color.Transparent, Color.White, Color.Transparent)))
    }
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The box keeps its size even when the dial is hidden, so the divider and the stats stay
        // in the same place whether or not DialGauge is drawn.
        Box(modifier = Modifier.size(dialSize), contentAlignment = Alignment.Center) {
            if (!dialHidden) {
                DialGauge(size = layoutParams.strokeWidth)
            }
        }
        DividerLine(
            Modifier.fillMaxWidth(0.35f).gradientMask(fadeMask, 8),
            1,
            LocalPalette.current.outline.copy(alpha = 0.2f)
        )
        Box(modifier = Modifier.size(dialSize), contentAlignment = Alignment.Center) {
            // statsHidden is passed through instead of being checked here, so SpeedDistanceStats
            // decides what to show while the box keeps its space.
            SpeedDistanceStats(layoutParams = layoutParams, hideStats = statsHidden, speedUnit = speedUnit, distanceUnit = distanceUnit)
        }
    }
}

// Read errors are printed and the entries read so far are returned.
fun deserializeUris(bytes: ByteArray): LinkedHashSet<ComposeDispatchLambda> {
    // LinkedHashSet keeps entries in the order they were read and drops any entry equal to one
    // already added.
    val linkedHashSet = LinkedHashSet<ComposeDispatchLambda>()
    // An empty array returns an empty set at once, without trying to read a stream header from no
    // bytes.
    if (bytes.isEmpty()) return linkedHashSet
    ByteArrayInputStream(bytes).use { byteArrayInputStream ->
        try {
            ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                val readInt = objectInputStream.readInt()
                // The layout is an int count followed by that many pairs of a UTF string and a
                // boolean; a count of zero or less yields an empty set.
                for (i in 0 until readInt) {
                    val uri = Uri.parse(objectInputStream.readUTF())
                    val readBoolean = objectInputStream.readBoolean()
                    // The constructor takes the boolean first and the Uri second, the reverse of
                    // the order in which they are read.
                    linkedHashSet.add(ComposeDispatchLambda(readBoolean, uri))
                }
            }
        } catch (e: IOException) {
            // Only IOException and its subclasses end up here, such as EOFException from a
            // truncated stream; a stream cut off after two of five entries returns those two.
            e.printStackTrace()
        }
    }
    return linkedHashSet
}

fun loadEmojiConsistencySet(): Set<*> {
    return try {
        // The class is looked up by name, so a missing class or method, a failed call or any other
        // Throwable falls into the catch and yields an empty set.
        val clsValueOf = Class.forName("android.text.EmojiConsistency")
        // The empty argument arrays select and call the no-argument method, with a null receiver
        // because the method is static.
        val call = clsValueOf.getMethod("getEmojiConsistencySet", *arrayOfNulls(0))
            .invoke(null, *arrayOfNulls(0))
            ?: return emptySet<Any>()
        // The cast does not check elements. The next line returns the set only if every element is
        // an IntArray, so one stray element turns the result into an empty set, while an empty set
        // passes unchanged.
        val set = call as Set<*>
        if (set.all { it is IntArray }) set else emptySet<Any>()
    } catch (th: Throwable) {
        emptySet<Any>()
    }
}

fun ComposeEmpty.isRationaleRequired(): Boolean {
    return when (this) {
        ComposeEmpty.NONE -> false
        is ComposeEmpty.Required -> value
    }
}

/**
 * Maps 0 to 1 and 1 to 2. Any other code, e.g. 2 or -1, throws IllegalArgumentException instead of
 * falling back to a default.
 */
fun toBackoffPolicy(i: Int): Int {
    return when (i) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $i to BackoffPolicy")
    }
}

/**
 * Codes 0 to 4 map to one more than themselves. Code 5 maps to 6 only on API 30 or higher, so
 * toNetworkType(5) throws on API 29 just like an unknown code such as 7.
 */
fun toNetworkType(i: Int): Int {
    if (i == 0) {
        return 1
    }
    if (i == 1) {
        return 2
    }
    if (i == 2) {
        return 3
    }
    if (i == 3) {
        return 4
    }
    if (i == 4) {
        return 5
    }
    // Reached only for codes other than 0 to 4; it passes only when the code is 5 and SDK_INT is
    // at least 30.
    if (Build.VERSION.SDK_INT < 30 || i != 5) {
        throw IllegalArgumentException("Could not convert $i to NetworkType")
    }
    return 6
}

/**
 * Same shape as toBackoffPolicy: 0 gives 1, 1 gives 2, and anything else throws.
 */
fun toOutOfQuotaPolicy(i: Int): Int {
    return when (i) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $i to OutOfQuotaPolicy")
    }
}

/**
 * Inverse of toStateId for codes 0 to 5, so toWorkState(toStateId(s)) returns s for each listed
 * state; unknown codes throw.
 */
fun toWorkState(i: Int): WorkInfo.State {
    return when (i) {
        0 -> WorkInfo.State.ENQUEUED
        1 -> WorkInfo.State.RUNNING
        2 -> WorkInfo.State.SUCCEEDED
        3 -> WorkInfo.State.FAILED
        4 -> WorkInfo.State.BLOCKED
        5 -> WorkInfo.State.CANCELLED
        else -> throw IllegalArgumentException("Could not convert $i to State")
    }
}

// Murmur3-style mixing of a single int.
fun scrambleHash(i: Int): Int = (461845907 * i.times(-862048943).rotateLeft(15)).toInt()

/**
 * The when lists each WorkInfo.State constant without an else branch and relies on exhaustiveness;
 * the codes match the ones toWorkState accepts.
 */
fun toStateId(state: WorkInfo.State): Int {
    return when (state) {
        WorkInfo.State.ENQUEUED -> 0
        WorkInfo.State.RUNNING -> 1
        WorkInfo.State.SUCCEEDED -> 2
        WorkInfo.State.FAILED -> 3
        WorkInfo.State.BLOCKED -> 4
        WorkInfo.State.CANCELLED -> 5
    }
}

fun deserializeIntLists(bytes: ByteArray): ComposeUtilsReflect {
    // Below API 28, or for empty input, nothing is read and a ComposeUtilsReflect wrapping null is
    // returned.
    if (Build.VERSION.SDK_INT >= 28 && bytes.isNotEmpty()) {
        ByteArrayInputStream(bytes).use { byteArrayInputStream ->
            ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                val readInt = objectInputStream.readInt()
                // The layout is a count followed by that many ints, twice. A negative count makes
                // IntArray throw, and a truncated stream throws EOFException; neither is caught
                // here.
                val firstValues = IntArray(readInt) { objectInputStream.readInt() }
                val readInt2 = objectInputStream.readInt()
                // The second array read is passed first and the first array second, e.g. bytes
                // holding [2: 7, 8][1: 9] give create([9], [7, 8]).
                return ComposeUtilsReflectFactory.create(IntArray(readInt2) { objectInputStream.readInt() }, firstValues)
            }
        }
    }
    return ComposeUtilsReflect(null)
}
