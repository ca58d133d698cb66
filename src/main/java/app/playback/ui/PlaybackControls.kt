/*
 * Draws three tinted icon buttons in an evenly spaced row: previous, play/pause and next. Each one
 * calls only its own callback on tap. The middle icon and its spoken label follow isPlaying, so
 * they change only when the caller passes the new state after playPause.
 */
package app.playback.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import luo.gpstracker.R

@Composable
fun PlaybackControls(
    modifier: Modifier,
    isPlaying: Boolean,
    playPrev: () -> Unit,
    playPause: () -> Unit,
    playNext: () -> Unit,
    controlColor: Color
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Order matters here. Clip before clickable keeps the ripple circular. Padding after
        // clickable leaves the full 56dp as the touch target while the icon draws in the inner
        // 40dp.
        Icon(
            painterResource(R.drawable.ic_skip_previous_24px), "上一首",
            Modifier.size(56.dp).clip(CircleShape).clickable { playPrev() }.padding(8.dp),
            tint = controlColor
        )
        // The icon and its description flip together with isPlaying: pause while playing, play
        // otherwise.
        Icon(
            painterResource(if (isPlaying) R.drawable.ic_pause_24px else R.drawable.ic_play_arrow_24px),
            if (isPlaying) "暂停" else "播放",
            Modifier.size(56.dp).clip(CircleShape).clickable { playPause() }.padding(8.dp),
            tint = controlColor
        )
        Icon(
            painterResource(R.drawable.ic_skip_next_24px), "下一首",
            Modifier.size(56.dp).clip(CircleShape).clickable { playNext() }.padding(8.dp),
            tint = controlColor
        )
    }
}
