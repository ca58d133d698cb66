/*
 * Renders a paged, day-grouped list of recorded journeys with a sticky day header, journey cards
 * and a delete confirmation. JourneyScreen collects the paged entries from JourneyViewModel and
 * the distance unit from SettingsViewModel, then lays the entries out in a LazyColumn. From the
 * list's scroll state it works out which day the sticky header shows and how far the next day's
 * header pushes it up. Each row is a JourneyItem, and the delete dialog reuses the same
 * JourneyDistanceRow, which is built from ValueWithUnit and DurationText. Deletes and favorite
 * toggles go back to the view model, and after a delete the list is refreshed only once the
 * delete's join returns.
 */
@file:JvmName("JourneyComposablesKt")

package app.journey3

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.flow.SettingsViewModel
import app.journey4.JourneyViewModel
import app.activity.DistanceUnit
import app.fonts.CustomFont as AppFont
import app.ui6.CommonUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import database.JourneyWithDailySummary

/**
 * Right-aligned overflow button that forwards the click unchanged; its icon has no content
 * description.
 */
@Composable
fun ActionSection(onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        IconButton(onClick = onClick) {
            Icon(Icons.Default.MoreVert, contentDescription = null)
        }
    }
}

@Composable
fun LoadingScreen() {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text("2025")
        Text(
            "Loading...",
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Both texts align on their first baseline, so a smaller label sits on the same text line as the
 * larger bold value. The label carries a leading space to separate it from the value.
 */
@Composable
fun ValueWithUnit(
    labelUnit: String,
    labelStyle: TextStyle = MaterialTheme.typography.labelSmall,
    labelColor: Color = MaterialTheme.colorScheme.outline,
    labelFontWeight: FontWeight = FontWeight.Normal,
    value: String,
    valueStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    valueColor: Color = MaterialTheme.colorScheme.onBackground,
    valueFontWeight: FontWeight = FontWeight.Bold
) {
    Row {
        Text(
            text = value,
            modifier = Modifier.alignBy(FirstBaseline),
            color = valueColor,
            fontWeight = valueFontWeight,
            style = valueStyle
        )
        Text(
            text = " $labelUnit",
            modifier = Modifier.alignBy(FirstBaseline),
            color = labelColor,
            fontWeight = labelFontWeight,
            style = labelStyle
        )
    }
}

/**
 * Only asks for confirmation: the delete itself happens in the caller's onConfirm. The body shows
 * the journey's distance and duration only when both summary and unit are non-null, and is empty
 * otherwise.
 */
@Composable
fun ConfirmDialog(
    summary: JourneyWithDailySummary?,
    distanceUnit: DistanceUnit?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        icon = { Icon(Icons.Default.Delete, contentDescription = null) },
        title = { Text("Delete") },
        text = {
            if (summary != null && distanceUnit != null) {
                JourneyDistanceRow(summary.journeySummary, distanceUnit)
            }
        }
    )
}

/**
 * Footer shown when loading the next page fails; onRetry is wired to the pager's retry by
 * JourneyScreen.
 */
@Composable
fun ErrorRetryView(onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Error loading items", color = MaterialTheme.colorScheme.error)
        Button(onClick = onRetry, modifier = Modifier.padding(top = 8.dp)) {
            Text("Retry")
        }
    }
}

/**
 * Fills the available size with 64dp padding and is used as the list's first item while a refresh
 * loads. SmallProgressSpinner is the narrower footer version.
 */
@Composable
fun ProgressSpinner() {
    Box(modifier = Modifier.fillMaxSize().padding(64.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * Shows one or two day slots, each with the day's date and that day's total distance. The text is
 * computed inside LaunchedEffects into remembered state, so right after a key change the previous
 * or empty text is shown for a frame. The column splits its height evenly between the slots, so
 * callers double the height when showSecond is set. The second slot is drawn only when showSecond
 * is true and second is non-null.
 */
@Composable
fun SplitValueRow(modifier: Modifier,
    distanceUnit: DistanceUnit?,
    first: JourneyWithDailySummary?,
    second: JourneyWithDailySummary?,
    showSecond: Boolean = false) {
    val context = LocalContext.current
    val firstLabel = remember { mutableStateOf("") }
    val firstValue = remember { mutableStateOf("") }
    if (first != null) {
        // The effect reruns when the day, its daily distance, its daily record time or the unit
        // changes, and only then recomputes the label and value.
        LaunchedEffect(first.journeySummary.localStartOfDayUtc, first.totalDistanceDaily, first.totalRecordTimeDaily, distanceUnit) {
            firstLabel.value = DateUtils.formatDateTime(
                context,
                first.journeySummary.localStartOfDayUtc,
                DateUtils.FORMAT_SHOW_DATE
            )
            firstValue.value = if (distanceUnit != null) {
                // dailyDistance is multiplied by 0.001 and by the unit factor. With 12,345 and
                // factor 1, the value passed to formatDecimal is 12.345. With no unit the value text
                // is empty.
                CommonUtils.formatDecimal(1, 3, first.totalDistanceDaily * 0.001 * distanceUnit.factor) +
                    " " + context.getString(distanceUnit.labelRes)
            } else {
                ""
            }
        }
    }
    val secondLabel = remember { mutableStateOf("") }
    val secondValue = remember { mutableStateOf("") }
    if (second != null) {
        // Same computation as the first slot, kept in separate state so both slots can show
        // different days at once.
        LaunchedEffect(second.journeySummary.localStartOfDayUtc, second.totalDistanceDaily, second.totalRecordTimeDaily, distanceUnit) {
            secondLabel.value = DateUtils.formatDateTime(
                context,
                second.journeySummary.localStartOfDayUtc,
                DateUtils.FORMAT_SHOW_DATE
            )
            secondValue.value = if (distanceUnit != null) {
                CommonUtils.formatDecimal(1, 3, second.totalDistanceDaily * 0.001 * distanceUnit.factor) +
                    " " + context.getString(distanceUnit.labelRes)
            } else {
                ""
            }
        }
    }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center) {
        // Each slot gets weight(1f): a lone slot fills the whole column, and two slots get half
        // each.
        Box(modifier = Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(firstLabel.value)
                Text(
                    firstValue.value,
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        if (showSecond && second != null) {
            Box(modifier = Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Text(secondLabel.value)
                    Text(
                        secondValue.value,
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * One journey row: a left column with the start time and an optional divider, and a card showing
 * distance and duration with favorite and delete buttons. Every action is forwarded through the
 * callbacks.
 */
@Composable
fun JourneyItem(
    modifier: Modifier = Modifier,
    summary: JourneySummary,
    isSelected: Boolean,
    distanceUnit: DistanceUnit,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onFavorite: () -> Unit
) {
    val context = LocalContext.current
    // Loaded once while the item stays composed, falling back to the default family when load
    // returns null.
    val fontFamily = remember { AppFont.NOTO_MONO_REGULAR.load(context) ?: FontFamily.Default }

    // IntrinsicSize.Min gives the row the card's height, so the fillMaxHeight time column and its
    // weighted divider stretch down the card's side.
    Row(modifier = modifier.height(IntrinsicSize.Min)) {
        Column(
            modifier = Modifier.fillMaxHeight().padding(end = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // startTime is read as epoch millis and shown as 24-hour local time in the device zone
            // and locale. A new formatter is built on every recomposition.
            val startTimeInfo = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }.format(Date(summary.startTime))
            Text(
                startTimeInfo,
                color = MaterialTheme.colorScheme.outline,
                fontFamily = fontFamily,
                style = MaterialTheme.typography.bodySmall
            )
            // JourneyScreen passes !isLatestOfDay here, so the divider is drawn under the time of
            // every journey except the latest of its day.
            if (isSelected) {
                VerticalDivider(
                    modifier = Modifier.weight(1f),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outline.copy(alpha = 0.35f)
                )
            }
        }
        // Viewed journeys get the surfaceContainerHigh color and unviewed ones surfaceVariant, so
        // newly recorded entries stand out.
        val containerColor = if (summary.isViewed) {
            MaterialTheme.colorScheme.surfaceContainerHigh
        } else {
            MaterialTheme.colorScheme.surfaceVariant
        }
        // The bottom padding comes before clip and clickable, so the 16dp gap below the card is
        // not clickable, and the ripple follows the card's shape.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .clip(CardDefaults.shape)
                .clickable { onClick() },
            colors = CardDefaults.cardColors(containerColor = containerColor)
        ) {
            Column(modifier = Modifier.padding(12.dp)) {
                JourneyDistanceRow(summary, distanceUnit)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    IconButton(onClick = onFavorite) {
                        Icon(Icons.Default.Star, contentDescription = null)
                    }
                    IconButton(onClick = onDelete) {
                        Icon(Icons.Default.Delete, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * Hosts the journey list, the sticky day header and the delete dialog. spacing is the header
 * height in pixels and drives both the per-day header slots and the sticky header's push-out
 * offset.
 */
@Composable
fun JourneyScreen(
    modifier: Modifier,
    navHostController: NavHostController,
    listState: LazyListState,
    spacing: Float,
    journeyViewModel: JourneyViewModel,
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so load runs once each time this screen enters composition, not on every
    // recomposition.
    // JourneyViewModel has no load: its paged list loads itself when collected below.
    // LaunchedEffect(Unit) {
    //     journeyViewModel.load(context)
    // }
    val distanceUnit by settingsViewModel.distanceUnit.collectAsState()
    // spacing is in pixels. It is converted to dp once per distinct spacing value for both the
    // day headers and the sticky header.
    val headerHeight = remember(spacing) { with(density) { spacing.toDp() } }
    // Collecting here starts paging; reading itemCount, loadState or an index below drives further
    // page loads.
    val journeys = journeyViewModel.journeyList.collectAsLazyPagingItems()

    // derivedStateOf limits recomposition from this read to changes of the first visible index,
    // not every scroll pixel.
    val firstVisibleIndex = remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // List positions are shifted past the refresh spinner item to get paging indices. Reading
    // journeys[i] also reports that position to the pager as accessed. The result is null when the
    // index is outside the items or the slot is still a placeholder.
    val spinnerItems = if (journeys.loadState.refresh is LoadState.Loading) 1 else 0
    // Example: while a refresh shows the spinner as list item 0, first visible list index 3 maps
    // to paging index 2. Without the spinner, it maps to 3.
    val currentIndex = firstVisibleIndex.value - spinnerItems
    val currentEntry = if (currentIndex >= 0 && journeys.itemCount > currentIndex) journeys[currentIndex] else null
    // The next entry is the item just below the first visible one, which is the candidate to push
    // the sticky header out.
    val nextIndex = remember { derivedStateOf { firstVisibleIndex.value + 1 } }
    val nextPagingIndex = nextIndex.value - spinnerItems
    val nextEntry = if (nextPagingIndex >= 0 && journeys.itemCount > nextPagingIndex) journeys[nextPagingIndex] else null
    // layoutInfo changes on every layout pass, so nextOffset and the overlap follow the scroll
    // continuously.
    val layoutInfo = remember { derivedStateOf { listState.layoutInfo } }
    // Offset, in pixels from the viewport top, of the second visible item. With fewer than two
    // visible items it is taken as 0.
    val nextOffset = if (layoutInfo.value.visibleItemsInfo.size > 1) {
        layoutInfo.value.visibleItemsInfo[1].offset
    } else {
        0
    }
    // How far the next day's first item pushes into the header area
    val overlap = remember(nextOffset, nextEntry, spacing) {
        // Example with spacing 120: a next item that starts a day at offset 30 gives an overlap of
        // 90, and one at offset 130 gives 0. A next item that is not the latest of its day always
        // gives 0.
        if (nextEntry != null && nextEntry.journeySummary.isLatestOfDay && nextOffset < spacing) {
            spacing - nextOffset
        } else {
            0f
        }
    }

    // selectedEntry stays set after the dialog closes and is overwritten on the next delete tap.
    var showDialog by remember { mutableStateOf(false) }
    var selectedEntry by remember { mutableStateOf<JourneyWithDailySummary?>(null) }

    if (showDialog) {
        ConfirmDialog(
            summary = selectedEntry,
            distanceUnit = distanceUnit,
            onConfirm = {
                val deletion = selectedEntry?.let { journeyViewModel.deleteJourney(it.journeySummary) }
                // Refreshed while the launched delete runs, the new paging source could load the old
                // rows and start observing the table only after the commit, missing it.
                scope.launch { deletion?.join(); journeys.refresh() }
                showDialog = false
            },
            onDismiss = { showDialog = false }
        )
    }

    // Item order is an optional refresh spinner, then one item per paged entry, then an optional
    // append footer. This order is why the indices above subtract spinnerItems.
    LazyColumn(modifier = modifier.fillMaxSize(), state = listState) {
        if (journeys.loadState.refresh is LoadState.Loading) {
            item { ProgressSpinner() }
        }
        items(count = journeys.itemCount) { index ->
            val entry = journeys[index] ?: return@items
            val unit = distanceUnit ?: return@items
            // A day's latest journey carries the day's header (as journeyListItems draws it), which
            // the sticky header below covers at the top and, grown, while it pushes it out.
            Column {
                // Only the first slot is used here, at the single header height.
                if (entry.journeySummary.isLatestOfDay) SplitValueRow(Modifier.height(headerHeight), unit, entry, null)
                // The favorite toggle is launched in the screen's scope; no refresh is requested
                // here, unlike after a delete.
                JourneyItem(
                    summary = entry.journeySummary,
                    isSelected = !entry.journeySummary.isLatestOfDay,
                    distanceUnit = unit,
                    onClick = {
                        // openJourney marks it viewed, holds its id for the detail and opens detail/{journeyId}
                        journeyViewModel.openJourney(entry, navHostController)
                    },
                    onDelete = {
                        selectedEntry = entry
                        showDialog = true
                    },
                    onFavorite = { scope.launch { journeyViewModel.toggleFavorite(entry.journeySummary.id) } }
                )
            }
        }
        // Footer while the next page loads or after it fails; no footer is drawn when idle or at
        // the end.
        when (journeys.loadState.append) {
            is LoadState.Loading -> item { SmallProgressSpinner() }
            is LoadState.Error -> item { ErrorRetryView(onRetry = { journeys.retry() }) }
            else -> {}
        }
    }

    // The sticky header is drawn after the list with the same modifier and only when there are
    // entries. It is shifted up by the overlap and doubled in height while overlapping, so the
    // next day's slot appears below the current one. Clipping before the offset cuts off what
    // moves above the header's own bounds.
    if (journeys.itemCount > 0) {
        // Example with spacing 120: an overlap of 110 exceeds 108, so the next day takes the first
        // slot; at 90 the current entry stays. While overlapping, the next entry also fills the
        // second slot.
        val headerEntry = if (overlap > 0.9f * spacing && nextEntry != null) nextEntry else currentEntry
        // Sticky day header; grows to show both days while they overlap
        SplitValueRow(
            modifier = modifier
                .clip(RectangleShape)
                .offset { IntOffset(0, -overlap.roundToInt()) }
                .background(MaterialTheme.colorScheme.background, RectangleShape)
                .height(if (overlap == 0f) headerHeight else headerHeight * 2),
            distanceUnit = distanceUnit,
            first = headerEntry,
            second = nextEntry,
            showSecond = overlap != 0f
        )
    }
}

/**
 * Distance is multiplied by 0.001 and the unit factor before formatting, as in the day headers.
 * For example, 5,000 with factor 1 passes 5.0 to formatDecimal.
 */
@Composable
fun JourneyDistanceRow(summary: JourneySummary, distanceUnit: DistanceUnit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ValueWithUnit(
            labelUnit = stringResource(distanceUnit.labelRes),
            value = CommonUtils.formatDecimal(1, 3, summary.distance * 0.001 * distanceUnit.factor)
        )
        // Faint separator aligned to the distance text's baseline.
        Text(
            "/",
            modifier = Modifier.alignBy(FirstBaseline),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f)
        )
        DurationText(summary.recordTime)
    }
}

/**
 * Footer spinner for appending pages: full width with 16dp padding, rather than filling the screen
 * like ProgressSpinner.
 */
@Composable
fun SmallProgressSpinner() {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * A larger value-with-unit line with an outline-colored title below it.
 */
@Composable
fun LabeledValue(title: String, label: String, value: String) {
    Column {
        ValueWithUnit(
            labelUnit = label,
            labelStyle = MaterialTheme.typography.labelMedium,
            labelColor = MaterialTheme.colorScheme.onSurface,
            value = value,
            valueStyle = MaterialTheme.typography.titleLarge,
            valueColor = MaterialTheme.colorScheme.onBackground
        )
        Text(
            title,
            color = MaterialTheme.colorScheme.outline,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Splits millis into whole hours, minutes and seconds and shows each part with its unit label,
 * using the same style parameters as ValueWithUnit.
 */
@Composable
fun DurationText(
    millis: Long,
    labelStyle: TextStyle = MaterialTheme.typography.labelSmall,
    labelColor: Color = MaterialTheme.colorScheme.outline,
    labelFontWeight: FontWeight = FontWeight.Normal,
    valueStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    valueColor: Color = MaterialTheme.colorScheme.onBackground,
    valueFontWeight: FontWeight = FontWeight.Bold
) {
    // Example: 3,725,000 ms gives h=1, m=2 and s=5. The minutes use the remainder after whole
    // hours, and the seconds the remainder after whole minutes.
    val h = (millis / 3_600_000).toInt()
    val m = ((millis % 3_600_000) / 60_000).toInt()
    val s = ((millis % 60_000) / 1000).toInt()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Hours and minutes are left out when they are zero; seconds are always shown. For
        // example, 90,000 ms shows only 1 minute and 30 seconds, and 0 shows "0" seconds.
        if (h > 0) {
            ValueWithUnit(
                labelUnit = stringResource(R.string.hour),
                labelStyle = labelStyle,
                labelColor = labelColor,
                labelFontWeight = labelFontWeight,
                value = h.toString(),
                valueStyle = valueStyle,
                valueColor = valueColor,
                valueFontWeight = valueFontWeight
            )
        }
        if (m > 0) {
            ValueWithUnit(
                labelUnit = stringResource(R.string.minute),
                labelStyle = labelStyle,
                labelColor = labelColor,
                labelFontWeight = labelFontWeight,
                value = m.toString(),
                valueStyle = valueStyle,
                valueColor = valueColor,
                valueFontWeight = valueFontWeight
            )
        }
        ValueWithUnit(
            labelUnit = stringResource(R.string.second),
            labelStyle = labelStyle,
            labelColor = labelColor,
            labelFontWeight = labelFontWeight,
            value = s.toString(),
            valueStyle = valueStyle,
            valueColor = valueColor,
            valueFontWeight = valueFontWeight
        )
    }
}
