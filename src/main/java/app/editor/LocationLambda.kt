/*
 * Applies a value read from source to a receiver whose type depends on kind. Depending on kind it
 * positions a map camera, draws a rectangle, sets layer alpha or vertical translation, or packs an
 * integer into a PixelOffset. Each call reads source.value again, so the result follows the
 * current value.
 */
package app.editor

import android.location.Location
import app.drawing.DrawingScope
import app.graphics.LayerSettings
import app.graphics.PaintProvider
import app.mapcompose.TrackSource
import app.mapdefaults.MapDefaults
import app.math.Rounding
import app.editor.StateValueProvider
import app.types.Unit
import app.units.PixelOffset
import app.units.ScreenDensity
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import functions.UnaryFunction

class LocationLambda(
    val source: StateValueProvider,
    val kind: Int
) : UnaryFunction {

    override fun invoke(receiver: Any?): Any {
        when (kind) {
            0 -> {
                val cameraState = receiver as TrackSource
                // Without a location the camera falls back to MapDefaults.DEFAULT_LOCATION; either
                // way zoom is 15 and tilt and bearing are 0.
                val position = if (source.value != null) {
                    val value = source.value as Location
                    val lat = value.latitude
                    val value1 = source.value as Location
                    CameraPosition(LatLng(lat, value1.longitude), 15f, 0f, 0f)
                } else {
                    CameraPosition(MapDefaults.DEFAULT_LOCATION, 15f, 0f, 0f)
                }
                cameraState.updatePosition(position)
                return Unit
            }

            1 -> {
                val drawScope = receiver as DrawingScope
                val drawableType = (source.value as PaintProvider).packedValue
                // Nothing is drawn while the packed value equals PaintProvider.UNSPECIFIED.
                if (!PaintProvider.valuesEqual(drawableType, PaintProvider.UNSPECIFIED)) {
                    DrawingScope.drawRectDefaults(drawScope, drawableType, 0L, 0L, 0.0f, 126)
                }
                return Unit
            }

            2, 3 -> {
                (receiver as LayerSettings).setAlpha((source.value as Number).toFloat())
                return Unit
            }

            4 -> {
                val layer = receiver as LayerSettings
                layer.setTranslationY((source.value as Number).toFloat())
                return Unit
            }

            5 -> {
                receiver as ScreenDensity
                val x = Rounding.roundFloatToInt((source.value as Number).toFloat())
                // Packs a zero upper half with the value in the lower 32 bits.
                return PixelOffset(0L shl 32 or (x.toLong() and 0xffffffffL))
            }
        }
        // Any kind other than 0 to 5 truncates with toInt instead of rounding, so 2.6 gives 2. The
        // mask stores a negative such as -3 as 0xFFFFFFFD in the low half and leaves the high half
        // zero.
        receiver as ScreenDensity
        val x = (source.value as Number).toFloat().toInt()
        return PixelOffset(0L shl 32 or (x.toLong() and 0xffffffffL))
    }
}
