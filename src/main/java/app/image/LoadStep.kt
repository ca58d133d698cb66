/*
 * Turns a load result's drawable into a bitmap with a supported config, then rewraps it as a
 * BitmapDrawable built with the request context's resources. Sampling, data source and disk cache
 * key are copied from the input.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import app.bitmap.SUPPORTED_BITMAP_CONFIGS
import app.drawable.toBitmap
import app.event.ImageEventListener
import app.request.ImageRequest
import app.request.RequestOptions

import kotlinx.coroutines.CoroutineScope

class LoadStep(engine: ImageEngine, loadResult: LoadResult, options: RequestOptions, transformations: List<*>, eventListener: ImageEventListener, request: ImageRequest) {
    private val engine = engine
    private val loadResult = loadResult
    private val options = options
    private val transformations = transformations
    private val eventListener = eventListener
    private val request = request

    suspend operator fun invoke(scope: CoroutineScope): LoadResult {
        var bitmap: Bitmap
        val loadResult = loadResult
        val drawable = loadResult.drawable
        if (drawable is BitmapDrawable) {
            bitmap = drawable.bitmap
            // A bitmap with no config counts as ARGB_8888. It is kept only if that config is in
            // SUPPORTED_BITMAP_CONFIGS; otherwise the drawable is redrawn using the requested
            // config, size, scale and inexact-size setting.
            val config = bitmap.config ?: Bitmap.Config.ARGB_8888
            if (config !in SUPPORTED_BITMAP_CONFIGS) bitmap =
                drawable.toBitmap(options.config, options.size, options.scale, options.allowInexactSize)
        } else bitmap = drawable.toBitmap(options.config, options.size, options.scale,
            options.allowInexactSize)

        val transformations = transformations

        // Every entry throws, so invoke returns only when the list is empty.
        for (index in transformations.indices) {
            // No transformation type exists: a non-null entry fails its cast, a null one has nothing to call
            if (transformations[index] != null) throw ClassCastException()
            throw NullPointerException()
        }

        val resources = request.context.getResources()

        return LoadResult(BitmapDrawable(resources, bitmap), loadResult.isSampled, loadResult.dataSource, loadResult.diskCacheKey)
    }
}
