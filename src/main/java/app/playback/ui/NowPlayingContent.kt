/*
 * Lays out the now-playing screen. A window-sized box picks a landscape row or a portrait column
 * from its constraints. Both layouts place the cover, a title/artist block with masked edges, a
 * progress bar and the transport buttons. Sizes and the mask brush are cached with remember, keyed
 * on the constraints, so they are rebuilt only when the window size changes. Empty title or artist
 * strings are replaced by string resources, and the three playback callbacks pass straight through
 * to PlaybackControls.
 */
package app.playback.ui

import android.graphics.Bitmap

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp

import luo.gpstracker.R

/**
 * titleColor tints both the title and the control icons, while artistColor is shared by the artist
 * line and the progress bar. The three callbacks are never called here, only forwarded.
 */
@Composable
fun NowPlayingContent(
    artworkBitmap: Bitmap,
    songTitle: String,
    artistName: String,
    titleColor: Color,
    artistColor: Color,
    trackNameColor: Color,
    thumbColor: Color,
    isPlaying: Boolean,
    playPrev: () -> Unit,
    playPause: () -> Unit,
    playNext: () -> Unit
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Strictly wider than tall, so a square window takes the portrait branch.
        val isLandscape = remember(maxWidth, maxHeight) { maxWidth > maxHeight }

        // Time text size scales with the smaller window side, capped at 18dp
        val windowSize = remember(maxWidth, maxHeight) { min(maxWidth, maxHeight) }
        // A 400dp smaller side gives 20dp, which is capped to 18dp; a 300dp side gives 15dp.
        val timeTextSize = remember(windowSize) { min(windowSize * 0.05f, 18.dp) }
        // The dp number is reused as an sp value and scaled by 0.8, so 18dp becomes 14.4sp and
        // 15dp becomes 12sp.
        val timeTextStyle = remember(timeTextSize) { TextStyle(fontSize = timeTextSize.value.sp * 0.8f) }

        // Gradient mask applied to the song info at its left and right edges
        val maskGradient = remember(isLandscape) {
            // Opaque only over the outer 5% at each side and transparent in between. It reads
            // nothing from isLandscape; that key only causes a rebuild on rotation.
            Brush.horizontalGradient(
                0.0f to Color.Black,
                0.05f to Color.Transparent,
                0.95f to Color.Transparent,
                1.0f to Color.Black
            )
        }

        if (isLandscape) {
            // Cover on the left, song info and controls on the right
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The cover stays 250dp whatever width this box gets, centred within it.
                Box(
                    modifier = Modifier.fillMaxWidth(0.3f),
                    contentAlignment = Alignment.Center
                ) {
                    CoverImage(Modifier.size(250.dp).clip(RoundedCornerShape(8.dp)), artworkBitmap)
                }
                Spacer(Modifier.width(32.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(0.5f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Fallbacks are resolved here so they follow the current locale. Only an
                    // exactly empty string triggers them; a blank one does not.
                    val title = if (songTitle.isEmpty()) stringResource(R.string.no_song_playing) else songTitle
                    val artist = if (artistName.isEmpty()) stringResource(R.string.unknown_artist) else artistName
                    LandscapeSongInfo(
                        Modifier.fadingEdges(maskGradient),
                        title,
                        artist,
                        MaterialTheme.typography.headlineMedium,
                        MaterialTheme.typography.bodyMedium,
                        titleColor,
                        artistColor,
                        0.1f,
                        1000L,
                        fadeFraction = 0.03f
                    )
                    Spacer(Modifier.height(24.dp))
                    // Progress gets the capped time size and the derived text style computed
                    // above.
                    PlaybackProgress(Modifier, timeTextSize, trackNameColor, thumbColor, timeTextStyle, artistColor)
                    Spacer(Modifier.height(24.dp))
                    PlaybackControls(Modifier.fillMaxWidth(), isPlaying, playPrev, playPause, playNext, titleColor)
                }
            }
        } else {
            // Cover on top, song info and controls below
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Top gap before the cover; the landscape row has none because it centres its
                // children vertically.
                Spacer(Modifier.height(16.dp))
                CoverImage(Modifier.size(250.dp).clip(RoundedCornerShape(8.dp)), artworkBitmap)
                Spacer(Modifier.height(16.dp))
                val title = if (songTitle.isEmpty()) stringResource(R.string.no_song_playing) else songTitle
                val artist = if (artistName.isEmpty()) stringResource(R.string.unknown_artist) else artistName
                // Same arguments as the landscape call, except this signature takes an extra
                // positional 0.0f before the trailing 0.03f.
                SongInfo(
                    Modifier.fadingEdges(maskGradient),
                    title,
                    artist,
                    MaterialTheme.typography.headlineMedium,
                    MaterialTheme.typography.bodyMedium,
                    titleColor,
                    artistColor,
                    0.1f,
                    1000L,
                    0.0f,
                    0.03f
                )
                Spacer(Modifier.height(24.dp))
                PlaybackProgress(Modifier, timeTextSize, trackNameColor, thumbColor, timeTextStyle, artistColor)
                Spacer(Modifier.height(24.dp))
                PlaybackControls(Modifier.fillMaxWidth(), isPlaying, playPrev, playPause, playNext, titleColor)
            }
        }
    }
}
