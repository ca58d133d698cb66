// Stand-in: the Compose library calls of the compiled-form Java lambdas (background, clickable, padding, material3's HorizontalDivider and Text, Color.copy, the theme's shapes and colours, and maps-compose's Polyline and Marker) under names Java can call; Color and Dp are value classes whose functions Java cannot name. Each hands on to the real one.
package javacompose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberMarkerState

object JavaCompose {
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    @JvmStatic
    fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

    /** Padding in dp: [horizontal] at the start and end, [vertical] at the top and bottom. */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    /** A copy of the packed colour with [alpha]. */
    @JvmStatic
    fun copy(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    @JvmStatic
    fun horizontalDivider(modifier: Modifier, thickness: Float, color: Long, composer: Composer, changed: Int) {
        // The changed flags are left to the lambda (0): the row builds a new modifier each pass.
        asFunction<(Modifier, Float, Long, Composer, Int) -> Unit>(divider).invoke(modifier, thickness, color, composer, 0)
    }

    private val divider: @Composable (Modifier, Float, Long) -> Unit = { modifier, thickness, color ->
        HorizontalDivider(modifier, thickness.dp, Color(color.toULong()))
    }

    /** material3's Text with its defaults. */
    @JvmStatic
    fun text(text: String, composer: Composer) = read(composer) { Text(text) }

    @JvmStatic
    fun mediumShape(composer: Composer): CornerBasedShape = read(composer) { MaterialTheme.shapes.medium }

    @JvmStatic
    fun surfaceContainerHigh(composer: Composer): Long = read(composer) { MaterialTheme.colorScheme.surfaceContainerHigh.value.toLong() }

    @JvmStatic
    fun onSurfaceVariant(composer: Composer): Long = read(composer) { MaterialTheme.colorScheme.onSurfaceVariant.value.toLong() }

    /** maps-compose's Polyline through [points] in the ARGB [color], [width] px wide (the journey playback's route). */
    @JvmStatic
    fun trackPolyline(points: List<LatLng>, color: Int, width: Float, composer: Composer) = read(composer) { Polyline(points, color = Color(color), width = width) }

    /** maps-compose's rememberMarkerState at [position]. */
    @JvmStatic
    fun rememberMarkerAt(position: LatLng, composer: Composer): MarkerState = read(composer) { rememberMarkerState(position = position) }

    /** A marker whose info window reads [label]: [title] over [snippet] (the playback's A and B). */
    @JvmStatic
    fun messageMarker(state: MarkerState, label: String, title: String, snippet: String, composer: Composer) =
        read(composer) { Marker(state, title = "$label  $title", snippet = snippet) }

    /** A marker drawn as the drawable [iconRes] with [title] over [snippet] in its info window (the playback's position). */
    @JvmStatic
    fun iconMarker(state: MarkerState, iconRes: Int, title: String, snippet: String, composer: Composer) =
        read(composer) { Marker(state, title = title, snippet = snippet, icon = remember(iconRes) { BitmapDescriptorFactory.fromResource(iconRes) }) }

    // A composable lambda as the function it is (a cast with `as` checks the arity, which a
    // ComposableLambda, having many, fails above two).
    @Suppress("UNCHECKED_CAST")
    private fun <T> asFunction(lambda: Any): T = lambda as T

    @Suppress("UNCHECKED_CAST")
    private fun <T> read(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)
}
