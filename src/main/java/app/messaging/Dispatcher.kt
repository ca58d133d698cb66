/*
 * Routes many unrelated callbacks through one class: the `kind` fixed at construction picks the
 * branch in shared methods such as b, j, p and onMenuModeChange, and `target` holds the object
 * each callback acts on. Each method casts `target` to the type it expects. The paths it covers
 * are web messages passed to a listener, activity results passed to fragments or a billing
 * activity, network call results that complete a future or resume a continuation, analytics events
 * logged as Crashlytics breadcrumbs, values read from a Base64-encoded Parcel, pointer changes
 * tracked between events, and lazy-layout prefetch scheduling. m only logs once d has stored a
 * handler in `target`.
 */
package app.messaging

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.g0_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.w_2
import app.state.b1_2
import b5.b0_2
import b5.e0_2
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzgdj
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import d0.u_2
import e0.f0_2
import e0.p0_2
import e0.q0_2
import e0.t0_2
import app.animation.l0_2
import app.animation.s_2
import app.animation.t_2
import retrofit.adapter.s0_2
import sessions.x_2
import sessions.y_2
import java.lang.reflect.InvocationHandler
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import luo.gpstracker.weather.WeatherApiService
import md.q_2
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import app.dispatch.v_2
import y9.j0_2

/**
 * Beyond `kind` and `target` the class keeps no state, so calling a method on an instance built
 * for another purpose fails its cast with ClassCastException.
 */
class Dispatcher : WebMessageListenerBoundaryInterface, g0_2, g.b_2, df.b_2, l0_2, zzgdj<Any?>, eo.g_2,
    Continuation<Any?, Any?>, h8.g_2, kd.b_2, ld.a_2, SuccessContinuation<Any?, Void?> {
    /**
     * Fixed at construction; the single-int constructor also uses it to choose the initial
     * `target`.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable because d replaces it with a handler after construction.
     */
    @JvmField
    var target: Any? = null

    /**
     * `target` starts null; showSoftInput, hideSoftInput and m do nothing on a null target, and d
     * can fill it in later.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The general form for callback kinds, where the caller supplies the object the callbacks act
     * on.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int) {
        this.kind = kind
        // 17 builds an r.q_2 with a null argument, which produce later reads as its per-pointer
        // history, and 24 builds from the main looper. Any other kind, for example 5, gets an
        // empty TreeMap, which lookup reads by class key.
        when (kind) {
            17 -> target = r.q_2(null)
            24 -> target = ti.a_2.E(Looper.getMainLooper())
            else -> target = TreeMap<Any?, Any?>()
        }
    }

    /**
     * Copies the array before inserting it, so later changes to the caller's array do not reach
     * the list; a null array gives a list built with 16 instead.
     */
    constructor(values: LongArray?) {
        kind = 23
        val list: r.y_2
        if (values != null) {
            val copy = values.copyOf()
            list = r.y_2(copy.size)
            // Elements are inserted at position b, and a negative b is rejected before any copy.
            val index = list.b
            if (index < 0) {
                s.a_2.d("")
                throw NullPointerException()
            }
            if (copy.size != 0) {
                val required = copy.size + index
                val content = list.a
                if (content.size < required) {
                    // Capacity grows to the larger of the needed size and 1.5 times the current
                    // size, for example 10 slots needing 12 become 15.
                    list.a = content.copyOf(Math.max(required, content.size * 3 / 2))
                }
                val storage = list.a
                val size = list.b
                if (index != size) {
                    // Moves any elements at or after the insertion point up by the inserted count
                    // so they are not overwritten.
                    hh.l_2.Y(storage, storage, copy.size + index, index, size)
                }
                hh.l_2.Y(copy, storage, index, 0, copy.size)
                // Advances the count by the number of values inserted, so a later read sees them.
                list.b += copy.size
            }
        } else {
            list = r.y_2(16)
        }
        target = list
    }

    /**
     * Only the controller is kept; then(settings) later reads its `e` field through `target`.
     */
    constructor(controller: md.k_2, name: String?) {
        kind = 25
        target = controller
    }

    /**
     * Decodes with Base64 flags 0, unmarshalls the bytes into a fresh Parcel, and rewinds it so
     * readColor and readTextUnit start at the first value.
     */
    constructor(encoded: String?) {
        kind = 1
        val parcel = Parcel.obtain()
        target = parcel
        val bytes = Base64.decode(encoded, 0)
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
    }

    /**
     * Picks the view to act on: the target itself if it edits text or is in edit mode (focus is
     * requested first), else whatever has focus in its window, else the window's content view.
     */
    fun showSoftInput() {
        val view = target as View?
        if (view != null) {
            var focused: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                focused = view.rootView.findFocus()
            } else {
                view.requestFocus()
                focused = view
            }
            if (focused == null) {
                focused = view.rootView.findViewById<View>(android.R.id.content)
            }
            // Posts i0_2 only while the chosen view's window has focus, so nothing runs for a
            // window in the background.
            if (focused != null && focused.hasWindowFocus()) {
                focused.post(i0_2(focused, 2))
            }
        }
    }

    /**
     * Left edge less the layout-param inset and the left margin, for example left 100, inset 8 and
     * margin 12 give 80.
     */
    override fun a(view: View): Int {
        val params = view.layoutParams as t_2
        return view.left - (view.layoutParams as t_2).a.left - params.leftMargin
    }

    /**
     * Kind 4 delivers the result to a fragment; every other kind treats `target` as the billing
     * proxy activity.
     */
    override fun b(result: Any?) {
        when (kind) {
            4 -> {
                val activityResult = result as g.a_2
                val fragmentManager = target as e0_2
                // Pending requests are taken from the front of the queue, so results are matched
                // to fragments in the order their requests were queued; an empty queue only logs a
                // warning.
                val request = fragmentManager.C.pollFirst() as b0_2?
                if (request == null) {
                    Log.w("FragmentManager", "No IntentSenders were started for $this")
                } else {
                    val who = request.a
                    val requestCode = request.b
                    val fragment = fragmentManager.c.J(who)
                    if (fragment == null) {
                        Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
                    } else {
                        // The stored request code is passed back with the result code and data, so
                        // the fragment can tell which of its requests finished.
                        fragment.u(requestCode, activityResult.a, activityResult.b)
                    }
                }
                return
            }
            else -> {
                val activity = target as ProxyBillingActivityV2
                val activityResult = result as g.a_2
                val data = activityResult.b
                // The billing response code is taken from the returned intent before anything is
                // sent, so the receiver and the log below see the same value.
                val responseCode = zzc.zzh(data, "ProxyBillingActivityV2").a
                val receiver = activity.x
                if (receiver != null) {
                    // The receiver gets the response code on every result, success or not, with
                    // the intent's extras or null when there is no intent.
                    receiver.send(responseCode, if (data == null) null else data.extras)
                }
                val resultCode = activityResult.a
                // Logs unless the result is Activity.RESULT_OK (-1) and the billing response code
                // is 0.
                if (resultCode != -1 || responseCode != 0) {
                    zzc.zzn(
                        "ProxyBillingActivityV2",
                        "Alternative billing only dialog finished with resultCode " + resultCode +
                            " and billing's responseCode: " + responseCode
                    )
                }
                // The proxy activity finishes after every result, so it never stays on screen.
                activity.finish()
                return
            }
        }
    }

    override fun c(key: h8.a_2, bitmap: Bitmap, map: Map<*, *>?) {
        (target as b4.b_2).m(key, bitmap, map, fb.b_2.c(bitmap))
    }

    /**
     * Stores the handler that m uses for breadcrumbs; level 3 is Log.DEBUG.
     */
    override fun d(handler: md.p_2) {
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun e(owner: Any?) {
        val lifecycleOwner = owner as w_2?
        val fragment = target as b5.k_2
        // Throws only when a non-null owner arrives while the fragment's l0 flag is set; a null
        // owner passes silently.
        if (lifecycleOwner != null && fragment.l0) {
            throw IllegalStateException(
                "Fragment " + fragment +
                    " did not return a View from onCreateView() or this was called before onCreateView()."
            )
        }
    }

    override fun f(): Int {
        return (target as s_2).s()
    }

    /**
     * Always reports no entry for any key.
     */
    override fun g(key: h8.a_2): h8.b_2? {
        return null
    }

    /**
     * Lists the message features this listener reports to the WebView boundary.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * Widens the stored x range with the model's d/e values and widens a y range under the shared
     * null key and, when present, under the series key context.e.
     */
    override fun h(model: ff.w_2?, context: gf.l_2) {
        val ranges = target as y_2?
            ?: throw UninitializedPropertyAccessException("lateinit property ranges has not been initialized")
        if (model != null) {
            val extremes = context.d
            var minX = model.d
            var maxX = model.e
            val minY = model.f
            val maxY = model.g
            var start = 0.0
            // Start stays 0 unless minY is negative and not both bounds are zero; only then is it
            // computed from ff.n_2.a(minY, maxY).
            if ((minY != 0.0 || maxY != 0.0) && !(minY >= 0.0)) {
                start = ff.n_2.a(minY, maxY)
            }
            val end: Double
            // Both bounds zero give end 1, so an all-zero series still gets a range of 0 to 1; a
            // maxY at or below zero gives 0.
            if (minY == 0.0 && maxY == 0.0) {
                end = 1.0
            } else if (maxY <= 0.0) {
                end = 0.0
            } else {
                end = ff.n_2.a(maxY, minY)
            }
            val seriesKey = context.e
            val currentMin = ranges.a
            if (currentMin != null) {
                val doubleValue: Double = currentMin
                // Keeps the smaller minimum, for example a stored 2 and a model minimum of 5 leave
                // 2; a null stored value takes 5.
                if (!(doubleValue > minX)) {
                    minX = doubleValue
                }
            }
            ranges.a = minX
            val currentMax = ranges.b
            if (currentMax != null) {
                val doubleValue: Double = currentMax
                if (!(doubleValue < maxX)) {
                    maxX = doubleValue
                }
            }
            ranges.b = maxX
            val shared = ranges.c.get(null) as x_2?
            if (shared != null) {
                // Merging only widens: the stored start can fall and the stored end can rise,
                // never the reverse.
                shared.a = Math.min(shared.a, start)
                shared.b = Math.max(shared.b, end)
            } else {
                ranges.c.put(null, x_2(start, end))
            }
            if (seriesKey != null) {
                val keyed = ranges.c.get(seriesKey) as x_2?
                if (keyed != null) {
                    keyed.a = Math.min(keyed.a, start)
                    keyed.b = Math.max(keyed.b, end)
                    return
                }
                ranges.c.put(seriesKey, x_2(start, end))
            }
        }
    }

    override fun i(): Int {
        val manager = target as s_2
        return manager.f - manager.t()
    }

    /**
     * Failure path: kind 13 completes the future exceptionally, and any other kind resumes the
     * continuation with the error wrapped by b_2.r.
     */
    override fun j(call: eo.d_2, error: Throwable) {
        when (kind) {
            13 -> {
                (target as eo.h).completeExceptionally(error)
                return
            }
            else -> {
                (target as fi.m_2).resumeWith(android.support.v4.media.session.b_2.r(error))
                return
            }
        }
    }

    override fun k(value: Int) {}

    fun readEntry(): b8.g_2? {
        val holder = target as b1_2
        val cache = holder.e as b8.e_2
        // holder.c(true) and the cache lookup run under one lock on the cache, so no other thread
        // holding that lock runs between them.
        val entry = synchronized(cache) {
            holder.c(true)
            cache.i((holder.c as b8.a_2).a)
        }
        // A missing cache entry gives null rather than an empty wrapper.
        if (entry != null) {
            return b8.g_2(entry)
        }
        return null
    }

    override fun m(bundle: Bundle, name: String?) {
        val handler = target as md.p_2?
        if (handler != null) {
            try {
                // The breadcrumb is the "$A$:" prefix followed by the event JSON, for example
                // $A$:{"name":"login","parameters":{}}.
                val breadcrumb = "\$A\$:" + serializeEvent(bundle, name)
                val crashlytics = handler.a
                // The time is measured from crashlytics.d, so breadcrumbs carry an offset rather
                // than wall-clock time.
                val elapsed = System.currentTimeMillis() - crashlytics.d
                crashlytics.o.a.a(q_2(crashlytics, elapsed, breadcrumb, 0))
                return
            } catch (exception: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
                return
            }
        }
    }

    override fun n(index: Int): View {
        return (target as s_2).o(index)
    }

    /**
     * Right edge plus the inset and the right margin, for example 300 + 8 + 12 gives 320.
     */
    override fun o(view: View): Int {
        val params = view.layoutParams as t_2
        return view.right + (view.layoutParams as t_2).a.right + params.rightMargin
    }

    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        // Every incoming port is wrapped in a compat port before the payload is read, so ports
        // reach the listener even for a payload that is later dropped.
        val boundaryMessage =
            pn.b_2.p(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        val ports = boundaryMessage.ports
        val compatPorts = arrayOfNulls<me.c_2>(ports.size)
        for (index in ports.indices) {
            val port = ports[index]
            val compatPort = me.c_2(4, false)
            compatPort.b = pn.b_2.p(WebMessagePortBoundaryInterface::class.java, port) as WebMessagePortBoundaryInterface
            compatPorts[index] = compatPort
        }
        val webMessage: a7.c_2?
        if (b7.n_2.a.b()) {
            val payload = pn.b_2.p(
                WebMessagePayloadBoundaryInterface::class.java,
                boundaryMessage.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            val type = payload.type
            if (type != 0) {
                if (type != 1) {
                    webMessage = null
                } else {
                    val buffer = payload.asArrayBuffer
                    webMessage = a7.c_2(buffer)
                }
            } else {
                val text = payload.asString
                webMessage = a7.c_2(text)
            }
        } else {
            // Without that feature only the plain data string is read.
            val data = boundaryMessage.data
            webMessage = a7.c_2(data)
        }
        if (webMessage != null) {
            val replyBoundary: IsomorphicObjectBoundaryInterface =
                pn.b_2.p(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
            // The reply proxy asks the boundary object for its peer, building one with b7.h only
            // when it has none.
            val replyProxyCompat = replyBoundary.getOrCreatePeer(b7.h(replyBoundary, 0)) as b7.i_2
            (target as a7.d_2).onPostMessage(view, webMessage, sourceOrigin, isMainFrame, replyProxyCompat)
        }
    }

    /**
     * Success path: the HTTP result counts as successful only when response.a.p is true; otherwise
     * ac.n_2 turns the response into an error.
     */
    override fun p(call: eo.d_2, response: s0_2) {
        when (kind) {
            13 -> {
                val future = target as eo.h
                if (response.a.p) {
                    future.complete(response.b)
                } else {
                    future.completeExceptionally(ac.n_2(response))
                }
                return
            }
            else -> {
                val continuation = target as fi.m_2
                if (response.a.p) {
                    val body = response.b
                    // A null body on a successful response becomes an error that names the called
                    // method, taken from the eo.t_2 tag on the request.
                    if (body == null) {
                        val request = call.p()
                        val tagType = eo.t_2::class
                        // The `!!` throws if the request carries no eo.t_2 tag.
                        val invocation = tagType.java.cast(request.e[tagType])!!
                        val method = invocation.b
                        continuation.resumeWith(
                            android.support.v4.media.session.b_2.r(
                                gh.f_2(
                                    "Response from " + WeatherApiService::class.java.name + "." + method.name +
                                        " was null but response body type was declared as non-null"
                                )
                            )
                        )
                    } else {
                        continuation.resumeWith(body)
                    }
                } else {
                    continuation.resumeWith(android.support.v4.media.session.b_2.r(ac.n_2(response)))
                }
                return
            }
        }
    }

    fun readColor(): Long {
        u1.s_2.n
        val value = (target as Parcel).readLong()
        // Low six bits at or above 16 are shifted up by one.
        val lowBits = 0x3fL and value
        // Example: low bits 5 leave the value as is, while low bits 20 make them 21 and keep the
        // high bits.
        if (lowBits < 16L) {
            return value
        }
        return value and 0x3fL.inv() or (lowBits + 1L)
    }

    fun readTextUnit(): Long {
        val parcel = target as Parcel
        // Byte 1 and byte 2 each pick their own nonzero type constant; any other byte, including
        // 0, picks 0.
        val typeByte = parcel.readByte()
        val type: Long
        if (typeByte.toInt() == 1) {
            type = 4294967296L
        } else if (typeByte.toInt() == 2) {
            type = 8589934592L
        } else {
            type = 0L
        }
        // A type of zero yields the fallback value without reading a float.
        if (j3.p_2.a(type, 0L)) {
            return j3.o_2.c
        }
        // Only a nonzero type reads a float, so the parcel advances by one byte or by one byte and
        // a float.
        return hb.f_2.K(type, parcel.readFloat())
    }

    /**
     * Returns null when no entry exists for the class.
     */
    fun lookup(type: Class<*>): hg.f_2? {
        return (target as Map<*, *>).get(type) as hg.f_2?
    }

    fun hideSoftInput() {
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val wrapper = target as q8.a_2
        // A failed token task does not fail the chain: it logs and passes "NO_RECAPTCHA" to
        // wrapper.U instead.
        if (!task.isSuccessful) {
            val exception = task.exception
            com.google.android.gms.common.internal.l0_2.i(exception)
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - " + exception.message +
                    "\n\n Failing open with a fake token."
            )
            return wrapper.U("NO_RECAPTCHA")
        }
        return wrapper.U(task.result as String)
    }

    @Suppress("UNCHECKED_CAST")
    fun onMenuModeChange(menu: m.i_2) {
        // Kind 26 forwards to the ActionMenuView callback when one is set; every other kind treats
        // `target` as a Toolbar.
        when (kind) {
            26 -> {
                val callback = (target as ActionMenuView).t
                if (callback != null) {
                    callback.onMenuModeChange(menu)
                }
                return
            }
            else -> {
                val toolbar = target as Toolbar
                val presenter = toolbar.a.s
                if (presenter != null) {
                    val overflowPopup = presenter.r
                    // When the presenter's overflow popup reports b() true, returns early without
                    // notifying providers.
                    if (overflowPopup != null && overflowPopup.b()) {
                        return
                    }
                }
                // A CopyOnWriteArrayList iterates over a snapshot, so providers added or removed
                // during s() do not disturb this loop.
                for (provider in toolbar.G.c as CopyOnWriteArrayList<b5.x_2>) {
                    provider.a.s()
                }
                return
            }
        }
    }

    /**
     * Builds one change per pointer, comparing each with the history kept in `target` and updating
     * that history afterwards.
     */
    fun produce(event: v_2, positionCalculator: n2.v_2): e.p_2 {
        val previousData = target as r.q_2
        val pointers = event.b as List<*>
        val changes = r.q_2(pointers.size)
        val size = pointers.size
        for (index in 0 until size) {
            val pointer = pointers[index] as g2.w_2
            val id = pointer.a
            val previous = previousData.b(id) as g2.v_2?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no history uses its own time and position as the previous ones and
            // counts as previously up.
            if (previous == null) {
                previousTime = pointer.b
                previousPosition = pointer.d
                previousDown = false
            } else {
                previousTime = previous.a
                previousDown = previous.c
                previousPosition = positionCalculator.J(previous.b)
            }
            val changeId = pointer.a
            changes.e(
                changeId,
                g2.u_2(
                    changeId, pointer.b, pointer.d, pointer.e, pointer.f, previousTime, previousPosition,
                    previousDown, pointer.g, pointer.i, pointer.j, pointer.k
                )
            )
            // Down pointers store their time, c value and pressed state, and lifted pointers are
            // removed. For example, id 3 pressed at time 100 gets previousDown false, the event at
            // 116 sees previousTime 100 and previousDown true, and after release the next press
            // starts fresh.
            val down = pointer.e
            if (down) {
                previousData.e(id, g2.v_2(pointer.b, pointer.c, down))
            } else {
                previousData.f(id)
            }
        }
        return e.p_2(changes, event)
    }

    /**
     * Reports the failure with six key/value pairs, then may retry initialization.
     */
    override fun zza(error: Throwable) {
        u9.l_2.D.h.zzw(error, "SignalGeneratorImpl.initializeWebViewForSignalCollection")
        val pairs = arrayOfNulls<Pair<String, String?>>(6)
        val generator = target as ea.n_2
        val tracker = generator.k
        pairs[0] = Pair("sgf_reason", error.message)
        pairs[1] = Pair("se", "query_g")
        pairs[2] = Pair("ad_format", "BANNER")
        pairs[3] = Pair("rtype", Integer.toString(6))
        pairs[4] = Pair("scar", "true")
        val requestCount = generator.C
        // The request number is read before any increment, so it reports the attempt that just
        // failed.
        pairs[5] = Pair("sgi_rn", Integer.toString(requestCount.get()))
        qb.d_2.S(tracker, "sgf", *pairs)
        j0_2.b
        z9.j.e("Failed to initialize webview for loading SDKCore. ", error)
        val retryEnabledFlag = zzbde.zzkf
        val flags = v9.t_2.d
        // Retries only while the flag is on and no success has set B. getAndIncrement returns the
        // old count, so with a limit of 3 the attempts numbered 0, 1 and 2 call S() and the next
        // one stops.
        if ((flags.c.zzb(retryEnabledFlag) as Boolean) && !generator.B.get()) {
            val attempt = requestCount.getAndIncrement()
            val retryLimitFlag = zzbde.zzkg
            if (attempt < (flags.c.zzb(retryLimitFlag) as Int)) {
                generator.S()
            }
        }
    }

    override fun zzb(result: Any?) {
        val webView = result as ea.x_2?
        j0_2.b
        z9.j.b("Initialized webview successfully for SDKCore.")
        val retryEnabledFlag = zzbde.zzkf
        if (v9.t_2.d.c.zzb(retryEnabledFlag) as Boolean) {
            val pairs = arrayOfNulls<Pair<String, String?>>(5)
            val generator = target as ea.n_2
            val tracker = generator.k
            pairs[0] = Pair("se", "query_g")
            pairs[1] = Pair("ad_format", "BANNER")
            pairs[2] = Pair("rtype", Integer.toString(6))
            pairs[3] = Pair("scar", "true")
            pairs[4] = Pair("sgi_rn", Integer.toString(generator.C.get()))
            qb.d_2.S(tracker, "sgs", *pairs)
            // Setting B stops later failures from retrying in zza.
            generator.B.set(true)
        }
    }

    override fun then(settings: Any?): Task<Void?> {
        val appSettings = settings as ud.a_2?
        val controller = (target as md.k_2).e
        // Null settings resolve to a completed task, so the caller's chain continues without
        // sending reports.
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult<Void?>(null)
        }
        // The returned task completes only when both inner tasks have completed.
        return Tasks.whenAll(md.m_2.a(controller), controller.m.e0(controller.e.a, null))
    }

    companion object {
        @JvmStatic
        fun schedulePrefetch(dispatcher: Dispatcher, index: Int): f0_2 {
            val state = dispatcher.target as u_2
            val snapshot = hb.i_2.m()
            val readObserver = if (snapshot != null) snapshot.e() else null
            val previousSnapshot = hb.i_2.q(snapshot)
            // Reads the layout info with the current snapshot made active, and restores the
            // previous snapshot in finally even if getValue throws.
            val layoutInfo = try {
                state.f.getValue() as d0.n_2
            } finally {
                hb.i_2.u(snapshot, previousSnapshot, readObserver)
            }
            val prefetchState = state.p
            val constraints = layoutInfo.j
            val prefetchFirst = state.d
            val callback = ak.i_2(index, layoutInfo)
            val handle = prefetchState.c
            // Without a prefetch handle nothing is scheduled and the shared e0.h.a result is
            // returned.
            if (handle != null) {
                val prefetchInfo = prefetchState.b
                val scheduler = handle.e as q0_2
                val isQueueScheduler = scheduler is e0.b_2
                val request = p0_2(handle, index, prefetchInfo, callback)
                request.d = j3.a_2(constraints)
                if (isQueueScheduler) {
                    // Queue schedulers receive the request tagged 1 when prefetchFirst is set and
                    // 0 otherwise; the c flag makes the queue post itself only once until it runs.
                    if (prefetchFirst) {
                        val queue = scheduler as e0.b_2
                        queue.b.add(t0_2(1, request))
                        if (!queue.c) {
                            queue.c = true
                            queue.a.post(queue)
                        }
                    } else {
                        val queue = scheduler as e0.b_2
                        queue.b.add(t0_2(0, request))
                        if (!queue.c) {
                            queue.c = true
                            queue.a.post(queue)
                        }
                    }
                } else {
                    // Any other scheduler takes the request directly through a().
                    scheduler.a(request)
                }
                l3.a_2.e(index, "compose:lazy:schedule_prefetch:index")
                return request
            }
            return e0.h.a
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(bundle: Bundle, name: String?): String {
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle.get(key))
            }
            // JSONObject.put with a null name removes the key, so a null event name leaves "name"
            // out of the output.
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }
    }
}
