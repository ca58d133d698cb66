package app.playback.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.provider.Settings
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.coroutine.LambdaSwitch
import app.media.LegacyMediaViewModel
import app.permission.ResumeStateObserver
import app.ui.modalsheet.modalBottomSheet
import kotlinx.coroutines.delay
import luo.gpstracker.R

/**
 * The music tab: what another app plays, from its media session (cover, title, artist, progress,
 * previous / play-pause / next). The first commit's ResumeStateObserver reads the sessions again each
 * time the screen resumes, since notification access may have been granted meanwhile. Written from its restart lambda
 * (ContentSetter) and the parts it shows (NowPlayingContent, PlaybackCommand, the player apps' icons,
 * list and launches).
 */
@OptIn(ExperimentalMaterial3Api::class, androidx.compose.runtime.InternalComposeApi::class)
@Composable
fun nowPlayingPanel(controller: LegacyMediaViewModel = hiltViewModel()) {
    val uiState = controller.state.uiState.collectAsState()
    val state by uiState
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, controller) {
        val observer = ResumeStateObserver(context, controller, uiState)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    var showPlayers by remember { mutableStateOf(false) }
    val titleColor = Color(state.titleTextColor)
    val artistColor = Color(state.bodyTextColor)
    Box(Modifier.fillMaxSize().background(Color(state.backgroundColor)), contentAlignment = Alignment.Center) {
        if (state.noPermission) {
            Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.media_permission_required), color = titleColor, textAlign = TextAlign.Center)
                Button(onClick = {
                    context.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }) { Text(stringResource(R.string.media_permission_grant)) }
            }
        } else {
            NowPlayingContent(
                state.albumArtBitmap ?: controller.state.defaultAlbumArt.value,
                state.trackTitle,
                state.artist,
                titleColor,
                artistColor,
                artistColor.copy(alpha = 0.3f),
                titleColor,
                state.isPlaying,
                { PlaybackCommand(controller, 1).invoke() },
                { PlaybackCommand(controller, 2).invoke() },
                { PlaybackCommand(controller, 0).invoke() },
            )
        }
        // The first commit's two icons (LambdaSwitch 16 and 15): the music note opens the app that
        // plays (LaunchOrClock kind 0, a message when it cannot be opened), the list shows the
        // installed players to open one.
        val openPlayer = remember(context, uiState) { LaunchOrClock(context, uiState, 0) }
        Row(Modifier.align(Alignment.TopEnd).padding(8.dp)) {
            IconButton({ openPlayer.invoke() }) { LambdaSwitch(16).invoke(currentComposer, 0) }
            IconButton({ showPlayers = true }) { LambdaSwitch(15).invoke(currentComposer, 0) }
        }
    }
    // The players in the app's modal sheet; a tap closes it and opens the player
    // (LaunchAndRestoreLambda arity 0). The compiler makes the lambda the ComposableLambda that the
    // compiled sheet takes.
    val openApp = remember(context) { LaunchAndRestoreLambda(context, 0) }
    val players: @Composable (SheetState) -> Unit = {
        appPicker(context) { packageName ->
            showPlayers = false
            openApp(packageName)
        }
    }
    modalBottomSheet(
        showPlayers,
        { showPlayers = false },
        false,
        Alignment.TopEnd,
        false,
        BottomSheetDefaults.ExpandedShape,
        true,
        false,
        ModalBottomSheetDefaults.properties,
        0L,
        { BottomSheetDefaults.DragHandle() },
        players as ComposableLambda,
        currentComposer,
        0,
        0,
        0x200,
    )
}

/** The cover art, cropped to the given size. */
@Composable
fun CoverImage(modifier: Modifier, bitmap: Bitmap) {
    Image(bitmap.asImageBitmap(), null, modifier, contentScale = ContentScale.Crop)
}

/** The dial card's cover (app/ui/effects/AlbumCoverKt.kt): round, a tap calls [onClick]. */
@Composable
fun AlbumArt(modifier: Modifier, bitmap: Bitmap?, onClick: () -> Unit) {
    Box(modifier.clip(CircleShape).background(Color.DarkGray).clickable(onClick = onClick)) {
        if (bitmap != null) CoverImage(Modifier.fillMaxSize(), bitmap)
    }
}

/**
 * Title over artist, each on one line; a line too wide for the width less [fadeFraction] at each
 * side scrolls (the first commit's LabelDrawer draws it, two copies [spacingFraction] of the width
 * apart): at [velocityFraction] of 1000 dp a second, after [delayMillis], again after each round.
 * Its restart lambda is TitledText (the compiled name dualText).
 */
@Composable
fun SongInfo(
    modifier: Modifier,
    title: String,
    artist: String,
    titleStyle: TextStyle,
    artistStyle: TextStyle,
    titleColor: Color,
    artistColor: Color,
    velocityFraction: Float,
    delayMillis: Long,
    spacingFraction: Float,
    fadeFraction: Float,
) {
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        MarqueeLine(title, titleStyle, titleColor, velocityFraction, delayMillis, spacingFraction, fadeFraction, 0)
        MarqueeLine(artist, artistStyle, artistColor, velocityFraction, delayMillis, spacingFraction, fadeFraction, 1)
    }
}

/** [SongInfo] beside the cover in a landscape window (restart lambda TitledTextWithFlags). */
@Composable
fun LandscapeSongInfo(
    modifier: Modifier,
    title: String,
    artist: String,
    titleStyle: TextStyle,
    artistStyle: TextStyle,
    titleColor: Color,
    artistColor: Color,
    velocityFraction: Float,
    delayMillis: Long,
    spacingFraction: Float = 0f,
    fadeFraction: Float,
) = SongInfo(modifier, title, artist, titleStyle, artistStyle, titleColor, artistColor, velocityFraction, delayMillis, spacingFraction, fadeFraction)

// One line of [SongInfo], drawn by LabelDrawer; [text] is also its content description.
@Composable
private fun MarqueeLine(
    text: String,
    style: TextStyle,
    color: Color,
    velocityFraction: Float,
    delayMillis: Long,
    spacingFraction: Float,
    fadeFraction: Float,
    kind: Int,
) {
    val density = LocalDensity.current
    val paint = remember(style, density) { Paint().apply { textSize = with(density) { style.fontSize.toPx() } } }
    val textWidth = remember(text, paint) { paint.measureText(text) }
    val lineHeight = with(density) { (paint.fontMetrics.descent - paint.fontMetrics.ascent).toDp() }
    val offset = remember(text) { Animatable(0f) }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val width = constraints.maxWidth.toFloat()
        val gap = textWidth + width * spacingFraction
        val scrolls = textWidth > width * (1 - 2 * fadeFraction)
        LaunchedEffect(text, scrolls, gap) {
            offset.snapTo(0f)
            // One round moves the text by gap at the line's velocity (px per ms).
            val pxPerMilli = with(density) { (velocityFraction * 1000).dp.toPx() } / 1000
            while (scrolls && pxPerMilli > 0) {
                delay(delayMillis)
                animateValue(offset, -gap, (gap / pxPerMilli).toInt())
                offset.snapTo(0f)
            }
        }
        val drawer = LabelDrawer(fadeFraction, textWidth, text, gap, text, color, density, style, offset.asState(), kind)
        Canvas(Modifier.fillMaxWidth().height(lineHeight), text) { drawer(this) }
    }
}

/**
 * The session's position over its duration: the seek [slider] and both times (m:ss) below it. Its
 * restart lambda is GradientText (the compiled name progressBar).
 */
@Composable
fun PlaybackProgress(
    modifier: Modifier,
    timeTextSize: Dp,
    trackColor: Color,
    progressColor: Color,
    timeTextStyle: TextStyle,
    timeColor: Color,
    viewModel: LegacyMediaViewModel = hiltViewModel(),
) {
    val state by viewModel.state.uiState.collectAsState()
    Column(modifier.fillMaxWidth()) {
        // Letting go of the slider sends the chosen position to the session.
        slider(
            Modifier,
            if (state.trackDuration > 0) state.playbackPosition.toFloat() / state.trackDuration else 0f,
            {},
            { viewModel.state.mediaController?.transportControls?.seekTo((it * state.trackDuration).toLong()) },
            timeTextSize, trackColor, progressColor, progressColor, state.trackDuration > 0, true,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(formatDuration(state.playbackPosition), color = timeColor, style = timeTextStyle)
            Text(formatDuration(state.trackDuration), color = timeColor, style = timeTextStyle)
        }
    }
}

/**
 * The seek slider (restart lambda StyledContainer): the first commit's BarsDrawer at [value], which
 * a press or drag moves ([onValueChange]); on release ValueReporter hands the value to
 * [onValueChangeFinished].
 */
@Composable
fun slider(
    modifier: Modifier,
    value: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: (Float) -> Unit,
    thickness: Dp,
    trackColor: Color,
    progressColor: Color,
    knobColor: Color,
    enabled: Boolean,
    showKnob: Boolean,
) {
    val changed by rememberUpdatedState(onValueChange)
    val finished by rememberUpdatedState(onValueChangeFinished)
    val dragged = remember { mutableFloatStateOf(value) }
    val dragging = remember { mutableStateOf(false) }
    val animated = animateFloatAsState(value)
    val shown = remember { derivedStateOf { if (dragging.value) dragged.floatValue else animated.value } }
    val report = remember { ValueReporter({ it: Float -> finished(it) }, dragged, 0) }
    val width = remember { mutableIntStateOf(0) }
    val height = remember { mutableIntStateOf(0) }
    val drawer = BarsDrawer(trackColor, progressColor, showKnob, knobColor, width, height, shown)
    Canvas(
        modifier.fillMaxWidth().height(thickness).onSizeChanged {
            width.intValue = it.width
            height.intValue = it.height
        }.progressSemantics(shown.value).pointerInput(enabled) {
            if (enabled) awaitEachGesture {
                var change = awaitFirstDown()
                dragging.value = true
                while (change.pressed) {
                    dragged.floatValue = (change.position.x / size.width).coerceIn(0f, 1f)
                    changed(dragged.floatValue)
                    change.consume()
                    change = awaitPointerEvent().changes.first()
                }
                dragging.value = false
                report.invoke()
            }
        },
    ) { drawer(this) }
}

/** A time in milliseconds as m:ss. */
fun formatDuration(millis: Long): String = "%d:%02d".format(millis / 60_000, millis / 1000 % 60)

/**
 * The player apps installed here (those that open as the music application), by name; a tap hands
 * the app's package to [onClick]. Written from its call in app/chart/JourneyRenderer.kt; its rows
 * are the first commit's ItemList.
 */
@Composable
fun appPicker(context: Context, onClick: (String) -> Unit) {
    val entries = remember(context) {
        val packageManager = context.packageManager
        packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC), 0)
            .map { AppEntry(it.activityInfo.packageName, it.loadLabel(packageManager).toString(), it.loadIcon(packageManager).toBitmap(96, 96).asImageBitmap()) }
            .distinctBy { it.packageName }
            .sortedBy { it.label }
    }
    @Suppress("UNCHECKED_CAST")
    LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        items(entries.size, itemContent = ItemList(entries, onClick) as @Composable LazyItemScope.(Int) -> Unit)
    }
}

/** Fades the content out where [mask] is opaque (the song info's left and right edges). */
fun Modifier.fadingEdges(mask: Brush): Modifier =
    graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen).drawWithContent {
        drawContent()
        drawRect(mask, blendMode = BlendMode.DstOut)
    }
