/*
 * Packs many unrelated jobs into one class whose behavior is fixed by the constructor that built
 * it. Each constructor records a kind code and fills two untyped slots, primary and secondary, and
 * every method casts those slots to the types it expects, so a method only works on an instance
 * made by the matching constructor. For example, the screen-state setters need a listener list in
 * primary and a ScreenManager in secondary, while the remote-call callbacks need a user callback
 * and a CallbackExecutor. The jobs include emoji span collection, text edit batches, a block
 * counter, chart line drawing, task completion, analytics routing, gzip streaming, work dispatch
 * and token resolution. Among the methods, only toString and onComplete branch on kind.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Path
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import app.state.Coroutines
import app.state.Signal
import app.state.TabIntentBuilder

import app.screens.ScreenManager

import app.editing.EditBuffer
import app.editing.EditOperation
import app.editing.FieldValue

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzaer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.api.client.util.StreamingContent
import com.google.firebase.auth.internal.RecaptchaActivity

import app.startup.StartupReporter

import app.calls.CallbackExecutor
import app.calls.CallbackRunnable
import app.calls.RemoteCall
import app.calls.RemoteResponse
import app.calls.ResponseCallback

import java.io.IOException
import java.io.OutputStream
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPOutputStream

import compose.BoxMeasurePolicy

import kotlin.jvm.internal.Ref

import app.layout.LayoutNode

import app.text.StyledText
import app.text.TextRanges
import app.text.TextSpan

import app.strings.StringConcat

import app.util.ListUtils

import animation.CallbackLambda

import app.chart.ChartDrawScope
import app.chart.LayerDrawer
import app.chart.SeriesHolder

import app.chartdata.SeriesStyle
import app.chartdata.SessionLines

import app.ui.CartesianLayerWrapper
import app.ui.FillClipCallback
import app.ui.LinePathCallback
import app.ui.PointCallback

import app.geometry.RectEdges
import app.bitmaps.LayerBitmaps
import app.numbers.Rounding
import app.bounds.Clamping
import app.ranges.FloatSpan

import app.emoji.EmojiGlyph
import app.emoji.EmojiGlyphSpan
import app.emoji.EmojiHandler
import app.emoji.WatchingSpannable

import app.spans.GlyphSpanFactory

import app.types.LazyMode
import app.types.LazyValue
import app.lazyinit.Lazies
import app.functions.DispatchingLambda

import app.compat.ActivityCompatHelper

import app.tasks.TaskTracker

import app.analytics.AnalyticsEventReceiver
import app.breadcrumbs.BreadcrumbHandler
import app.events.EventLogger

import app.encoding.GzipContentEncoding

import app.work.WorkProcessor
import app.work.WorkToken
import app.scheduling.TaskRunner
import app.workers.WorkRunnable

import app.tokens.TokenClient
import app.tokens.TokenHandler
import app.tokens.TokenStatus
import app.tokens.TokenThread

import app.registry.Registry

import app.widget.AppEditText
import app.emojiedit.DynamicLayoutHelper
import app.emojiedit.EditableWatcher

/**
 * Implements several callback interfaces at once. kind never changes after construction, while
 * filter and applyEdits may later replace primary.
 */
class Dispatcher : OnCompleteListener<Any?>, StreamingContent, LayerDrawer, ResponseCallback<Any?>, EmojiHandler, TokenHandler {
    /**
     * Every other constructor delegates here. The slots are stored unchecked, so a wrong type only
     * shows up later as a ClassCastException inside a method.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * toString treats 4 as the parameter-list form and onComplete treats 1 as task tracking; any
     * other value takes the other branch in each.
     */
    val kind: Int

    /**
     * Holds the list, counter, chart scope, callback, FieldValue or emoji wrapper, depending on
     * the constructor and on later filter or applyEdits calls.
     */
    var primary: Any? = null

    /**
     * Holds the partner object the methods cast to, such as a ScreenManager, CallbackExecutor,
     * EditBuffer, lazy value or encoding.
     */
    var secondary: Any? = null

    /**
     * The Int argument becomes kind and the first argument goes to secondary, leaving primary
     * null.
     */
    constructor(flag: Any?, secondary: Int) : this(secondary, null, flag)

    /**
     * Builds the kind 4 form used by addParam and toString. checkNotNull rejects a null target
     * before anything is stored.
     */
    constructor(target: Any?) : this(4, null, null) {
        Preconditions.checkNotNull(target)
        secondary = target
        primary = ArrayList<String>()
    }

    /**
     * Kind 17 gets two empty mutable maps. Any other kind gets two fresh AtomicInteger counters
     * and returns early.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            17 -> {
                primary = mutableMapOf<Any?, Any?>()
                secondary = mutableMapOf<Any?, Any?>()
            }
            else -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
                return
            }
        }
    }

    /**
     * Marks start until end with an EmojiGlyphSpan for dest and always returns true. The wrapper
     * is created by the first call that passes the flag test. Later calls add spans to that same
     * wrapper even if a different source is passed, and getResult hands it back.
     */
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: EmojiGlyph
    ): Boolean {
        // A glyph whose flags contain the bit with value 4 is accepted without touching primary.
        // If every call takes this path, getResult stays null.
        if ((dest.flags and 4) > 0) {
            return true
        }
        if (primary == null) {
            // A source that is not already Spannable is copied into a SpannableString so spans can
            // be set on it.
            primary = WatchingSpannable(if (source is Spannable) source else SpannableString(source))
        }
        secondary as GlyphSpanFactory
        val data = EmojiGlyphSpan(dest)
        (primary as WatchingSpannable).setSpan(data, start, end, 33)
        return true
    }

    /**
     * Appends name=value to the kind 4 list. value goes through toString, so a null value appears
     * as the text null. Example: addParam(3, "size") adds size=3.
     */
    fun addParam(value: Any?, name: String) {
        val entry = StringConcat.join(name, "=", value.toString())
        (primary as ArrayList<String>).add(entry)
    }

    /**
     * Applies each operation in order to the EditBuffer in secondary, then builds a FieldValue
     * from the buffer's text, selection and composition and stores it in primary. primary must
     * already hold the previous FieldValue, because its selection decides how the new one is
     * oriented.
     */
    fun applyEdits(list: List<EditOperation>): FieldValue {
        var keptSelection: TextSpan? = null
        // Tracks the operation being applied so the failure report can single it out.
        var current: EditOperation? = null
        try {
            val size = list.size
            current = null
            for (index in 0 until size) {
                current = list[index]
                current.applyTo(secondary as EditBuffer)
            }
        } catch (e: Exception) {
            val builder = java.lang.StringBuilder()
            val length = (secondary as EditBuffer).text.length
            val compositionText = (secondary as EditBuffer)
                .composition
                .toString()
            val failedBuffer = (secondary as EditBuffer)
            // The message captures the buffer length, composition and selection as they are after
            // the partial edits, not as they were before the batch.
            builder.append(
                (((("Error while applying EditCommand batch to buffer (length=" + length) + ", composition=") + compositionText) + ", selection=") + TextSpan.format(
                    TextRanges.pack(
                        failedBuffer.selectionStart,
                        failedBuffer.selectionEnd
                    )
                ) + "):"
            )
            builder.append('\n')
            // Lists the batch into the message, passing the failing operation and this instance
            // through CallbackLambda.
            ListUtils.appendEdits(
                list,
                builder,
                CallbackLambda(
                    current,
                    this
                ),
                60
            )
            val message = builder.toString()
            throw java.lang.RuntimeException(message, e)
        }
        val buffer = secondary as EditBuffer
        val text = buffer.text.toString()
        val styledText = StyledText(text)
        val selectionBuffer = secondary as EditBuffer
        val selection = TextRanges.pack(selectionBuffer.selectionStart, selectionBuffer.selectionEnd)
        val boxedSelection = TextSpan(selection)
        // When TextSpan.isReversed is false for the old selection, the buffer's selection is kept
        // as is. Otherwise it is repacked with max first and min second. Example: buffer selection
        // 2..5 with a reversed old selection gives a packed range of 5 then 2.
        if (!TextSpan.isReversed((primary as FieldValue).selection)) {
            keptSelection = boxedSelection
        }
        val finalSelection = if (keptSelection != null) keptSelection.packedValue else TextRanges.pack(TextSpan.max(selection), TextSpan.min(selection))
        val composition = (secondary as EditBuffer).composition
        val value = FieldValue(styledText, finalSelection, composition)
        primary = value
        return value
    }

    /**
     * Under this instance's lock, increments the counter in primary and returns true unless the
     * flag in secondary is set. When the flag is set it returns false and leaves the counter
     * unchanged. Each true result needs one matching unblock.
     */
    fun block(): Boolean {
        synchronized(this) {
            if (!(secondary as AtomicBoolean).get()) {
                (primary as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * Requires the kind 2 layout: a CopyOnWriteArrayList in primary and a ScreenManager in
     * secondary.
     */
    fun setPaused(
        value: Boolean
    ) {
        // A nested manager first pushes the state up to its parent's lifecycle dispatcher, so
        // ancestors are updated before this manager's own list is examined.
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setPaused(true)
        }
        // A copy-on-write iterator walks a snapshot, so listeners added or removed during the pass
        // are not seen.
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the hidden state through setHidden.
     */
    fun setHidden(
        value: Boolean
    ) {
        val manager = secondary as ScreenManager
        val activity = manager.host.activity
        val parent = manager.parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setHidden(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the focused state.
     */
    fun setFocused(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setFocused(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Returns the wrapper built by filter, or null if no call to filter ever created it.
     */
    override fun getResult(): Any? {
        return primary as WatchingSpannable?
    }

    /**
     * Draws each series of lines into the chart scope in primary, then merges the layer's marker
     * targets into the SeriesHolder in secondary. A null lines argument draws nothing and leaves
     * the holder untouched.
     */
    override fun drawLines(
        lines: SessionLines?,
        layer: CartesianLayerWrapper
    ) {
        val scope =
            primary as ChartDrawScope
        if (lines != null) {
            // The layer's inset object is reset to zero before updateInsets fills it for this
            // pass.
            val layerStyle = layer.insets
            layerStyle.start = 0.0f
            layerStyle.top = 0.0f
            layerStyle.end =
                0.0f
            layerStyle.bottom =
                0.0f
            val metrics =
                scope.dimensions
            layer.updateInsets(scope, layerStyle, metrics, lines)
            val canvas = scope.canvas
            val bounds =
                scope.bounds
            val num = bounds.left
            val style =
                scope.measureContext
            // The clip rectangle widens bounds by the insets, swapping start and end for
            // right-to-left. Example: left 10 with start inset 4 and end inset 6 gives 6 in
            // left-to-right and 4 in right-to-left.
            val left =
                num - (if (style.isLeftToRight()) layerStyle.start else layerStyle.end)
            val top =
                bounds.top -
                        layerStyle.top
            val num2 = bounds.right
            val right =
                (if (style.isLeftToRight()) layerStyle.end else layerStyle.start) + num2
            val bottom =
                bounds.bottom +
                        layerStyle.bottom
            // The saved count is restored after all series, which undoes the clip. Each series
            // also opens its own alpha layer, and scope.canvas.restore closes it at the end of the
            // loop body.
            val number = canvas.save()
            canvas.clipRect(left, top, right, bottom)
            val fillCanvas = layer.lineFillCanvas
            val cache = layer.cache
            val lineCanvas =
                layer.lineCanvas
            layer.drawnPoints.clear()
            val path1 =
                layer.linePath
            path1.rewind()
            val extras = style.getExtras()
            val key =
                layer.extraKey
            // The per-series style is optional. Without it, every series draws at full opacity
            // with no per-point map.
            val seriesStyle = extras.entries[key] as SeriesStyle?
            for ((index, item) in lines.series.withIndex()) {
                val list = item as List<*>
                val map5 = if (seriesStyle != null) ListUtils.getOrNull(
                    index,
                    seriesStyle
                ) as Map<*, *>? else null
                // The shared line path is cleared for each series so segments from one series
                // never carry into the next.
                path1.rewind()
                val line = layer.lineProvider.getLine(
                    index,
                    lines.extraStore
                )
                // Passed by reference to LinePathCallback. The x ref starts at the start edge of
                // bounds and the y ref at its bottom.
                val startX =
                    Ref.FloatRef()
                startX.element = RectEdges.getStart(
                    bounds,
                    style.isLeftToRight()
                )
                val previousY =
                    Ref.FloatRef()
                previousY.element = bounds.bottom
                val multiplier = style.getDirectionMultiplier()
                val padding = metrics.getStartPadding() * multiplier
                // Example: left-to-right start edge 10, start padding 8, multiplier 1 and scroll 3
                // give 10 + 8 - 3 = 15. The start edge and multiplier follow the measure context's
                // direction.
                val drawingStart = RectEdges.getStart(bounds, style.isLeftToRight()) + padding - scope.scroll
                val callback = LinePathCallback(
                    layer,
                    line,
                    scope,
                    startX,
                    previousY
                )
                layer.forEachPoint(
                    scope,
                    list,
                    drawingStart,
                    map5,
                    callback
                )
                val layerCanvas =
                    scope.canvas
                val opacity = if (seriesStyle != null) seriesStyle.opacity else 1.0f
                // The whole series is drawn inside one layer whose alpha is opacity times 255.
                // Example: opacity 0.4 gives alpha 102.
                layerCanvas.saveLayerAlpha(
                    0.0f,
                    0.0f,
                    layerCanvas.width.toFloat(),
                    layerCanvas.height.toFloat(),
                    Rounding.roundToInt(opacity * 255.0f)
                )
                // Each series index gets a line bitmap and a fill bitmap, attached to the layer's
                // line and fill canvases before anything is drawn into them.
                val bitmap = LayerBitmaps.createLayerBitmap(
                    scope,
                    cache,
                    index,
                    "line"
                )
                lineCanvas.setBitmap(bitmap)
                val bitmap1 =
                    LayerBitmaps.createLayerBitmap(
                        scope,
                        cache,
                        index,
                        "lineFill"
                    )
                fillCanvas.setBitmap(bitmap1)
                val axisPosition = layer.axisPosition
                val stroke = line.stroke
                val linePaint = line.linePaint
                // The stroke width is set from 2dp on every pass. halfStroke is half of that width
                // and is used below to push the split position past the stroke.
                linePaint.setStrokeWidth(style.dpToPx(2.0f))
                linePaint.setStrokeCap(stroke.cap)
                linePaint.setPathEffect(null)
                val halfStroke = style.dpToPx(2.0f) / 2
                val areaFill = line.areaFill
                if (areaFill != null) {
                    val areaPath = areaFill.areaPath
                    val clipPath = areaFill.clipPath
                    val fillBounds = areaFill.fillBounds
                    val fillPath = areaFill.path
                    fillPath.rewind()
                    val lineBounds = areaFill.lineBounds
                    path1.computeBounds(lineBounds, false)
                    val splitY = areaFill.splitY
                    val range = style.getValueRanges().forAxis(axisPosition)
                    val boundsBottom = bounds.bottom
                    // Example: bounds top 0 and bottom 200, range minY 0 and length 100, split
                    // value 25. The fraction is 0.25, so the split line is ceil(200 - 50) = 150.
                    // After clamping to 0..200 it becomes 150 + ceil(halfStroke), which is 153
                    // when halfStroke is 3.
                    val fraction = (((splitY.invoke(style.getChartValues().model) as Number).toDouble() - range.minY) / range.length()).toFloat()
                    val splitLine: Float = Math.ceil((boundsBottom - bounds.height() * fraction).toDouble()).toFloat()
                    val splitPosition = (Clamping.coerceIn(splitLine, FloatSpan(bounds.top, bounds.bottom)) as Number).toFloat() + Math.ceil(halfStroke.toDouble()).toFloat()
                    // Fill between the line and the bottom edge above the split position
                    if (splitPosition > bounds.top) {
                        clipPath.rewind()
                        fillBounds.set(bounds.left, bounds.top, bounds.right, splitPosition)
                        clipPath.addRect(fillBounds, Path.Direction.CW)
                        areaPath.set(path1)
                        val ltr = style.isLeftToRight()
                        areaPath.lineTo(if (ltr) lineBounds.right else lineBounds.left, bounds.bottom)
                        areaPath.lineTo(RectEdges.getStart(lineBounds, style.isLeftToRight()), bounds.bottom)
                        areaPath.close()
                        areaPath.op(clipPath, Path.Op.INTERSECT)
                        fillPath.addPath(areaPath)
                    }
                    // Fill between the line and the top edge below the split position
                    if (splitPosition < bounds.bottom) {
                        clipPath.rewind()
                        fillBounds.set(bounds.left, splitPosition, bounds.right, bounds.bottom)
                        clipPath.addRect(fillBounds, Path.Direction.CW)
                        areaPath.set(path1)
                        val ltr = style.isLeftToRight()
                        areaPath.lineTo(if (ltr) lineBounds.right else lineBounds.left, bounds.top)
                        areaPath.lineTo(RectEdges.getStart(lineBounds, style.isLeftToRight()), bounds.top)
                        areaPath.close()
                        areaPath.op(clipPath, Path.Op.INTERSECT)
                        fillPath.addPath(areaPath)
                    }
                    // fillBounds is reset to the full bounds so the shader spans the whole chart
                    // area, not the last clip band.
                    fillBounds.set(bounds)
                    val fillPaint = areaFill.paint
                    val fill = areaFill.fill
                    fillPaint.setColor(fill.color)
                    val shaderSource = fill.shaderSource
                    val shader: Shader? = if (shaderSource != null) {
                        shaderSource.provide(scope, fillBounds.left, fillBounds.top, fillBounds.right, fillBounds.bottom)
                    } else {
                        null
                    }
                    fillPaint.setShader(shader)
                    scope.canvas.drawPath(fillPath, fillPaint)
                }
                lineCanvas.drawPath(
                    path1,
                    linePaint
                )
                val previousCanvas =
                    scope.canvas
                // The background is drawn through scope.canvas, so scope.canvas points at
                // fillCanvas for that one call and is then switched back. Without the switch back,
                // all later drawing would land in the fill bitmap.
                scope.canvas = fillCanvas
                val backgroundPaint = line.background.paint
                backgroundPaint.setShader(null)
                scope.canvas.drawPaint(backgroundPaint)
                scope.canvas = previousCanvas
                // The fill bitmap is composited onto the line bitmap with the layer's bitmap
                // paint. The line bitmap is then drawn onto the real canvas inside the series
                // alpha layer.
                lineCanvas.drawBitmap(
                    bitmap1,
                    0.0f,
                    0.0f,
                    layer.bitmapPaint
                )
                scope.canvas.drawBitmap(
                    bitmap,
                    0.0f,
                    0.0f,
                    null
                )
                // Two more passes over the same points follow: one with FillClipCallback and the
                // fill bitmap, then one with PointCallback and the series index.
                layer.forEachPoint(
                    scope,
                    list,
                    drawingStart,
                    map5,
                    FillClipCallback(
                        layer,
                        scope,
                        bitmap1
                    )
                )
                layer.forEachPoint(
                    scope,
                    list,
                    drawingStart,
                    map5,
                    PointCallback(
                        line,
                        index,
                        scope,
                        layer
                    )
                )
                scope.canvas.restore()
            }
            canvas.restoreToCount(number)
            // Merges markers by key into the holder's TreeMap, creating a list on the first use of
            // a key. Example: targets {5: [a]} into empty points give {5: [a]}. Further calls
            // append to that same list.
            val targets = layer.markerTargets as Map<*, *>
            val holder = secondary as SeriesHolder
            for (entry in targets.entries) {
                val points =
                    holder.points as TreeMap<Any?, Any?>
                var o: Any? =
                    points.get(entry.key)
                if (o == null) {
                    o = ArrayList<Any?>()
                    points.put(entry.key, o)
                }
                ListUtils.addAll(entry.value as Iterable<*>, (o as Collection<*>))
            }
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the selected state.
     */
    fun setSelected(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setSelected(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * The user callback is not run on the calling thread. A CallbackRunnable carrying the
     * throwable and the code 1 is posted to the executor, while onResponse posts the response with
     * the code 0.
     */
    override fun onFailure(
        call: RemoteCall<Any?>,
        throwable: Throwable
    ) {
        ((secondary as CallbackExecutor)
            .executor
            .execute(
                CallbackRunnable(
                    this,
                    primary as ResponseCallback<Any?>,
                    throwable,
                    1
                )
            ))
    }

    /**
     * Same parent-first propagation as setPaused, applied to the checked state.
     */
    fun setChecked(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setChecked(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the locked state.
     */
    fun setLocked(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setLocked(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the expanded state.
     */
    fun setExpanded(
        value: Boolean
    ) {
        val manager = secondary as ScreenManager
        val activity = manager.host.activity
        val parent = manager.parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setExpanded(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the muted state.
     */
    fun setMuted(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setMuted(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the enabled state.
     */
    fun setEnabled(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setEnabled(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Kind 1 removes a finished source from a TaskTracker. Every other kind opens the task's Uri
     * result for a RecaptchaActivity, using the app id held in secondary.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            1 -> {
                val tracker = primary as TaskTracker
                val source = secondary as TaskCompletionSource<*>
                // The removal holds the tracker's own lock, not this instance's, so it is ordered
                // with other users of tracker.sources.
                synchronized(tracker.lock) {
                    tracker.sources.remove(source)
                }
            }
            else -> {
                val activity = primary as RecaptchaActivity
                val appId = secondary as String
                val classState = RecaptchaActivity.B
                val intent1 = Intent(Intent.ACTION_VIEW)
                // A browser is launched only when some activity can handle a VIEW intent.
                // Otherwise the failure is logged and zzaer.zzb receives the activity and app id.
                if (activity.getPackageManager().resolveActivity(
                        intent1,
                        0
                    ) != null
                ) {
                    val list: List<ResolveInfo>? = activity
                        .getPackageManager()
                        .queryIntentServices(
                            Intent("android.support.customtabs.action.CustomTabsService"),
                            0
                        )
                    // A non-empty list of custom tab services selects the tab intent. A null or
                    // empty list falls back to a plain VIEW intent.
                    if (list != null && !list.isEmpty()) {
                        val build = TabIntentBuilder(6, 0.toByte()).build()
                        val intent = build.intent as Intent
                        // Both branches add the same two flag values, since 1 shl 30 equals
                        // 1073741824.
                        intent.addFlags(1 shl 30)
                        intent.addFlags(268435456)
                        // Task.getResult throws if the task failed, so this path only works for a
                        // task that succeeded with a Uri.
                        intent.setData(task.getResult() as Uri?)
                        ActivityCompatHelper.startActivity(
                            activity,
                            intent,
                            build.options as Bundle?
                        )
                    } else {
                        val uri2 = task.getResult() as Uri?
                        val intent4 = Intent(Intent.ACTION_VIEW, uri2)
                        // Tags the plain VIEW intent with the app id so the browser can associate
                        // it with this application.
                        intent4.putExtra("com.android.browser.application_id", appId)
                        intent4.addFlags(1073741824)
                        intent4.addFlags(268435456)
                        activity.startActivity(intent4)
                    }
                } else {
                    val msg = "RecaptchaActivity"
                    Log.e(msg, "Device cannot resolve intent for: android.intent.action.VIEW")
                    zzaer.zzb(
                        activity,
                        appId
                    )
                }
            }
        }
    }

    /**
     * Mirror of onFailure: the response is forwarded to the executor with the code 0.
     */
    override fun onResponse(
        call: RemoteCall<Any?>,
        response: RemoteResponse<Any?>
    ) {
        ((secondary as CallbackExecutor).executor.execute(CallbackRunnable(this, primary as ResponseCallback<Any?>, response, 0)))
    }

    /**
     * Same parent-first propagation as setPaused, applied to the visible state.
     */
    fun setVisible(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setVisible(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the active state.
     */
    fun setActive(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setActive(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the ready state.
     */
    fun setReady(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setReady(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same parent-first propagation as setPaused, applied to the loading state.
     */
    fun setLoading(
        value: Boolean
    ) {
        val parent = (secondary as ScreenManager).parent
        if (parent != null) {
            parent.getParentScreenManager().lifecycleDispatcher.setLoading(true)
        }
        val iterator =
            (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (value) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Kind 4 prints the target's simple class name and the collected parameters. Example: target
     * of class Query with entries size=3 and page=1 gives Query{size=3, page=1}. Other kinds use
     * the default Object form.
     */
    override fun toString(): String {
        when (kind) {
            4 -> {
                val str = StringBuilder(100)
                str.append(secondary!!.javaClass.simpleName)
                str.append('{')
                val entries = primary as ArrayList<String>
                val size = entries.size
                for (index in 0 until size) {
                    val str2 = entries.get(index)
                    str.append(str2)
                    if (index < size - 1) {
                        str.append(", ")
                    }
                }
                return str.append('}').toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * Kind 14 keeps the layout node in primary and the wrapped policy in secondary. getDataStore
     * reads it back and expects a Signal there.
     */
    constructor(node: LayoutNode, policy: BoxMeasurePolicy) : this(
        14,
        node,
        Coroutines.wrap(policy)
    )

    /**
     * Kind 13 keeps the context in primary and leaves secondary null.
     */
    constructor(context: Context) : this(13, context, null)

    /**
     * Kind 10 holds the counter and flag used by block and unblock, starting at zero and false.
     */
    constructor(reporter: StartupReporter) : this(10, AtomicInteger(0), AtomicBoolean(false))

    /**
     * Kind 5 keeps the content to compress in primary and the encoding in secondary, as writeTo
     * expects.
     */
    constructor(content: StreamingContent, encoding: GzipContentEncoding) : this(5, content, encoding)

    /**
     * Kind 15 holds the processor and runner that startWork combines.
     */
    constructor(processor: WorkProcessor, workTaskExecutor: TaskRunner) : this(15, processor, workTaskExecutor) {
}

    /**
     * Kind 2 holds an empty listener list and the manager, the layout every screen-state setter
     * relies on.
     */
    constructor(manager: ScreenManager) : this(
        2,
        CopyOnWriteArrayList<Any?>(),
        manager
    )

    /**
     * Kind 0 keeps the view in primary. secondary is replaced by a lazy value whose initializer is
     * a DispatchingLambda bound to this instance, and getInputMethodManager reads it.
     */
    constructor(view: View) : this(0, view, null) {
        secondary = Lazies.createLazy(
            LazyMode.NONE,
            DispatchingLambda(
                this,
                4
            )
        )
    }

    /**
     * Kind 8 puts the callback in primary and the executor in secondary, the reverse of the
     * parameter order.
     */
    constructor(executor: CallbackExecutor, callback: ResponseCallback<Any?>) : this(8, callback, executor) {
}

    /**
     * Kind 11 pairs the registry with an empty HashSet.
     */
    constructor(registry: Registry) : this(11, registry, HashSet<Any?>())

    /**
     * Kind 20 registers an EditableWatcher on the edit text, stores it in secondary, then installs
     * the shared DynamicLayoutHelper as the editable factory.
     */
    constructor(editText: AppEditText) : this(20, editText, null) {
        val watcher = EditableWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Shared editable factory, created once under its lock
        if (DynamicLayoutHelper.instance == null) {
            val lock = DynamicLayoutHelper.lock
            synchronized(lock) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a helper.
                if (DynamicLayoutHelper.instance == null) {
                    val helper = DynamicLayoutHelper()
                    try {
                        // A failed class lookup is swallowed. The helper is still published, and
                        // watcherClass keeps whatever value it had before.
                        DynamicLayoutHelper.watcherClass =
                            Class.forName(
                                "android.text.DynamicLayout\$ChangeWatcher",
                                false,
                                DynamicLayoutHelper::class.java.classLoader
                            )
                    } catch (ignored: Throwable) {
                    }
                    DynamicLayoutHelper.instance = helper
                }
            }
        }
        // Every AppEditText receives the same shared factory instance.
        editText.setEditableFactory(DynamicLayoutHelper.instance)

    }

    /**
     * The first call runs the lazy initializer. The value is then cast to InputMethodManager.
     */
    fun getInputMethodManager(): InputMethodManager {
        return (secondary as LazyValue<*>).value as InputMethodManager
    }

    /**
     * Expects secondary to be the Signal set by the layout node constructor.
     */
    fun getDataStore(): BoxMeasurePolicy {
        return (secondary as Signal<*>).value as BoxMeasurePolicy
    }

    /**
     * Routes a named analytics event to one of two handlers. Events with an origin of clx go to
     * the breadcrumb handler in primary, and all others go to the event logger in secondary.
     */
    fun onAnalyticsEvent(id: Int, bundle: Bundle) {
        val locale = Locale.US
        val message = "Analytics listener received message. ID: " + id + ", Extras: " + bundle
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        // Events without a name are dropped. A missing params bundle becomes an empty Bundle, so
        // the origin check still works.
        val str = bundle.getString("name")
        if (str != null) {
            var bundle2 = bundle.getBundle("params")
            if (bundle2 == null) {
                bundle2 = Bundle()
            }
            // Example: params {_o: "clx"} goes to primary, while params without _o go to
            // secondary. A null handler silently drops the event.
            val logEvent: AnalyticsEventReceiver? = if ("clx" == bundle2.getString("_o")) {
                primary as BreadcrumbHandler?
            } else {
                secondary as EventLogger?
            }
            if (logEvent != null) {
                logEvent.onEvent(bundle2, str)
            }
        }
    }

    /**
     * Streams the content in primary through gzip compression into the given output.
     */
    @Throws(IOException::class)
    override fun writeTo(out: OutputStream) {
        val encoding = secondary as GzipContentEncoding
        val content = primary as StreamingContent
        val streamingContent = com.google.api.client.http.g_2(out)
        val gzip = GZIPOutputStream(streamingContent)
        content.writeTo(gzip)
        // Closing gzip writes the compressed trailer and closes the stream it wraps. Without it
        // the output would be incomplete.
        gzip.close()
    }

    /**
     * Posts a WorkRunnable to the runner in secondary, carrying the processor, the token, false
     * and the reason code.
     */
    fun startWork(workSpecId: WorkToken, reason: Int) {
        (secondary as TaskRunner).execute(
            WorkRunnable(
                primary as WorkProcessor,
                workSpecId,
                false,
                reason
            )
        )
    }

    /**
     * Decrements under the same lock as block and throws once the count drops below zero. Example:
     * one block followed by two unblocks goes 1 to 0, then 0 to -1 and throws, and the counter
     * stays at -1.
     */
    fun unblock() {
        synchronized(this) {
            (primary as AtomicInteger).decrementAndGet()
            if ((primary as AtomicInteger).get() >= 0) {
                return
            }
            val illegalState = IllegalStateException("Unbalanced call to unblock() detected.")
            throw illegalState
        }
    }

    /**
     * Starts a TokenThread for the token and returns SUCCESS without waiting, so the status does
     * not reflect what the thread does.
     */
    override fun resolveToken(token: String): TokenStatus {
        val thread = TokenThread(
            primary as TokenClient,
            secondary as Context,
            token
        )
        thread.start()
        return TokenStatus.SUCCESS
    }
}
