/*
 * Shows a live summary of a recording and also holds small helpers for gestures, storage,
 * scrolling, number ranges and files. TrackInfoPanel reads the track state from TrackViewModel and
 * the speed and distance units from SettingsViewModel, both as Compose state. It converts and
 * formats those values, then lays them out as one two-column card followed by three labeled rows.
 * The other functions stand alone, with two chains: meanOffsetLength builds on meanOffsetVector,
 * and copyRawResourceToFile passes its stream to copyStreamToFile, with closeQuietly releasing the
 * streams on both paths. createTempFontFile and mapFileUri create or read cache and content files.
 */
package app.tracker.ui

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.StrictMode
import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.viewmodel.compose.viewModel
import luo.gpstracker.R
import luo.gpstracker.defaults.types.ActivityType
import app.flow.SettingsViewModel
import app.fonts.CustomFont as FontType
import app.activity.AppLanguage
import app.tracking.RecordState
import app.ui.TrackDimens
import app.cards.ValueLabels
import app.rows.LabeledValueRow
import app.ui6.CommonUtils
import app.ui6.CommonUtils.formatDecimal
import app.ui6.CommonUtils.formatDateTime
import app.util.UnitConverter
import track.ui.TrackViewModel
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Locale
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

var workerThread: Thread? = null

/**
 * Recomposes whenever the track flow or either unit setting emits a value. Each derived string is
 * cached with remember, keyed on the raw values it depends on, so a value is formatted again only
 * when one of its inputs changes.
 */
@Composable
fun TrackInfoPanel(
    modifier: Modifier = Modifier,
    scale: Float,
    useIcons: Boolean = true,
    fontDuration: FontType = FontType.HELVETICA_NEUE_BOLD,
    fontDistance: FontType = FontType.HELVETICA_NEUE_REGULAR,
    durationColor: Color = MaterialTheme.colorScheme.onBackground,
    distanceColor: Color = MaterialTheme.colorScheme.onBackground,
    viewModel: TrackViewModel = viewModel(),
    settingsViewModel: SettingsViewModel = viewModel()
) {
    val context = LocalContext.current
    val distanceStr = stringResource(R.string.distance)
    val durationStr = stringResource(R.string.duration)

    val maxLabel = stringResource(R.string.max_speed)
    val avgLabel = stringResource(R.string.avg_speed)

    val startLabel = stringResource(R.string.start_time)
    val textTap = stringResource(R.string.tap_to_start)

    val density = LocalDensity.current
    val sizing = remember(scale) { TrackDimens(scale) }

    // The language preference is read only when sizeMeasurement changes, so a language switch
    // takes effect here only after the sizing changes or the composable leaves and re-enters
    // composition. The resulting Dp is used as the padding for every card and row below. For
    // example, a measurement that converts to 10.dp becomes 8.5.dp when the stored locale is
    // Arabic.
    val textSize = remember(sizing.sizeMeasurement) {
        val prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val langName = prefs.getString("language", "DEFAULT") ?: "DEFAULT"
        // valueOf requires the stored string to match an AppLanguage constant name exactly, and
        // "DEFAULT" is used when nothing is stored. If the chosen constant has no locale, the
        // device default locale is used instead.
        val currentLocale = AppLanguage.valueOf(langName).locale
            ?: Locale.getDefault()

        Log.d("TrackInfoGroupView", "locale.language: ${currentLocale.language}")

        // Reduce the text size by 15% for Arabic
        if (currentLocale.language == "ar") {
            with(density) { sizing.sizeMeasurement.toDp() } * 0.85f
        } else {
            with(density) { sizing.sizeMeasurement.toDp() }
        }
    }

    // collectAsState subscribes to each flow for as long as this composable is in composition, and
    // each new emission triggers recomposition.
    val sys = viewModel.firstFlow.collectAsState().value
    val speedUnit = settingsViewModel.speedUnit.collectAsState().value
    val distanceUnit = settingsViewModel.distanceUnit.collectAsState().value

    val formattedTime = remember(sys.recordDuration) { CommonUtils.formatTimeShort(sys.recordDuration) }

    // The distance is converted to the selected unit and then divided by 1000, so a converted
    // value of 2500 is shown as 2.5 before it is formatted.
    val distanceValue = remember(sys.currentDistance, distanceUnit) {
        UnitConverter.convertDistance(sys.currentDistance.toDouble(), distanceUnit) / 1000.0
    }
    val formattedDistance = remember(distanceValue) { formatDecimal(1, 3, distanceValue) }

    val maxSpeedValue = remember(sys.maxSpeed, speedUnit) { UnitConverter.convertSpeed(sys.maxSpeed, speedUnit) }
    val maxSpeedStr = remember(maxSpeedValue) { formatDecimal(2, 2, maxSpeedValue) }

    val avgSpeedValue = remember(sys.avgSpeed, speedUnit) { UnitConverter.convertSpeed(sys.avgSpeed, speedUnit) }
    val avgSpeedStr = remember(avgSpeedValue) { formatDecimal(2, 2, avgSpeedValue) }

    // There are three cases. When access is not allowed, the tap-to-start prompt is shown. When
    // access is allowed and the state is IDLE, a dashed placeholder is shown. Any other state
    // shows the formatted start time.
    val startTimeStr = remember(sys.startTime, sys.isAllowed, sys.recordState) {
        if (sys.isAllowed) {
            if (sys.recordState != RecordState.IDLE) {
                formatDateTime(sys.startTime, 2, true, context)
            } else "--:--:--"
        } else textTap
    }

    // This is true in exactly the case that shows the dashed placeholder, and it highlights the
    // start-time row so the user sees that recording can begin.
    val showStartHint = remember(sys.startTime, sys.isAllowed, sys.recordState) {
        sys.isAllowed && sys.recordState == RecordState.IDLE
    }

    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Duration and distance side by side
        Row(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f),
                    RoundedCornerShape(8.dp)
                )
                .padding(textSize)
                .fillMaxWidth()
        ) {
            // Both cells have weight 1f, so they split the row width equally. Both cells use
            // durationColor for their values and distanceColor for their labels.
            ValueLabels(
                modifier = Modifier.weight(1f),
                useIcons = useIcons,
                icon = R.drawable.ic_timer_24px,
                value = formattedTime,
                label = durationStr,
                iconSize = sizing.cardIconSize,
                valueSize = sizing.cardValueSize,
                labelSize = sizing.cardLabelSize,
                valueFont = fontDuration,
                labelFont = fontDistance,
                valueColor = durationColor,
                labelColor = distanceColor
            )

            ValueLabels(
                modifier = Modifier.weight(1f),
                useIcons = useIcons,
                icon = R.drawable.ic_road_24px,
                value = formattedDistance,
                unitSuffix = " ${distanceUnit.label}",
                label = distanceStr,
                iconSize = sizing.cardIconSize,
                valueSize = sizing.cardValueSize,
                labelSize = sizing.cardLabelSize,
                valueFont = fontDuration,
                labelFont = fontDistance,
                valueColor = durationColor,
                labelColor = distanceColor
            )
        }

        // The max-speed and avg-speed rows both take their unit suffix from the same speedUnit
        // setting that is used to convert their values, so the number and its label always agree.
        LabeledValueRow(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f),
                    RoundedCornerShape(8.dp)
                )
                .padding(textSize)
                .fillMaxWidth(),
            useIcons = useIcons,
            icon = R.drawable.ic_readiness_score_24px,
            value = maxSpeedStr,
            unitSuffix = " ${speedUnit.label}",
            label = maxLabel,
            iconSize = sizing.rowIconSize,
            valueSize = sizing.rowValueSize,
            labelSize = sizing.rowLabelSize,
            valueFont = fontDistance,
            labelFont = fontDistance
        )

        LabeledValueRow(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f),
                    RoundedCornerShape(8.dp)
                )
                .padding(textSize)
                .fillMaxWidth(),
            useIcons = useIcons,
            icon = R.drawable.ic_avg_time_24px,
            value = avgSpeedStr,
            unitSuffix = " ${speedUnit.label}",
            label = avgLabel,
            iconSize = sizing.rowIconSize,
            valueSize = sizing.rowValueSize,
            labelSize = sizing.rowLabelSize,
            valueFont = fontDistance,
            labelFont = fontDistance
        )

        LabeledValueRow(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f),
                    RoundedCornerShape(8.dp)
                )
                .padding(textSize)
                .fillMaxWidth(),
            useIcons = useIcons,
            icon = R.drawable.ic_radio_button_checked_24px,
            value = startTimeStr,
            label = startLabel,
            iconSize = sizing.rowIconSize,
            valueSize = sizing.rowValueSize,
            labelSize = sizing.rowLabelSize,
            valueFont = fontDistance,
            labelFont = fontDistance,
            highlight = showStartHint
        )
    }
}

/**
 * Subclasses must supply showMessage. allowsAccess returns true for any argument, including null,
 * unless a subclass overrides it.
 */
abstract class TrackUtils {

    abstract fun showMessage(resId: String?)

    open fun allowsAccess(contacts: Any?) = true
}

// Math Helpers
fun PointerEvent.meanOffsetVector(useCurrent: Boolean): Offset {
    // Averages the positions of the pointers that are pressed in both this event and the previous
    // one. useCurrent chooses between the current and the previous positions. If no pointer
    // qualifies, the result is Offset.Unspecified. For example, pointers at (0,0) and (10,20) give
    // (5,10).
    var sum = Offset.Zero
    var count = 0
    for (item in changes) {
        if (item.pressed && item.previousPressed) {
            sum += if (useCurrent) item.position else item.previousPosition
            count++
        }
    }
    if (count == 0) return Offset.Unspecified
    return sum / count.toFloat()
}

/**
 * Returns the average distance of the qualifying pointers from their centroid, which is a measure
 * of spread, for example for pinch gestures. The filter matches the one in meanOffsetVector, so
 * once the Unspecified check passes, count is at least one. For example, pointers at (0,0) and
 * (10,0) have centroid (5,0), and each is 5 away, so the result is 5.
 */
fun PointerEvent.meanOffsetLength(useCurrent: Boolean): Float {
    val mean = meanOffsetVector(useCurrent)
    if (mean.isUnspecified) return 0f
    var sum = 0f
    var count = 0
    for (item in changes) {
        if (item.pressed && item.previousPressed) {
            sum += (if (useCurrent) item.position else item.previousPosition).minus(mean).getDistance()
            count++
        }
    }
    return sum / count
}

/**
 * Creates a preferences DataStore delegate backed by an IO scope with a supervisor job.
 */
fun dataStoreDelegate(
    name: String,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = { emptyList() }
): ReadOnlyProperty<Context, DataStore<Preferences>> {
    // A SupervisorJob lets one failed child coroutine fail without cancelling the scope or the
    // store's other work. Each call creates a new scope on the IO dispatcher, and nothing here
    // cancels it.
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    return preferencesDataStore(name, null, produceMigrations, scope)
}

/**
 * ScrollState.Saver keeps the scroll position across configuration changes and process recreation.
 * The initial position is 0 only on the first composition.
 */
@Composable
fun rememberScrollStateAtStart(): ScrollState =
    rememberSaveable(saver = ScrollState.Saver) { ScrollState(initial = 0) }

/**
 * Applies the same state either vertically or horizontally, so one ScrollState serves either
 * orientation.
 */
fun Modifier.scrollAlong(state: ScrollState, isVertical: Boolean): Modifier =
    if (isVertical) verticalScroll(state) else horizontalScroll(state)

/**
 * A null argument is ignored, and an IOException thrown during close is swallowed. Any other
 * exception still propagates to the caller.
 */
internal fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (rethrown: IOException) {
        // eat it
    }
}

/**
 * When the two values are equal, a is returned. The comparison is false whenever either value is
 * NaN, so the result is a in that case. For example, maxFloat(1f, NaN) returns 1f.
 */
fun maxFloat(a: Float, b: Float): Float {
    return if (a < b) b else a
}

/**
 * The range is checked before the value, so an inverted range throws even if the value lies
 * between the bounds. A NaN receiver fails both comparisons and is returned unchanged. For
 * example, 5.0 coerced to 0.0..3.0 gives 3.0.
 */
fun Double.coerceInDouble(minimumValue: Double, maximumValue: Double): Double {
    return when {
        minimumValue > maximumValue ->
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

fun Float.coerceInFloat(minimumValue: Float, maximumValue: Float): Float {
    return when {
        minimumValue > maximumValue ->
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}
/**
 * The Int and Long versions check the range first, as a separate statement, and then clamp the
 * value the same way. For example, -4 coerced to 0..10 gives 0.
 */
fun Int.coerceInInt(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

fun Long.coerceInLong(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

/**
 * A value counts as strictly below an end only if lessThanOrEquals holds in one direction and not
 * the other. This uses the range's own comparison, so a value equal to an end is returned as it
 * is. A range reported as empty, such as one with start greater than end, throws.
 */
fun <T : Comparable<T>> T.coerceInClosedRange(range: ClosedFloatingPointRange<T>): T {
    if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    return when {
        range.lessThanOrEquals(this, range.start) && !range.lessThanOrEquals(range.start, this) -> range.start
        range.lessThanOrEquals(range.endInclusive, this) && !range.lessThanOrEquals(this, range.endInclusive) -> range.endInclusive
        else -> this
    }
}

/**
 * The step keeps the direction of the receiver. For example, (1..10) stepBy 3 gives 1, 4, 7, 10. A
 * descending progression whose step is negative, such as 10 downTo 1, gets step -3, giving 10, 7,
 * 4, 1.
 */
infix fun IntRange.stepBy(step: Int): IntProgression {
    if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * The upper bound is excluded by subtracting 1, so 0 untilExclusive 3 is 0..2. When to is
 * Int.MIN_VALUE, subtracting 1 would overflow, so an empty range is returned instead.
 */
infix fun Int.untilExclusive(to: Int): IntRange {
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

/**
 * Copies a raw resource file and writes the contents to the given file.
 */
internal fun copyRawResourceToFile(outFile: File, res: Resources, id: Int): Boolean {
    // The copy result is passed on unchanged. The finally block closes the resource stream even if
    // the copy throws, because copyStreamToFile closes only its own output. openRawResource throws
    // Resources.NotFoundException for an unknown id before anything is written.
    var input: InputStream? = null
    try {
        input = res.openRawResource(id)

        return copyStreamToFile(outFile, input)
    } finally {
        closeQuietly(input)
    }
}


/**
 * Copies the data from the given InputStream and writes it to the given file.
 */
internal fun copyStreamToFile(outFile: File, input: InputStream): Boolean {
    // StrictMode is relaxed for disk writes on the calling thread only, and the previous policy is
    // restored in finally, whatever the outcome. The target file is truncated, not appended to.
    // Data is copied in 1024-byte chunks until read returns -1. An IOException is logged and
    // reported as false, which can leave a partly written file.
    val oldPolicy = StrictMode.allowThreadDiskWrites()
    var output: FileOutputStream? = null
    try {
        output = FileOutputStream(outFile, false)
        val buffer = ByteArray(1024)
        var size: Int
        while ((input.read(buffer).also { size = it }) != -1) {
            output.write(buffer, 0, size)
        }
        return true
    } catch (e: IOException) {
        Log.e(
            "TypefaceCompatUtil",
            "Error copying resource contents to temp file: " + e.message
        )
        return false
    } finally {
        closeQuietly(output)
        StrictMode.setThreadPolicy(oldPolicy)
    }
}

/**
 * unmarshall leaves the read position at the end of the data, so it must be reset to 0 before the
 * creator reads. recycle hands the parcel back to the platform pool, so the parcel must not be
 * used after this point.
 */
internal fun <T> parcelFromBytes(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
    checkNotNull(creator)
    val parcel = Parcel.obtain()
    parcel.unmarshall(bytes, 0, bytes.size)
    parcel.setDataPosition(0)
    val result = creator.createFromParcel(parcel)
    parcel.recycle()
    return result
}

/**
 * Creates a new, uniquely named empty file in the application's cache directory.
 *
 * @return File: the created file, or null if one cannot be established.
 */
internal fun createTempFontFile(context: Context): File? {
    // Each name combines the process id, the thread id and a counter. For example, pid 1234 and
    // tid 5678 give .font1234-5678-0 on the first try. createNewFile returns false when that name
    // already exists, so the loop moves on to the next index.
    val cacheDir = context.getCacheDir() ?: return null
    val prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"
    // Give up after 100 tries, failure to create a temp file is non-fatal.
    for (i in 0..99) {
        val file = File(cacheDir, prefix + i)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
            // failed to create the file, try next
        }
    }
    return null
}

/**
 * Map the file referenced by the given URI into memory and releases the system resources once
 * the mapping is setup.
 *
 * @param context The context to resolve the [Uri]
 * @param uri     The URI of the file to map
 *
 * @return A buffer containing the mapped content of the file, null if a [IOException] occurs
 */
internal fun mapFileUri(context: Context, uri: Uri): MappedByteBuffer? {
    // Both the descriptor and the stream are closed by use blocks once map returns, and the
    // mapping stays valid after its channel is closed. FileNotFoundException is a subclass of
    // IOException, so a missing or unreadable URI also yields null. Other exceptions, such as
    // SecurityException, propagate to the caller.
    try {
        context.getContentResolver().openFileDescriptor(uri, "r", null).use { fd ->
            if (fd == null) {
                return null
            }
            FileInputStream(fd.getFileDescriptor()).use { fis ->
                val channel = fis.getChannel()
                val size = channel.size()
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size)
            }
        }
    } catch (e: IOException) {
        // Ignored.
    }
    return null
}
