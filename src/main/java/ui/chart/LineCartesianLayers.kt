/*
 * Composable helpers that build line chart layers and layer wrappers and keep them across
 * recompositions with remember. rememberLineCartesianLayer rebuilds its layer only when one of its
 * keys changes. rememberLineCartesianLayerWrapper rebuilds its wrapper when the layer or config
 * changes and hands the previous wrapper's model cache to the new one.
 */
package ui.chart

import android.graphics.Paint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import axis.LayerConfig
import sessions.DefaultRangeProvider
import sessions.ModelInterpolator
import sessions.defaultInterpolator
import gf.CartesianLayer
import gf.CartesianLayerWrapper
import gf.ChartContext
import gf.LineCap
import gf.LineCartesianLayer
import gf.LineDefaults
import gf.RangeProvider
import app.speedometer.ui.ModelCache
import hh.DataConverter
import ui.layout.LayerWrapperHolder
import ui.layout.VerticalPosition
import app.cache2.DrawingModelInterpolator

object LineCartesianLayers {

    /* Creates a remembered [LineCartesianLayer]. */
    @Composable
    fun rememberLineCartesianLayer(
        lines: ChartContext,
        rangeProvider: RangeProvider? = null,
    ): LineCartesianLayer {
        val lineCap = LineCap(Paint.Cap.BUTT)
        val verticalAxisPosition = VerticalPosition.Top
        // The interpolator is not a remember key, so a layer keeps the one obtained in the
        // composition that built it.
        val interpolator = ModelInterpolator.defaultInterpolator()
        return remember(
            lines,
            lineCap,
            rangeProvider,
            null,
            LineDefaults,
            null,
            verticalAxisPosition.ordinal,
            0f,
            0f,
        ) {
            LineCartesianLayer(lines, lineCap, rangeProvider, interpolator)
        }
    }

    /** Creates a remembered line cartesian layer wrapper */
    @Composable
    fun rememberLineCartesianLayerWrapper(
        layer: CartesianLayer,
        config: LayerConfig,
    ): CartesianLayerWrapper {
        val rangeProvider = remember { DefaultRangeProvider }
        // Remembered without keys, so the converter is set once and the same instance stays a
        // stable key below.
        val interpolator = remember { DrawingModelInterpolator().apply { converter = DataConverter } }
        // Outlives each rebuilt wrapper and holds the latest one, which is how its model cache
        // reaches the next wrapper.
        val holder = remember { LayerWrapperHolder(null) }
        return remember(
            layer,
            32f,
            rangeProvider,
            config,
            interpolator,
        ) {
            // Reuse the model cache of the previously created wrapper, if any.
            val wrapper = holder.value as CartesianLayerWrapper?

            val updated = if (wrapper != null) {
                CartesianLayerWrapper(layer, rangeProvider, config, interpolator, wrapper.modelCache)
            } else {
                // Only the first wrapper built in this composition gets a fresh cache; later ones
                // reuse it.
                CartesianLayerWrapper(layer, rangeProvider, config, interpolator, ModelCache(6))
            }

            holder.value = updated
            updated
        }
    }
}
