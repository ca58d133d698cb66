package app.playback.ui

import android.content.Intent
import android.graphics.Bitmap
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.media.LegacyMediaViewModel
import app.permission.ResumeStateObserver
import luo.gpstracker.R

/**
 * The music tab: what another app plays, from its media session (cover, title, artist, progress,
 * previous / play-pause / next). The first commit's ResumeStateObserver reads the sessions again each
 * time the screen resumes, since notification access may have been granted meanwhile. Written from its restart lambda
 * (ContentSetter) and the parts it shows (NowPlayingContent, PlaybackCommand).
 */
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
    }
}

/** The cover art, cropped to the given size. */
@Composable
fun CoverImage(modifier: Modifier, bitmap: Bitmap) {
    Image(bitmap.asImageBitmap(), null, modifier, contentScale = ContentScale.Crop)
}

/**
 * Title over artist, each on one line that scrolls when it is too long: at [velocityFraction] of
 * 1000 dp a second, after [delayMillis], with [spacingFraction] of the width between the repeats;
 * [fadeFraction] of the width is left at the start.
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
        for ((text, style, color) in listOf(Triple(title, titleStyle, titleColor), Triple(artist, artistStyle, artistColor))) {
            Text(
                text,
                Modifier.basicMarquee(
                    initialDelayMillis = delayMillis.toInt(),
                    spacing = MarqueeSpacing.fractionOfContainer(spacingFraction + fadeFraction),
                    velocity = (velocityFraction * 1000).dp,
                ),
                color = color,
                style = style,
                maxLines = 1,
            )
        }
    }
}

/** [SongInfo] beside the cover in a landscape window. */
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
    fadeFraction: Float,
) = SongInfo(modifier, title, artist, titleStyle, artistStyle, titleColor, artistColor, velocityFraction, delayMillis, 0f, fadeFraction)

/** The session's position over its duration, with both times (m:ss) below the bar. */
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
    fun time(ms: Long) = "%d:%02d".format(ms / 60_000, ms / 1000 % 60)
    Column(modifier.fillMaxWidth()) {
        LinearProgressIndicator(
            progress = { if (state.trackDuration > 0) (state.playbackPosition.toFloat() / state.trackDuration).coerceIn(0f, 1f) else 0f },
            modifier = Modifier.fillMaxWidth().padding(vertical = timeTextSize / 2),
            color = progressColor,
            trackColor = trackColor,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(time(state.playbackPosition), color = timeColor, style = timeTextStyle)
            Text(time(state.trackDuration), color = timeColor, style = timeTextStyle)
        }
    }
}

/** Fades the content out where [mask] is opaque (the song info's left and right edges). */
fun Modifier.fadingEdges(mask: Brush): Modifier =
    graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen).drawWithContent {
        drawContent()
        drawRect(mask, blendMode = BlendMode.DstOut)
    }
