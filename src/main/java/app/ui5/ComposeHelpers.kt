package app.ui5

import android.content.Context
import android.content.res.TypedArray
import android.graphics.RectF
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.LocaleList
import android.support.v4.media.session.b_2
import android.text.Spannable
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.collection.MutableObjectList
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentDataType
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.savedstate.SavedStateRegistryOwner
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import app.autofill.AutofillHelpers
import app.autofill.AutofillStructureCache
import app.autofill.StructureRef
import app.autofill.autofillHintsOf
import app.changelist.OperationBuffer
import app.chart.DrawContext
import app.chart.FixedOffset
import app.chart.OffsetValue
import app.chart.ShapeWithOffset
import app.compat.ViewStructureApi28
import app.core.Dispatcher
import app.dial.DialDrawers
import app.draw.ClipDrawers
import app.errors.throwIllegalState
import app.flow.SettingsViewModel
import app.fonts.CustomFont
import app.forecast.compose.WeatherDialog
import app.gauge.ArcDrawers
import app.input.UiHelpers2
import app.lambdas.OutlineBuilders
import app.layer.LayerDimensions
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportSpeedometerLayoutParams
import app.markers.LabelDrawer
import app.nodes.DelegatableNode
import app.nodes.DelegatingNode
import app.nodes.LayoutNode
import app.nodes.popNode
import app.nodes.requireCoordinator
import app.nodes.requireLayoutNode
import app.platform.roleClassName
import app.relocation.BringIntoViewParent
import app.room.ClockTracker
import app.room.OpenHelperFactories
import app.room.RoomBuilder
import app.sessions.ColumnInfo
import app.sessions.ForeignKeyInfo
import app.sessions.IndexInfo
import app.sessions.TableInfo
import app.shapes.arcShape
import app.speedometer.ui.SpeedDial
import app.speedometer.ui.WeatherBadge
import app.sport.SportDialDrawer
import app.sqlite.SqliteConnection
import app.sqlite.SqliteStatement
import app.text.Formatting
import app.ui.common.cardPadding
import app.ui.common.divider
import app.ui.common.iconTextItem
import app.ui.common.switchRow
import app.ui.segmented.SegmentedButtonContent
import app.ui6.CommonUtils2
import app.activity.AltitudeUnit
import app.units.ScaleMode
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.activity.ThemeMode
import app.util.closeResource
import app.weather.WeatherViewModel
import app.work.ConfigurationWrapper
import app.work.GreedyScheduler
import app.work.Logger
import app.work.PackageManagerHelper
import app.work.SystemJobScheduler
import app.work.TaskExecutorConfig
import app.work.WorkTaskExecutor
import app.work.WorkTrackers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBufferedChannel
import luo.gpstracker.R
import luo.gpstracker.defaults.types.ActivityType
import track.ui.TrackFlowsViewModel
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Each of the three statements is closed in its own finally block before the next one is prepared,
 * so at most one is open at a time. The result holds columns keyed by name, foreign keys, and
 * indices, which may be null.
 */
fun readTableSchema(connection: SqliteConnection, tableName: String): TableInfo {
    val stmt = connection.prepare("PRAGMA table_info(`$tableName`)")
    var columnsFailure: Throwable? = null
    val columns: Map<String, ColumnInfo> = try {
        // An unknown table or one with no columns yields no rows, so step() is false on the first
        // call and the column map is empty.
        if (!stmt.step()) {
            emptyMap()
        } else {
            val nameIdx =
                b_2.n(stmt, "name")
            val typeIdx =
                b_2.n(stmt, "type")
            val notNullIdx =
                b_2.n(stmt, "notnull")
            val pkIdx =
                b_2.n(stmt, "pk")
            val defaultIdx =
                b_2.n(stmt, "dflt_value")
            buildMap {
                // The first row was already stepped at the check above, so a do-while is needed
                // here; a plain while would skip the first column.
                do {
                    val name = stmt.getText(nameIdx)
                    val type = stmt.getText(typeIdx)
                    // Any non-zero value counts as NOT NULL.
                    val notNull = stmt.getLong(notNullIdx) != 0L
                    // SQLite reports 0 for columns outside the primary key and the 1-based
                    // position otherwise; a composite key (a, b) gives a = 1 and b = 2.
                    val primaryKeyPosition = stmt.getLong(pkIdx).toInt()
                    // dflt_value is SQL NULL when the column has no default, and that case is kept
                    // as Kotlin null rather than read as text.
                    val defaultValue = if (stmt.isNull(defaultIdx)) null else stmt.getText(defaultIdx)
                    // Entries are keyed by column name, so a later row with the same name would
                    // replace an earlier one.
                    put(
                        name,
                        ColumnInfo(
                            primaryKeyPosition,
                            name,
                            type,
                            defaultValue,
                            notNull,
                            2
                        )
                    )
                } while (stmt.step())
            }
        }
    } catch (t: Throwable) {
        // The failure is recorded before rethrowing so that the finally block can hand it to
        // closeFinally, which then attaches close errors as suppressed instead of replacing this
        // one.
        columnsFailure = t
        throw t
    } finally {
        closeFinally(stmt, columnsFailure)
    }

    // foreign_key_list returns one row per column of each constraint; rows of one constraint share
    // an id and are numbered by seq.
    val fkStmt = connection.prepare("PRAGMA foreign_key_list(`$tableName`)")
    var foreignKeysFailure: Throwable? = null
    val foreignKeys: Set<ForeignKeyInfo> = try {
        val idColumnIndex =
            b_2.n(fkStmt, "id")
        val seqColumnIndex =
            b_2.n(fkStmt, "seq")
        val tableColumnIndex =
            b_2.n(fkStmt, "table")
        val onDeleteColumnIndex =
            b_2.n(
                fkStmt,
                "on_delete"
            )
        val onUpdateColumnIndex =
            b_2.n(
                fkStmt,
                "on_update"
            )
        val fkForId =
            UiHelpers2.readForeignKeys(fkStmt)
        // The statement has just been passed to readForeignKeys, and reset rewinds it so the loop
        // below scans again from the first row.
        fkStmt.reset()
        buildSet {
            while (fkStmt.step()) {
                // Only the seq 0 row opens a constraint, so each constraint is added once. A
                // two-column key with id 0 has rows seq 0 and seq 1; the seq 1 row is skipped, and
                // both columns come from the fkForId entries with id 0.
                if (fkStmt.getLong(seqColumnIndex) != 0L) {
                    continue
                }
                val id = fkStmt.getLong(idColumnIndex).toInt()
                val fromColumns = ArrayList<String>()
                val referenceColumns = ArrayList<String>()
                // Column pairs are added in the order readForeignKeys returned them, which keeps
                // fromColumns and referenceColumns aligned index by index.
                val ids = fkForId.filter { it.id == id }
                for (it in ids) {
                    fromColumns.add(it.from)
                    referenceColumns.add(it.to)
                }
                add(
                    ForeignKeyInfo(
                        fkStmt.getText(tableColumnIndex),
                        fkStmt.getText(onDeleteColumnIndex),
                        fkStmt.getText(onUpdateColumnIndex),
                        fromColumns,
                        referenceColumns
                    )
                )
            }
        }
    } catch (t: Throwable) {
        foreignKeysFailure = t
        throw t
    } finally {
        closeFinally(fkStmt, foreignKeysFailure)
    }

    // index_list lists every index on the table together with its origin and uniqueness flag.
    val columnListStmt = connection.prepare("PRAGMA index_list(`$tableName`)")
    var indicesFailure: Throwable? = null
    val indices: Set<IndexInfo>? = try {
        val nameColumnIndex =
            b_2.n(columnListStmt, "name")
        val originColumnIndex =
            b_2.n(columnListStmt, "origin")
        val uniqueColumnIndex =
            b_2.n(columnListStmt, "unique")
        // If any of the three column positions is -1, the whole index set is reported as null
        // rather than partly read.
        if (nameColumnIndex == -1 || originColumnIndex == -1 || uniqueColumnIndex == -1) {
            null
        } else {
            run readIndices@{
                buildSet {
                    while (columnListStmt.step()) {
                        // Rows whose origin is not "c" are skipped; in SQLite's index_list, "c"
                        // marks indexes made by CREATE INDEX, as opposed to ones implied by UNIQUE
                        // or PRIMARY KEY constraints.
                        if ("c" != columnListStmt.getText(originColumnIndex)) {
                            continue
                        }
                        // A null result from readIndexInfo for any single index exits the labeled
                        // run block, so indices becomes null instead of a partial set.
                        val indexInfo = UiHelpers2.readIndexInfo(
                            connection,
                            columnListStmt.getText(nameColumnIndex),
                            columnListStmt.getLong(uniqueColumnIndex) == 1L
                        ) ?: return@readIndices null
                        add(indexInfo)
                    }
                }
            }
        }
    } catch (t: Throwable) {
        indicesFailure = t
        throw t
    } finally {
        closeFinally(columnListStmt, indicesFailure)
    }
    // A null indices value here means the index data could not be read, which is different from an
    // empty set.
    return TableInfo(
        tableName,
        columns,
        foreignKeys,
        indices
    )
}

/**
 * Converts the unit to pixels, using oldFontSize (in pixels) as the base for relative units. For
 * example, 1.5.em with oldFontSize 20f gives 30f.
 */
fun TextUnit.toFloatPx(
    oldFontSize: Float,
    density: Density
) = when (type) {
    TextUnitType.Em -> value * oldFontSize
    TextUnitType.Sp -> {
        // above this font scale, scaling is non-linear and must be taken relative to the font size
        if (density.fontScale > 1.05) {
            // Example: with oldFontSize 40px equal to 20sp at this density, a 10sp value gives 10
            // / 20 * 40 = 20px, which is proportional to the current size rather than a fixed
            // sp-to-px mapping.
            value / with(density) { oldFontSize.toSp() }.value * oldFontSize
        } else {
            // At font scales up to 1.05 the density's standard sp-to-px conversion is used.
            with(density) { toPx() }
        }
    }

    else -> Float.NaN
}

fun Spannable.ApplyForegroundColor(color: Color, start: Int, end: Int) {
    // An Unspecified color adds no span, so the text keeps whatever color it already inherits.
    if (color != Color.Unspecified) {
        // Exclusive-exclusive bounds mean that text inserted at either edge of the range does not
        // take on the color.
        setSpan(ForegroundColorSpan(color.toArgb()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun Spannable.ApplyFontSize(fontSize: TextUnit, density: Density, start: Int, end: Int) {
    when {
        fontSize.type == TextUnitType.Sp -> {
            // The false flag tells AbsoluteSizeSpan that the size is in pixels; the sp value is
            // converted with the density and rounded, so 14sp at fontScale 1 and density 2 gives
            // 28px.
            setSpan(
                AbsoluteSizeSpan(with(density) { fontSize.toPx() }.roundToInt(), false),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Em sizes become a multiplier of the surrounding size; units of any other type add no
        // span at all.
        fontSize.type == TextUnitType.Em -> {
            setSpan(
                RelativeSizeSpan(fontSize.value),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}


fun Spannable.applyLocales(localeList: androidx.compose.ui.text.intl.LocaleList?, start: Int, end: Int) {
    // A null list adds no span; otherwise every Compose locale is mapped to its platform Locale,
    // in the same order, inside a single LocaleSpan.
    if (localeList != null) {
        setSpan(
            LocaleSpan(LocaleList(*localeList.localeList.map { it.platformLocale }.toTypedArray())),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

fun OperationBuffer.setObjectAt(index: Int, value: Any?) {
    // The object arguments of the most recently pushed operation sit at the end of objectArgs, so
    // their base is objectArgsSize minus that operation's object count. With objectArgsSize 10 and
    // an operation of 3 objects, the base is 7 and index 1 writes slot 8.
    objectArgs[objectArgsSize - opCodes[opCodesSize - 1].objects + index] = value
}

fun OperationBuffer.setObjectsAt(index1: Int, value1: Any?, index2: Int, value2: Any?) {
    // The base is the same as in setObjectAt, and both indexes are relative to it, so (0, a, 2, b)
    // writes slots base and base + 2 of the latest operation.
    val base = objectArgsSize - opCodes[opCodesSize - 1].objects
    val args = objectArgs
    args[index1 + base] = value1
    args[base + index2] = value2
}

fun OperationBuffer.setFirstThreeObjects(value1: Any?, value2: Any?, value3: Any?) {
    // Writes slots 0, 1 and 2 of the latest operation, which assumes that operation holds at least
    // three objects.
    val base = objectArgsSize - opCodes[opCodesSize - 1].objects
    val args = objectArgs
    args[base] = value1
    args[base + 1] = value2
    args[base + 2] = value3
}

@Composable
fun BackHandlerEffect(
    enabled: Boolean,
    onBack: () -> Unit
) {
    // The callback is created once, and reading currentOnBack lets it call the newest onBack
    // lambda without being rebuilt on each recomposition.
    val currentOnBack by rememberUpdatedState(onBack)
    val backCallBack = remember {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                currentOnBack()
            }
        }
    }
    // Runs after every successful composition, so the callback's enabled flag follows the latest
    // enabled argument.
    SideEffect {
        backCallBack.isEnabled = enabled
    }
    // Throws IllegalStateException when no OnBackPressedDispatcherOwner is provided to the
    // composition.
    val backDispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
        "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
    }.onBackPressedDispatcher
    val lifecycleOwner = LocalLifecycleOwner.current
    // Registering with the lifecycle owner lets the dispatcher skip the callback while that
    // lifecycle is not started. A new owner or dispatcher disposes the old registration and adds
    // the same callback again.
    DisposableEffect(lifecycleOwner, backDispatcher) {
        backDispatcher.addCallback(lifecycleOwner, backCallBack)

        onDispose {
            backCallBack.remove()
        }
    }
}

// ActivityTypeCard (the settings' category page) was split off into ActivityTypeCard.kt, which builds.

fun <E> createChannel(
    capacity: Int = Channel.RENDEZVOUS,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): BufferedChannel<E> = when (capacity) {
    // Rendezvous capacity with a non-suspending policy becomes a single-slot buffer that applies
    // that policy, because a rendezvous channel has no slot to drop from.
    Channel.RENDEZVOUS -> {
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            BufferedChannel(Channel.RENDEZVOUS)
        } else {
            ConflatedBufferedChannel(1, onBufferOverflow)
        }
    }

    Channel.CONFLATED -> {
        // Throws IllegalArgumentException if CONFLATED is combined with any policy other than
        // SUSPEND, since conflation already sets the policy to DROP_OLDEST.
        require(onBufferOverflow == BufferOverflow.SUSPEND) {
            "CONFLATED capacity cannot be used with non-default onBufferOverflow"
        }
        ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST)
    }

    // UNLIMITED never overflows, so onBufferOverflow is ignored here.
    Channel.UNLIMITED -> BufferedChannel(Channel.UNLIMITED)

    Channel.BUFFERED -> {
        // BUFFERED uses the default capacity only when suspending; with any other policy it
        // becomes a one-slot ConflatedBufferedChannel.
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            BufferedChannel(Channel.CHANNEL_DEFAULT_CAPACITY)
        } else {
            ConflatedBufferedChannel(1, onBufferOverflow)
        }
    }

    else -> {
        // Any other value is taken as an explicit size, so createChannel(5,
        // BufferOverflow.DROP_LATEST) gives ConflatedBufferedChannel(5, DROP_LATEST).
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            BufferedChannel(capacity)
        } else {
            ConflatedBufferedChannel(capacity, onBufferOverflow)
        }
    }
}

@Composable
fun MarkerPin(
    iconRes: Int
) {
    // Stacks two images in a 32dp box: the red marker fills it, and the icon is drawn on top.
    Box(
        modifier = Modifier.size(32.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.marker_default_red),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        // The 14dp icon is centered and then shifted 6dp upward. Both images have no content
        // description, so accessibility services skip them.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(14.dp).offset(y = (-6).dp),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun MarkerWithLabel(text: String) {
    // Uses the same 32dp red marker as MarkerPin, with a canvas-drawn text label on top instead of
    // an icon.
    Box(
        modifier = Modifier.size(32.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.marker_default_red),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        LabelText(text = text)
    }
}

@Composable
fun LabelText(text: String) {
    val density = LocalDensity.current
    // The 14dp text size is turned into pixels once, using the density present at first
    // composition.
    val textSizePx = remember { with(density) { 14.dp.toPx() } }
    val textColor = Color.Red.toArgb()
    Canvas(
        modifier = Modifier.size(32.dp),
        onDraw = remember(text) { LabelDrawer(text, textColor, textSizePx) }
    )
}

@Composable
fun TrafficToggle(
    modifier: Modifier = Modifier,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // The switch shows the value collected from the view model's flow; a toggle calls
    // setShowTraffic and waits for the flow to send the new value back.
    val showTraffic by viewModel.showTrafficSetting.collectAsState()
    val title = stringResource(R.string.enable_traffic)
    switchRow(
        modifier = modifier
            .background(
                color = MaterialTheme.colorScheme.surfaceContainerHigh,
                shape = MaterialTheme.shapes.medium
            ),
        iconRes = R.drawable.ic_traffic_24px,
        title = title,
        checked = showTraffic,
        onCheckedChange = { viewModel.setShowTraffic(it) }
    )
}

@Composable
fun SpeedometerLayout(
    modifier: Modifier = Modifier,
    layoutParams: SpeedViewGpsLayoutParams,
    speedUnit: SpeedUnit? = SpeedUnit.KMH,
    layoutType: SpeedometerLayoutType,
    isCompact: Boolean
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val rotation = layoutType.rotation
    // The arc runs 270 degrees starting at 135 plus the layout rotation, so a rotation of 0 covers
    // 135 to 405 degrees. It is rebuilt only when the params or rotation change.
    val clipShape = remember(layoutParams, rotation) {
        arcShape(135.0f + rotation, 270.0f, layoutParams.arcStrokeWidth, layoutParams.arcRadius)
    }
    val dialColor = MaterialTheme.colorScheme.onBackground
    // The unit font is loaded once per composition lifetime of this layout.
    val unitFontFamily = remember { CustomFont.BW_MODELICA_ITALIC.load(context) }
    // Both values are pixel values in layoutParams, converted to sp and dp with the current
    // density and recomputed when the source value changes.
    val unitTextSize = remember(layoutParams.unitTextSize) { with(density) { layoutParams.unitTextSize.toSp() } }
    val unitOffset = remember(layoutParams.unitOffset) { with(density) { layoutParams.unitOffset.toDp() } }
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The dial canvas is clipped to the arc shape, so ArcDrawers paints only inside the arc
        // band.
        Box(
            modifier = Modifier.fillMaxSize().clipToShape(clipShape),
            contentAlignment = Alignment.Center
        ) {
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = remember(layoutParams, rotation, dialColor) {
                    ArcDrawers(layoutParams, rotation, dialColor, 1)
                }
            )
        }
        SpeedDial(null, layoutParams, Color(0xFF585858), rotation)

        // The unit label is always shown outside compact mode; in compact mode only the DOWN and
        // UP layouts show it.
        if (!isCompact ||
            layoutType == SpeedometerLayoutType.DOWN ||
            layoutType == SpeedometerLayoutType.UP
        ) {
            // speedUnit must be non-null whenever this branch runs, because the double-bang throws
            // NullPointerException on null.
            Text(
                text = speedUnit!!.label,
                modifier = Modifier.align(Alignment.Center).offset(y = unitOffset),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = unitTextSize,
                    fontFamily = unitFontFamily
                )
            )
        }
    }
}

@Composable
fun SportSpeedometerStats(
    modifier: Modifier = Modifier,
    params: SportSpeedometerLayoutParams,
    isLayoutVisible: Boolean
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(params, isLayoutVisible) { SportDialDrawer(params, isLayoutVisible) }
        )
    }
}

/**
 * Packs the raw IEEE bits of f1 into the high 32 bits and those of f2 into the low 32 bits.
 */
fun packFloatPair(f1: Float, f2: Float): Long {
    val b1 = f1.toRawBits().toLong()
    // The mask is needed because toLong sign-extends, so a negative float's bits would otherwise
    // fill the high half and corrupt f1. With 1.0f and -1.0f the result is 0x3F800000BF800000.
    val b2 = f2.toRawBits().toLong() and 0xFFFFFFFFL
    return b1 shl 32 or b2
}

/**
 * Searches outward from this node for the nearest BringIntoViewParent, then asks it to bring this
 * node's bounds into view. If no such parent exists, the function returns without doing anything.
 */
suspend fun DelegatableNode.dispatchAncestors(
    bounds: () -> Rect?
) {
    // An unattached node returns quietly instead of walking the tree.
    val isAttached = node.isAttached
    if (!isAttached) {
        return
    }
    if (!isAttached) {
        throwIllegalState("visitAncestors called on an unattached node")
    }
    // 0x80000 is the node kind of bring-into-view parents
    var current: Modifier.Node? = node.parent
    // The scan starts at this node's parent within its own chain, so the node itself is never
    // taken as its own bring-into-view parent.
    var layoutNode: LayoutNode? = requireLayoutNode()
    var parent: BringIntoViewParent? = null
    search@ while (layoutNode != null) {
        // The aggregate kind set on the chain head lets a whole layout node be skipped when none
        // of its modifier nodes carry the kind.
        if (layoutNode.nodes.head.aggregateChildKindSet and 0x80000 != 0) {
            while (current != null) {
                if (current.kindSet and 0x80000 != 0) {
                    var candidate: Modifier.Node? = current
                    var stack: MutableVector<Modifier.Node>? = null
                    while (candidate != null) {
                        if (candidate is BringIntoViewParent) {
                            parent = candidate
                            break@search
                        }
                        // Delegates of a delegating node are searched too, because the matching
                        // node can sit inside a delegate instead of in the chain itself.
                        if (candidate.kindSet and 0x80000 != 0 && candidate is DelegatingNode) {
                            var count = 0
                            var delegate = candidate.delegate
                            while (delegate != null) {
                                if (delegate.kindSet and 0x80000 != 0) {
                                    count++
                                    if (count == 1) {
                                        candidate = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = MutableVector(arrayOfNulls(16), 0)
                                        }
                                        if (candidate != null) {
                                            stack.add(candidate)
                                            candidate = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            // A single matching delegate is entered directly without using the
                            // stack. With two or more, the current candidate and every matching
                            // delegate are pushed and then taken back one at a time below.
                            if (count == 1) {
                                continue
                            }
                        }
                        // The next candidate comes from popNode on the stack, so searching
                        // continues with pushed delegates before moving further up the chain.
                        candidate = popNode(stack)
                    }
                }
                current = current.parent
            }
        }
        // Moving up one layout node, the scan resumes from the tail of the parent's chain and
        // again follows parent links.
        layoutNode = layoutNode.parent
        current = layoutNode?.nodes?.tail
    }
    val bringIntoViewParent = parent ?: return
    val coordinates = requireCoordinator()
    bringIntoViewParent.bringChildIntoView(coordinates) {
        // If bounds() gives null, the node's whole measured size at its own origin is used as the
        // rectangle to reveal.
        bounds() ?: coordinates.size.toSize().toRect()
    }
}

inline fun checkArgument(expression: Boolean, errorMessageTemplate: String, vararg args: Any?) {
    // The message lambda runs only when expression is false, so the template is formatted only on
    // failure.
    require(expression) { Formatting.lenientFormat(errorMessageTemplate, *args) }
}

fun Modifier.clipToShape(shape: Shape): Modifier {
    // From API 25 up, clipping is done by a graphics layer with the shape; older versions clip by
    // drawing through ClipDrawers.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        graphicsLayer(clip = true, shape = shape)
    } else {
        drawWithContent(ClipDrawers(shape, 10))
    }
}

fun closeFinally(statement: SqliteStatement?, cause: Throwable?) {
    // A null statement is a no-op, which lets callers pass a statement that was never created.
    if (statement == null) {
        return
    }
    // When a failure is already in flight, a close error is added to it as suppressed and not
    // thrown, so the caller rethrows the original exception.
    if (cause != null) {
        try {
            closeResource(statement)
        } catch (t2: Throwable) {
            cause.addSuppressed(t2)
        }
        return
    }
    val resource: Any = statement
    // Without a prior failure, the resource is released by type. AutoCloseable is checked first,
    // and any type not listed here throws IllegalArgumentException.
    when (resource) {
        is AutoCloseable -> {
            resource.close()
        }
        is ExecutorService -> {
            // The common ForkJoinPool is never shut down. Other executors are shut down and then
            // awaited in one-day slices until they report termination.
            if (resource !== ForkJoinPool.commonPool()) {
                var terminated = resource.isTerminated
                if (!terminated) {
                    resource.shutdown()
                    var interrupted = false
                    while (!terminated) {
                        try {
                            terminated = resource.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            // The first interrupt escalates to shutdownNow but keeps waiting; the
                            // thread's interrupt flag is restored once termination is confirmed.
                            if (!interrupted) {
                                resource.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
        is TypedArray -> {
            resource.recycle()
        }
        is MediaMetadataRetriever -> {
            resource.release()
        }
        is MediaDrm -> {
            resource.release()
        }

        else -> {
            throw IllegalArgumentException()
        }
    }
}

fun computeScale(widthImage: Int, heightImage: Int, dstWidth: Int, dstHeight: Int, scale: ScaleMode): Double {
    // Example: fitting a 200x100 image into 100x100 gives widthScale 0.5 and heightScale 1.0, so
    // FILL returns 1.0 (the image covers the box) and FIT returns 0.5 (the whole image fits). A
    // zero source size gives Infinity or NaN from the double division instead of throwing.
    val widthScale = dstWidth.toDouble() / widthImage
    val heightScale = dstHeight.toDouble() / heightImage
    return when (scale) {
        ScaleMode.FILL -> max(widthScale, heightScale)
        ScaleMode.FIT -> min(widthScale, heightScale)
    }
}

fun createWorkManager(
    context: Context,
    configuration: ConfigurationWrapper
): WorkManagerImpl {

    // Builds the WorkManager database, trackers, processor and two schedulers, and hands all of
    // them to WorkManagerImpl.
    val executor = configuration.executor
    val taskExecutor = WorkTaskExecutor(executor)
    val appCtx = context.applicationContext
    val serialTaskExecutor = taskExecutor.serialTaskExecutor
    val clock = configuration.clock
    val isTest: Boolean =
        context.resources.getBoolean(R.bool.workmanager_test_configuration)
    val builder: RoomBuilder<WorkDatabase>
    // The test resource flag chooses a builder with a null database name and main-thread queries
    // allowed; otherwise databaseBuilder names the file "androidx.work.workdb" and sets the open
    // helper factory.
    if (isTest) {
        builder = RoomBuilder(
            appCtx, WorkDatabase::class.java, null
        )
        builder.allowMainThreadQueries = true
    } else {
        builder = databaseBuilder(
            appCtx,
            WorkDatabase::class.java,
            "androidx.work.workdb"
        )
        builder.openHelperFactory = OpenHelperFactories(appCtx, 19)
    }
    // Database queries run on the task executor's serial executor, so they run one after another.
    builder.queryExecutor = serialTaskExecutor
    // ClockTracker receives the configured clock, so database callbacks use the same time source
    // as the configuration.
    builder.callbacks.add(ClockTracker(clock))
    // Migrations are registered as fixed steps and as MigrationFactory instances built with the
    // app context.
    builder.addMigrations(MigrationIds.MIGRATION_1_2)
    builder.addMigrations(MigrationFactory(appCtx, 2, 3))
    builder.addMigrations(MigrationIds.MIGRATION_3_4)
    builder.addMigrations(MigrationIds.MIGRATION_4_5)
    builder.addMigrations(MigrationFactory(appCtx, 5, 6))
    builder.addMigrations(MigrationIds.MIGRATION_6_7)
    builder.addMigrations(MigrationIds.MIGRATION_7_8)
    builder.addMigrations(MigrationIds.MIGRATION_8_9)
    builder.addMigrations(MigrationFactory(appCtx))
    builder.addMigrations(MigrationFactory(appCtx, 10, 11))
    builder.addMigrations(MigrationIds.MIGRATION_11_12)
    builder.addMigrations(MigrationIds.MIGRATION_12_13)
    builder.addMigrations(MigrationIds.MIGRATION_14_15)
    builder.addMigrations(MigrationIds.MIGRATION_16_17)
    builder.addMigrations(MigrationFactory(appCtx, 21, 22))
    builder.requireMigration = false
    builder.allowDestructiveMigrationOnDowngrade = true
    val workDatabase = builder.build()
    val applicationContext = context.applicationContext
    val trackers = WorkTrackers(applicationContext, taskExecutor)
    val processor = Processor(
        context.applicationContext,
        configuration,
        taskExecutor,
        workDatabase
    )
    val taskExecutorAsConfig: TaskExecutorConfig = taskExecutor
    // The system job service component is enabled right after its scheduler is created, before
    // either scheduler is used.
    val systemJobScheduler = SystemJobScheduler(context, workDatabase, configuration)
    PackageManagerHelper.setComponentEnabled(context, SystemJobService::class.java, true)
    Logger.get().debug(
        Schedulers.TAG,
        "Created SystemJobScheduler and enabled SystemJobService"
    )
    // The system job scheduler comes first in the list, followed by a GreedyScheduler that shares
    // the same processor, trackers and task executor as WorkManagerImpl.
    val schedulers: List<Scheduler> =
        listOf(
            systemJobScheduler,
            GreedyScheduler(
                context, configuration, trackers, processor,
                Dispatcher(
                    processor,
                    taskExecutorAsConfig
                ), taskExecutorAsConfig
            )
        )

    return WorkManagerImpl(context.applicationContext, configuration, taskExecutor, workDatabase, schedulers, processor, trackers)
}

fun <T> databaseBuilder(
    context: Context,
    klass: Class<T>,
    name: String
): RoomBuilder<T> {
    // isBlank also rejects names made only of whitespace; both checks throw
    // IllegalArgumentException.
    require(!name.isBlank()) { "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder" }
    // ":memory:" is SQLite's special name for an in-memory database, so it is refused for a named,
    // file-backed builder.
    require(name != ":memory:") { "Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder" }
    return RoomBuilder(
        context, klass, name
    )
}

fun getWebViewProviderFactory(): InvocationHandler {
    val webViewClassLoader: ClassLoader?
    if (Build.VERSION.SDK_INT >= 28) {
        webViewClassLoader = CommonUtils2.getClassLoader()
    } else {
        val webViewFactoryProvider: Any
        try {
            // Before API 28, the hidden static WebView.getFactory method is made accessible and
            // called with no receiver, and the class loader is taken from the provider it returns.
            // Reflection failures are wrapped in RuntimeException.
            val m = WebView::class.java.getDeclaredMethod("getFactory")
            m.isAccessible = true

            webViewFactoryProvider = m.invoke(null as Any?)
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }
        webViewClassLoader = webViewFactoryProvider.javaClass.classLoader
    }
    // Passing false loads the glue class without running its static initializer; the static
    // factory method's result must implement InvocationHandler or the cast throws.
    val n = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, webViewClassLoader)
    val m = n.getDeclaredMethod("createWebViewProviderFactory")
    return m.invoke(null) as InvocationHandler
}

fun View.findSavedStateOwner(): SavedStateRegistryOwner? {
    // Walks up from this view and returns the first SavedStateRegistryOwner found in the view-tree
    // tag.
    var viewWithOwner: View? = this
    while (viewWithOwner != null) {
        val owner = viewWithOwner.getTag(R.id.view_tree_saved_state_registry_owner)
            as? SavedStateRegistryOwner
        if (owner != null) {
            return owner
        }

        // The walk stops and returns null once the parent found is not a View, as happens above
        // the root view.
        val parent = UiHelpers2.findDisjointParent(viewWithOwner)
        viewWithOwner = parent as? View
    }
    return null
}

fun OffsetValue.computeLayerOffset(
    context: DrawContext,
    layerDimensions: LayerDimensions,
    bounds: RectF,
    size: Float,
    strokePadding: Float
): Float {
    // A computed offset is reduced by strokePadding, while a fixed offset is returned as-is and
    // ignores the padding.
    return when (this) {
        is ShapeWithOffset ->
            compute(
                context,
                layerDimensions,
                bounds,
                size
            ) - strokePadding

        is FixedOffset -> {
            value
        }
    }
}

/**
 * Chooses the bidi run direction at a position that shares its line with a neighbouring offset,
 * and the paragraph direction otherwise. For "ab", position 1 is on the same line as offset 0, so
 * the run direction is used; empty text always gets the paragraph direction.
 */
fun TextLayoutResult.resolveWordBoundary(position: Int): ResolvedTextDirection {
    val textLength = layoutInput.text.text.length
    val isEmptyText = textLength == 0
    if (!isEmptyText) {
        val lineIndex = multiParagraph.getLineForOffset(position)
        val isAtLineEnd = position != 0 &&
                lineIndex == multiParagraph.getLineForOffset(position - 1)
        val isAtLineStart = position != textLength &&
                lineIndex == multiParagraph.getLineForOffset(position + 1)
        if (isAtLineEnd || isAtLineStart) {
            return getBidiRunDirection(position)
        }
    }
    return getParagraphDirection(position)
}

@Suppress("UNCHECKED_CAST")
fun populateAutofillStructure(
    virtualStructure: ViewStructure,
    layoutNode: LayoutNode,
    currentId: AutofillId,
    packageName: String,
    callbacks: AutofillStructureCache
) {
    // The first pass reads only this node's own collapsed semantics into locals; the merged config
    // built below supplies just the Disabled flag and the Text list.
    var contentDataType: ContentDataType? = null
    var editableButHintShown = false
    var toggleStatus: ToggleableState? = null
    var contentType: ContentType? = null
    var selected: Boolean? = null
    var role: Role? = null
    var isPassword = false
    var maxTextLength: Int? = null
    var value: AnnotatedString? = null
    layoutNode.collapsedSemantics?.props?.forEach { key, propertyValue ->
        when (key) {
            SemanticsProperties.ContentDataType -> contentDataType = propertyValue as ContentDataType
            SemanticsProperties.ContentDescription -> {
                val contentDescription = (propertyValue as List<String>).firstOrNull()
                if (contentDescription != null) {
                    virtualStructure.setContentDescription(contentDescription)
                }
            }
            SemanticsProperties.ContentType -> contentType = propertyValue as ContentType
            SemanticsProperties.EditableText -> value = propertyValue as AnnotatedString
            SemanticsProperties.Focused -> virtualStructure.setFocused(propertyValue as Boolean)
            SemanticsProperties.MaxTextLength -> maxTextLength = propertyValue as Int
            SemanticsProperties.Password -> isPassword = true
            SemanticsProperties.Role -> role = propertyValue as Role
            SemanticsProperties.Selected -> selected = propertyValue as Boolean
            SemanticsProperties.ToggleableState -> toggleStatus = propertyValue as ToggleableState
            SemanticsActions.OnClick -> virtualStructure.setClickable(true)
            SemanticsActions.OnLongClick -> virtualStructure.setLongClickable(true)
            SemanticsActions.RequestFocus -> virtualStructure.setFocusable(true)
            SemanticsActions.SetText -> editableButHintShown = true
        }
    }

    var config = layoutNode.collapsedSemantics
    if (config != null && config.isMergingSemanticsOfDescendants && !config.isClearingSemantics) {
        // The config is copied so that merging children does not change the node's stored
        // semantics.
        config = config.copy()
        val pending = MutableObjectList<LayoutNode>(layoutNode.children.size)
        pending.addAll(layoutNode.children)
        while (pending.isNotEmpty()) {
            // Taking from the end makes the list act as a stack, so descendants are merged
            // depth-first.
            val child = pending.removeAt(pending.lastIndex)
            val childConfig = child.collapsedSemantics
            // A child that merges its own descendants is left out together with its subtree, and a
            // clearing child is merged without its children.
            if (childConfig != null && !childConfig.isMergingSemanticsOfDescendants) {
                config.mergeChild(childConfig)
                if (!childConfig.isClearingSemantics) {
                    pending.addAll(child.children)
                }
            }
        }
    }
    var contentDescriptionList: List<AnnotatedString>? = null
    config?.props?.forEach { key, propertyValue ->
        if (key == SemanticsProperties.Disabled) {
            virtualStructure.setEnabled(false)
        } else if (key == SemanticsProperties.Text) {
            contentDescriptionList = propertyValue as List<AnnotatedString>
        }
    }

    // The root layout node, which has no parent, gets virtual id -1.
    val virtualViewIdInt = if (layoutNode.parent != null) layoutNode.semanticsId else -1
    AutofillHelpers.setAutofillId(virtualStructure, currentId, virtualViewIdInt)
    virtualStructure.setId(virtualViewIdInt, packageName, null, null)
    // Text type is used when a content data type or a SetText action is present; otherwise toggle
    // type if a toggle state exists, or no autofill type at all.
    val autofillType: Int? = if (contentDataType == null && !editableButHintShown) {
        if (toggleStatus != null) View.AUTOFILL_TYPE_TOGGLE else null
    } else {
        View.AUTOFILL_TYPE_TEXT
    }
    if (autofillType != null) {
        AutofillHelpers.setAutofillType(virtualStructure, autofillType)
    }
    val nodeContentType = contentType
    if (nodeContentType != null) {
        val hints = autofillHintsOf(nodeContentType)
        if (hints != null) {
            AutofillHelpers.setAutofillHints(virtualStructure, hints)
        }
    }
    // The structure is cached under the node's semanticsId through callbacks.structures.
    callbacks.structures.set(layoutNode.semanticsId, StructureRef(virtualStructure))
    val isSelected = selected
    if (isSelected != null) {
        virtualStructure.setSelected(isSelected)
    }
    val toggle = toggleStatus
    val nodeRole = role
    // A toggle state takes precedence for checkable and checked. Without one, a selected flag
    // marks the node checked unless its role is Tab, so a selected tab is reported as selected but
    // not checkable.
    if (toggle != null) {
        virtualStructure.setCheckable(true)
        virtualStructure.setChecked(toggle == ToggleableState.On)
    } else if (isSelected != null && nodeRole != Role.Tab) {
        virtualStructure.setCheckable(true)
        virtualStructure.setChecked(isSelected)
    }
    // The password hint is the first hint of ContentType.Password; the node is sensitive if it has
    // the Password property or its content type's hints include that hint.
    val passwordHint = autofillHintsOf(ContentType.Password)!!.first()
    val hasPasswordHint = nodeContentType != null &&
            autofillHintsOf(nodeContentType)?.contains(passwordHint) == true
    val isSensitive = isPassword || hasPasswordHint
    if (isSensitive) {
        AutofillHelpers.setDataIsSensitive(virtualStructure)
    }
    // A transparent outer coordinator reports the node as INVISIBLE.
    virtualStructure.setVisibility(
        if (!layoutNode.nodes.outerCoordinator.isTransparent()) View.VISIBLE else View.INVISIBLE
    )
    val texts = contentDescriptionList
    if (texts != null) {
        // Every text part is followed by a newline, so ["Hi", "there"] becomes "Hi\nthere\n"; the
        // TextView class name set here can be replaced below.
        var text = ""
        for (index in texts.indices) {
            text = text + texts[index].text + '\n'
        }
        virtualStructure.setText(text)
        virtualStructure.setClassName("android.widget.TextView")
    }
    // The role's class name is applied only to leaf nodes and overrides TextView, and an editable
    // node is set to EditText last, so the last assignment wins.
    if (layoutNode.children.isEmpty() && nodeRole != null) {
        val className = roleClassName(nodeRole)
        if (className != null) {
            virtualStructure.setClassName(className)
        }
    }
    if (editableButHintShown) {
        virtualStructure.setClassName("android.widget.EditText")
        val maxLength = maxTextLength
        // The maximum length is passed only on API 28 and above, and only when MaxTextLength was
        // present.
        if (Build.VERSION.SDK_INT >= 28 && maxLength != null) {
            ViewStructureApi28.setMaxTextLength(virtualStructure, maxLength)
        }
        val editableText = value
        if (editableText != null) {
            AutofillHelpers.setAutofillValue(virtualStructure, AutofillHelpers.textValue(editableText.text))
        }
        if (isSensitive) {
            AutofillHelpers.markPasswordField(virtualStructure)
        }
    }
}
