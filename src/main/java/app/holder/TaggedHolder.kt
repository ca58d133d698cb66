/*
 * Adapts one object to many unrelated callback, drawing and layout interfaces. It keeps a single
 * untyped payload in data, and each method casts it to the type that method needs, so an instance
 * only works with the methods that match what its constructor stored. The tag decides which
 * payload the tag-only constructor builds, and whether toString describes a JSON claim. Several
 * methods pass two values packed into one Long, with the first in the high 32 bits and the second
 * in the low 32 bits, either as float bit patterns or as ints.
 */
package app.holder

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.JsonWriter
import animation.AnimVector
import animation.Canvas2
import animation.FloatSpec
import animation.FloatSpring
import app.dispatch.ViewModelFactory
import app.flow2.ChannelFactory
import app.flow2.ChannelHolder
import app.scheduling.PendingContinuation
import app.tasks3.TaskQueue
import blockstore.BlockstoreClient
import blockstore.BlockstoreService
import blockstore.ServiceProxy
import blockstore.TaskCallback
import blockstoreapi.BlockstoreRequest
import callbacks.CompletionHandler
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.gms.common.api.internal.w_2
import com.google.android.gms.internal.ads.zzaqh
import com.google.android.gms.internal.ads.zzaqm
import com.google.android.gms.internal.ads.zzcak
import com.google.android.gms.internal.auth_blockstore.zza
import com.google.android.gms.internal.auth_blockstore.zzc
import com.google.android.gms.tasks.TaskCompletionSource
import diagnostics.StateErrors
import drawing.DrawingContext
import geocode.GeocodeListener
import geometry.Direction
import geometry.IntBounds
import geometry.IntPoint
import graphics.ArgumentErrors
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import lang.NoWhenBranchException
import layout.Placement
import loadstate.LoadDone
import loadstate.LoadPending
import loadstate.LoadProgress
import loadstate.LoadStart
import loadstate.LoadState
import lookup.AddressLookupModel
import luo.gpstracker.location.geocoding.ParsedAddress
import measurement.EventInterceptor
import measurement.EventLogger
import measurement.NetworkCallback
import measurement.UploadHandler
import popup.PositionProvider
import reporting.Digests
import reporting.JsonPayload
import reporting.ReportConfig
import scrolling.PendingRequest
import vectors.Listener

class TaggedHolder : CompletionHandler,
    Canvas2,
    w_2,
    EventInterceptor,
    NetworkCallback,
    PositionProvider,
    zzaqh,
    GeocodeListener,
    JsonPayload {

    /**
     * Fixed at construction. toString checks it for 4, and the single-Int constructor also passes
     * it to initialData.
     */
    @JvmField
    val tag: Int

    /**
     * Payload that each interface method casts to its own expected type. Calling a method on a
     * holder with a different payload fails with ClassCastException.
     */
    @JvmField
    var data: Any? = null

    /**
     * Leaves data null until a caller assigns it.
     */
    constructor(tag: Int, flag: Boolean) {
        this.tag = tag
    }

    constructor(o: Any?, tag: Int) {
        this.tag = tag
        data = o
    }

    /**
     * Builds the payload from the tag (see initialData). Tag 14 gives an empty request list, tag 2
     * gives a factory with two queues and a lock, and any other tag gives a channel starting at
     * LoadStart.
     */
    constructor(tag: Int) {
        this.tag = tag
        data = initialData(tag)
    }

    /**
     * Tag 5 holders keep one FloatSpring per element of vector, each built with the same two
     * scales, and get(index) reads them back.
     */
    constructor(dscale: Float, uscale: Float, vector: AnimVector) {
        tag = 5
        data = Array(vector.size()) { i ->
            FloatSpring(
                dscale, uscale, vector.get(i)
            )
        }
    }

    /**
     * Only valid when data is a ChannelHolder, as built by the tag-only constructor for any tag
     * other than 2 or 14.
     */
    val state: LoadState
        get() = (data as ChannelHolder).value as LoadState

    /**
     * Sends the stored request to the client's service. The interface token, then the request,
     * then a callback wrapping the task source are written into one parcel, and transaction 2 is
     * issued with it.
     */
    override fun accept(o: Any, o1: Any) {
        val request = data as BlockstoreRequest
        val client = o as BlockstoreClient
        val source = o1 as TaskCompletionSource<*>
        val callback = TaskCallback(1, source)
        val service: zza = (client.service as BlockstoreService) as ServiceProxy
        val parcel = service.obtainAndWriteInterfaceToken()
        zzc.zzb(parcel, request)
        zzc.zzc(parcel, callback)
        service.transactAndReadExceptionReturnVoid(2, parcel)
    }

    /**
     * Stores the found address first and then clears the error, so a success does not keep an
     * earlier failure message.
     */
    override fun onAddressFound(address: ParsedAddress) {
        val model = data as AddressLookupModel
        model.address.replace(null, address)
        model.error.publish(null)
    }

    /**
     * A null message is replaced by a fixed text, so a failure always puts a non-null value into
     * the error slot.
     */
    override fun onGeocodeFailed(message: String?) {
        val error = (data as AddressLookupModel).error
        error.replace(null, message ?: "Unknown geocoding error")
    }

    override fun onError(error: Throwable) {
        (data as ResultReceiver).deliverError(error)
    }

    override fun onSuccess(result: Any?) {
        (data as ResultReceiver).deliverResult(result as Outcome)
    }

    /**
     * Returns the spring built for that vector component. Any index outside 0 until vector.size()
     * throws.
     */
    override fun get(index: Int): FloatSpec {
        return (data as Array<FloatSpring>)[index]
    }

    /**
     * Resumes each pending request's continuation with Unit, in list order, then empties the list
     * so a later call cannot resume the same requests again.
     */
    fun resumeAll() {
        val listener = data as Listener
        for (i in 0 until listener.size) {
            (listener.content[i] as PendingRequest).mJob.resumeWith(Result.success(Unit))
        }
        listener.clear()
    }

    fun updateState(newState: LoadState) {
        val flow = data as ChannelHolder
        // Retry until the compare-and-set succeeds against the value that was read
        while (true) {
            val current = flow.value
            val state = current as LoadState?
            val next = when {
                state is LoadPending || state == LoadStart.instance -> newState
                state is LoadProgress -> if (newState.level > state.level) newState else state
                state is LoadDone -> state
                else -> throw NoWhenBranchException()
            }
            // If another thread changed the value after it was read, the compare-and-set fails and
            // the loop recomputes from the fresh value.
            if (flow.compareAndSet(current, next)) return
        }
    }

    /**
     * Shrinks the drawing size by the insets and moves the origin by left and top. For example, a
     * 100x80 size with insets left 10, top 5, right 20 and bottom 15 becomes 100-(20+10)=70 by
     * 80-(15+5)=60, drawn from (10,5).
     */
    fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
        val context = data as DrawingContext
        val canvas = context.canvas()
        // The size is packed with the width's float bits in the high 32 bits and the height's in
        // the low 32 bits.
        val width = Float.fromBits((context.size() shr 32).toInt()) - (right + left)
        val height = Float.fromBits((context.size() and 0xFFFFFFFFL).toInt()) - (bottom + top)
        val widthBits = width.toRawBits().toLong()
        // Width in the high and height in the low 32 bits
        val newSize = (height.toRawBits().toLong() and 0xFFFFFFFFL) or (widthBits shl 32)
        // A negative result, when the insets exceed the size, or a NaN fails this comparison and
        // is reported through ArgumentErrors.raise before the size is stored.
        if (!(Float.fromBits((newSize shr 32).toInt()) >= 0.0f &&
                Float.fromBits((newSize and 0xFFFFFFFFL).toInt()) >= 0.0f)
        ) {
            ArgumentErrors.raise("Width and height must be greater than or equal to zero")
        }
        context.setSize(newSize)
        canvas.translate(left, top)
    }

    fun applyTranslation(dx: Float, dy: Float) {
        (data as DrawingContext).canvas().translate(dx, dy)
    }

    /**
     * Rotates about the pivot by moving the pivot to the origin, rotating, and moving back. The
     * pivot packs the x float bits high and the y float bits low.
     */
    fun applyRotation(pivot: Long, degrees: Float) {
        val canvas = (data as DrawingContext).canvas()
        val x = (pivot shr 32).toInt()
        val pivotX = Float.fromBits(x)
        val y = (pivot and 0xFFFFFFFFL).toInt()
        canvas.translate(pivotX, Float.fromBits(y))
        canvas.rotate(degrees)
        canvas.translate(-Float.fromBits(x), -Float.fromBits(y))
    }

    /**
     * Uses the same translate, transform, translate-back sequence as applyRotation, so scaling
     * happens about the pivot instead of the current origin.
     */
    fun applyScale(scaleX: Float, scaleY: Float, pivot: Long) {
        val canvas = (data as DrawingContext).canvas()
        val x = (pivot shr 32).toInt()
        val pivotX = Float.fromBits(x)
        val y = (pivot and 0xFFFFFFFFL).toInt()
        canvas.translate(pivotX, Float.fromBits(y))
        canvas.scale(scaleX, scaleY)
        canvas.translate(-Float.fromBits(x), -Float.fromBits(y))
    }

    override fun onNetworkResult(
        text: String?, code: Int,
        error: Throwable?, bytes: ByteArray?, map: MutableMap<String, MutableList<String>>,
    ) {
        (data as UploadHandler).handleResult(text, code, error, bytes, map)
    }

    override fun zza(response: zzaqm?) {
        (data as zzcak).zzd(response)
    }

    /**
     * Any non-empty origin throws, so only calls with a null or empty origin are logged. The error
     * is logged as an internal "_err" event with origin "auto", the bundle, and the current
     * wall-clock time.
     */
    override fun logError(bundle: Bundle?, origin: String?, eventName: String?) {
        val events = data as EventLogger
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        events.logInternalEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    /**
     * The offset returned by the stored function is added to the anchor's left and top. Each axis
     * is then aligned by Placement.alignOffset against its content and window extent, and the two
     * results are packed as x high and y low. Only the horizontal axis depends on layout
     * direction; the vertical call always passes true.
     */
    override fun computeBounds(
        bounds: IntBounds, windowSize: Long, direction: Direction, contentSize: Long,
    ): Long {
        // Offset packed as x in the high and y in the low 32 bits
        val offset = ((data as () -> Any?).invoke() as IntPoint).packed
        // The y result is masked to 32 bits before the or, because a negative y widened to Long is
        // sign-extended. For example, -1 would set every high bit and wipe out x.
        return (Placement.alignOffset(
            bounds.left + (offset shr 32).toInt(),
            direction == Direction.Ltr,
            (contentSize shr 32).toInt(),
            (windowSize shr 32).toInt()
        ).toLong() shl 32) or (Placement.alignOffset(
            bounds.top + (offset and 0xFFFFFFFFL).toInt(),
            true,
            (contentSize and 0xFFFFFFFFL).toInt(),
            (windowSize and 0xFFFFFFFFL).toInt()
        ).toLong() and 0xFFFFFFFFL)
    }

    /**
     * All continuations are collected before any is cancelled, so cancellation handlers that
     * change the list cannot shift the indices being walked.
     */
    fun cancelRequests(e: CancellationException) {
        val listener = data as Listener
        val size = listener.size
        val jobs = arrayOfNulls<PendingContinuation>(size)
        for (i in 0 until size) {
            jobs[i] = (listener.content[i] as PendingRequest).mJob
        }

        for (i in 0 until size) {
            jobs[i]!!.cancel(e)
        }

        // Once everything is cancelled, the list must be empty. Any entry still present is
        // reported as a state error.
        if (listener.size == 0) return
        StateErrors.raise("uncancelled requests present")
    }

    /**
     * Writes a "params" object. A body under 10000 raw bytes is written Base64-encoded with
     * default flags. A larger body is written only as the MD5 digest of its encoded text, and even
     * that is left out if hashing returns null. bodylength is always the raw byte count; for
     * example, a 12000-byte body writes bodydigest and bodylength 12000.
     */
    @Throws(IOException::class)
    override fun writeBody(writer: JsonWriter) {
        ReportConfig.instance
        writer.name("params").beginObject()
        val body = data as ByteArray
        val length = body.size
        val encodeToString = Base64.encodeToString(body, 0)
        if (length < 10000) {
            writer.name("body").value(encodeToString)
        } else {
            val digest = Digests.hash(encodeToString, "MD5")
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

    /**
     * Tag 4 holders describe a JSON claim. A null or missing node gives "Missing claim", a JSON
     * null gives "Null claim", and any other node gives its JSON text.
     */
    override fun toString(): String {
        return when (tag) {
            4 -> {
                val node = data as JsonNode?
                if (node != null && !node.isMissingNode) {
                    if (node.isNull) "Null claim" else node.toString()
                } else {
                    "Missing claim"
                }
            }
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Called only by the single-Int constructor. The branches are checked in order, so every
         * tag other than 14 and 2 falls through to the channel.
         */
        private fun initialData(i: Int): Any? {
            return when (i) {
                14 -> {
                    Listener(arrayOfNulls<PendingRequest>(16))
                }
                2 -> {
                    val viewModelFactory = ViewModelFactory()
                    viewModelFactory.primary = TaskQueue()
                    viewModelFactory.secondary = TaskQueue()
                    viewModelFactory.lock = ReentrantLock()
                    viewModelFactory
                }
                else -> {
                    ChannelFactory.create(LoadStart.instance)
                }
            }
        }
    }

}
