package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay

// Written from its caller elapsedTimeTextPadding (app/support/TrackerClock.kt): runs onTick now and
// at the start of every minute while composed.
@Composable
fun MinuteTickEffect(onTick: () -> Unit) {
    LaunchedEffect(onTick) {
        while (true) {
            onTick()
            delay(60_000 - System.currentTimeMillis() % 60_000)
        }
    }
}
