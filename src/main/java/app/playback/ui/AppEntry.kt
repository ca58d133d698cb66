/*
 * Holds one app's package name, label and icon bitmap, compared by all three.
 */
package app.playback.ui

import androidx.compose.ui.graphics.ImageBitmap

data class AppEntry(
    val packageName: String,
    val label: String,
    val icon: ImageBitmap
)
