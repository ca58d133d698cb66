// MultiTypeAdapter's library members (fragment results, WebView provider, credentials and fido calls, Retrofit
// converters, menus, Room versions, Crashlytics, animation specs), split off when its kind-5 instance,
// the Drive service helper, joined the build (MultiTypeAdapter.kt); it stays out with the library copies.
package app.dispatch

import a9.TaskContinuation
import android.graphics.Region
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.work.impl.WorkDatabase_Impl
import b3.ShadowSensor
import b5.FragmentRegistry
import b5.LaunchRecord
import app.messaging.WebViewProviderSource
import b9.SettingsProvider
import com.google.android.gms.common.api.internal.w_2
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.internal.ads.zzgct
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.internal.identity_credentials.zzc
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import ea.AdRequester
import ea.RefreshHolder
import retrofit.adapter.BodyConverter
import retrofit.adapter.CancelableFuture
import retrofit.adapter.HttpCall
import retrofit.adapter.ResponseAdapter
import f6.StateCollector
import fd.RefreshState
import g.ResultCallback
import g.ResultData
import app.speedometer.ui.TaggedHandler
import app.speedometer.ui.TaggedProvider
import hg.TypeHandler
import id.ShadowSpeed
import app.flow2.FlowFactory
import app.flow2.MutableFlow
import j2.Checks
import j3.DensityInfo
import compose.TaggedTask
import kb.ApiClient
import kb.TaskCallback
import lb.RequestOptions
import app.ui.attach.MenuCallback
import app.ui.attach.MenuModel
import app.ui.attach.NestedMenu
import m2.NodeOrder
import m2.TreeNode
import m2.WorkDatabaseSet
import md.CrashController
import md.CrashTask
import md.TaskUtils
import n.MenuPresenterHost
import n.PresenterCallback
import ob.CredentialCallback
import ob.CredentialClient
import ob.CredentialService
import ob.CredentialServiceProxy
import okhttp3.ResponseBody
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import p8.TextJoiner
import app.reflect.BoundaryCasts
import s0.Strings
import app.tasks3.ContentUpdate
import app.tasks3.Update
import app.tasks3.UpdateSource
import sa.TaggedCallback
import t.DecayHolder
import t.TypeConverters
import u.AnimSpecSource
import u.FloatAnimSpec
import u.FloatSpring
import ud.Settings
import ud.SettingsTransform
import wc.ListenableResult
import app.dispatch2.RefreshException
import java.lang.reflect.Type
import java.util.HashMap
import java.util.Optional
import java.util.concurrent.TimeoutException

/**
 * One class plays many small single-purpose roles: kind says which role an instance has, and
 * delegate holds the object that role works on. Each method casts delegate to the type its role
 * expects, so calling a method on an instance of another kind fails with ClassCastException.
 * Implementing every interface at once lets the same type be passed wherever any of them is
 * required.
 */
@Suppress("UNCHECKED_CAST")
class MultiTypeAdapter : ResultCallback<Any?>, WebViewProviderSource, zzgct, ResponseAdapter<Any?, Any?>,
    BodyConverter<ResponseBody, Optional<Any?>>, OnFailureListener, w_2<Any?, Any?>, MenuCallback,
    PresenterCallback, AnimSpecSource {

    /**
     * Set once by the constructor. Only accept (17 against the rest) and toString (18 against the
     * rest) branch on it; the other methods rely on the caller having built the matching kind.
     */
    val kind: Int
    /**
     * Untyped target of the role. Each constructor sets it, and for kind 22 it starts as null.
     */
    var delegate: Any?

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kind 17 is the branch of accept that passes the stored RequestOptions to the client's
     * service; the options become the delegate.
     */
    constructor(client: ApiClient, options: RequestOptions) {
        this.kind = 17
        this.delegate = options
    }

    /**
     * The cast to zzbt happens here, so a target of another type fails at construction rather than
     * on first use.
     */
    constructor(callback: TaggedCallback) {
        this.kind = 23
        this.delegate = callback.target as zzbt
    }

    /**
     * The Byte parameter only tells this overload apart from (delegate, kind); kind alone chooses
     * which empty delegate to create.
     */
    constructor(kind: Int, unused: Byte) {
        this.kind = kind

        this.delegate = when (kind) {
            // Backs register, which puts class-to-handler entries into this map; 3 is only the
            // initial capacity.
            14 -> HashMap<Any, Any>(3)
            // Backs add, remove and toString, with entries kept in NodeOrder.comparator order.
            18 -> WorkDatabaseSet(NodeOrder.comparator)
            22 -> null
            28 -> Region()
            else -> {
                // Every kind not listed above is chosen by API level: ShadowSensor from API 28 on,
                // ShadowSpeed below it.
                if (Build.VERSION.SDK_INT >= 28) {
                    ShadowSensor()
                } else {
                    ShadowSpeed()
                }
            }
        }
    }

    constructor(db: WorkDatabase_Impl) {
        this.kind = 0
        this.delegate = db
        InsertionAdapter(db, 3)
    }

    constructor(density: DensityInfo) {
        this.kind = 26
        this.delegate = DecayHolder(TypeConverters.floatConverter, density)
    }

    /**
     * Holds one version counter per table index, read by collect and bumped by incrementVersions;
     * for example, size 3 starts the value as [0, 0, 0].
     */
    constructor(size: Int) {
        this.kind = 12
        this.delegate = FlowFactory.create(IntArray(size))
    }

    /**
     * get returns this spring for every index; 0.01f is passed as its third argument.
     */
    constructor(first: Float, second: Float) {
        this.kind = 27
        this.delegate = FloatSpring(first, second, 0.01f)
    }

    /**
     * When a nested menu closes, its root is closed with false first; after that the host's
     * callback, if any, hears about the menu. The delegate must be a MenuPresenterHost.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        if (menu is NestedMenu) {
            menu.parent.getRoot().close(false)
        }
        val callback = (delegate as MenuPresenterHost).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    /**
     * Both branches wrap the TaskCompletionSource in a callback handed to the remote service, so
     * the task completes when the service answers.
     */
    override fun accept(client: Any?, completion: Any?) {
        when (kind) {
            17 -> {
                val fidoClient = client as zzp
                val source = completion as TaskCompletionSource<Any?>
                val callback = TaskCallback(source)
                (fidoClient.service as zzs).zzc(callback, delegate as RequestOptions)
            }
            else -> {
                // Covers every kind other than 17 and expects the delegate to be a
                // GetCredentialRequest.
                val request = delegate as GetCredentialRequest
                val credentialClient = client as CredentialClient
                val source = completion as TaskCompletionSource<Any?>
                val callback = CredentialCallback(source)
                val service = (credentialClient.service as CredentialService) as CredentialServiceProxy
                // A Binder parcel is read back in the order it was written, so the interface token
                // comes first, then the callback, then the request, before transaction code 1 is
                // sent.
                val parcel = service.obtainAndWriteInterfaceToken()
                zzc.zzc(parcel, callback)
                zzc.zzb(parcel, request)
                service.transactAndReadExceptionReturnVoid(1, parcel)
            }
        }
    }

    /**
     * launchedFragments works as a queue. pollFirst takes the oldest pending launch, so results
     * are matched to launches first in, first out. If there is no record, or no fragment is found
     * for its who key, the result is logged and dropped.
     */
    override fun onResult(value: Any?) {
        val result = value as ResultData
        val registry = delegate as FragmentRegistry
        val record = registry.launchedFragments.pollFirst() as LaunchRecord?
        if (record == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this)
            return
        }
        val who = record.who
        val requestCode = record.requestCode
        val fragment = registry.store.findByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who)
            return
        }
        fragment.deliverResult(requestCode, result.resultCode, result.data)
    }

    override fun getSupportedFeatures2(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Wraps the inner converter's result so that a null result becomes Optional.empty rather than
     * null.
     */
    override fun convert(o: ResponseBody): Optional<Any?> {
        return Optional.ofNullable((delegate as BodyConverter<ResponseBody, Any?>).convert(o))
    }

    /**
     * castTo adapts the object the factory returns to the boundary interface; getStatics does the
     * same for the statics object.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryCasts.castTo(WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)) as WebViewProviderBoundaryInterface
    }

    /**
     * Only a ContentUpdate reaches the first argument, and other updates arrive there as null. The
     * TaggedTask with tag 8 still carries the original update.
     */
    fun dispatch(update: Update) {
        val dispatcher = (delegate as UpdateSource).dispatcher
        (dispatcher.target as UpdateHandler).handle(update as? ContentUpdate, TaggedTask(update, 8))
    }

    override fun getType(): Type {
        return delegate as Type
    }

    /**
     * Returns false for the host's own menu and when there is no callback; in all other cases the
     * callback decides.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val host = delegate as MenuPresenterHost
        if (menu === host.menu) {
            return false
        }
        val callback = host.callback
        if (callback != null) {
            return callback.onOpenSubMenu(menu)
        }
        return false
    }

    /**
     * Both add and remove reject a node that is not attached before the set is touched; remove
     * reports whether the node was present.
     */
    fun add(node: TreeNode) {
        if (!node.isAttached()) {
            Checks.throwIllegalState("DepthSortedSet.add called on an unattached node")
        }
        (delegate as WorkDatabaseSet).add(node)
    }

    /**
     * The index is ignored.
     */
    override fun get(index: Int): FloatAnimSpec {
        return delegate as FloatSpring
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryCasts.castTo(StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface
    }

    // collecting never completes normally
    suspend fun collect(collector: StateCollector): Nothing {
        (delegate as MutableFlow).collect(collector)
    }

    /**
     * An empty set returns without touching the flow. Each attempt builds a new array from a
     * snapshot, so a concurrent writer only forces a retry and no increment is lost. Indices
     * outside the array are never visited. For example, [0, 2, 5] with {1} becomes [0, 3, 5].
     */
    fun incrementVersions(tableIds: Set<Int>) {
        if (!tableIds.isEmpty()) {
            val versions = delegate as MutableFlow
            var current: Any?
            var updated: IntArray
            // bump the version of every changed table until the swap succeeds
            do {
                current = versions.value
                val previous = current as IntArray
                val size = previous.size
                updated = IntArray(size)
                for (index in 0 until size) {
                    updated[index] = if (tableIds.contains(index)) previous[index] + 1 else previous[index]
                }
            } while (!versions.compareAndSet(current, updated))
        }
    }

    /**
     * The controller lock is held for the whole handling, so concurrent uncaught exceptions are
     * handled one at a time. The crash task is chained onto the common worker's tail under
     * worker.lock, which makes it run after tasks queued earlier, and this thread then blocks in
     * await until it ends.
     */
    fun handleUncaughtException(settingsProvider: SettingsProvider, thread: Thread, ex: Throwable) {
        val controller = delegate as CrashController
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + ex + "\" from thread " + thread.name
            // Level 3 is Log.DEBUG.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            android.support.v4.media.session.b_2.K()
            val timestamp = System.currentTimeMillis()
            val worker = controller.executors.common
            val crashTask = CrashTask(controller, timestamp, ex, thread, settingsProvider)
            val task = synchronized(worker.lock) {
                worker.tail = worker.tail.continueWithTask(worker.executor, TaskContinuation(crashTask, 21))
                worker.tail
            }
            // A timeout is logged as a settings-fetch failure, other exceptions are logged with
            // their stack trace, and neither is rethrown.
            try {
                TaskUtils.await(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): Settings {
        // getInt throws JSONException when the key is missing or not a number, so nothing is built
        // in that case.
        val version = json.getInt("settings_version")
        val transform: SettingsTransform
        // Only version 3 uses TaggedHandler(24); any other version falls back to
        // TaggedProvider(24). Both build the settings from the delegate.
        if (version != 3) {
            Log.e("FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version
                        + ". Using default settings values.", null)
            transform = TaggedProvider(24)
        } else {
            transform = TaggedHandler(24)
        }
        return transform.buildSettings(delegate as TaggedProvider, json)
    }

    /**
     * Returns the future at once. The call runs asynchronously, and the TaggedCallback with tag 14
     * receives its outcome for the future.
     */
    override fun adapt(call: HttpCall<Any?>): Any? {
        val future = CancelableFuture(call)
        call.enqueue(TaggedCallback(future, 14))
        return future
    }

    fun remove(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            Checks.throwIllegalState("DepthSortedSet.remove called on an unattached node")
        }
        return (delegate as WorkDatabaseSet).remove(node)
    }

    /**
     * A second handler for the same class replaces the first.
     */
    fun register(type: Class<*>, handler: TypeHandler) {
        (delegate as HashMap<Any?, Any?>).put(type, handler)
    }

    /**
     * Failures that are not a RefreshException are ignored.
     */
    override fun onFailure(e: Exception) {
        if (e is RefreshException) {
            RefreshState.logger.log("Failure to refresh token; scheduling refresh after failure")

            val target = (delegate as RefreshHolder).target as RefreshState
            // increase the backoff
            when (target.backoffSeconds.toInt()) {
                30 -> target.backoffSeconds = 2L * target.backoffSeconds
                60 -> target.backoffSeconds = 2L * target.backoffSeconds
                120 -> target.backoffSeconds = 2L * target.backoffSeconds
                240 -> target.backoffSeconds = 2L * target.backoffSeconds
                480 -> target.backoffSeconds = 2L * target.backoffSeconds
                960 -> target.backoffSeconds = 960L
                else -> target.backoffSeconds = 30L
            }

            // schedule the next refresh
            target.nextRefresh = System.currentTimeMillis() + target.backoffSeconds * 1_000L
            RefreshState.logger.log(Strings.concat(target.nextRefresh, "Scheduling refresh for "))
            // Posts with the same millisecond delay used for nextRefresh, so the logged time
            // matches when the runnable runs.
            target.handler.postDelayed(target.runnable, (target.backoffSeconds * 1_000L))
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 18 shows the set's contents; every other kind uses the default Object text.
            18 -> (delegate as WorkDatabaseSet).toString()
            else -> super.toString()
        }
    }

    override fun zza(): ListenableResult {
        val requester = delegate as AdRequester
        // Requests a BANNER using the requester's own source, an empty Bundle and 0, and returns
        // zzb() of the result.
        return requester.buildRequest(requester.source, null, "BANNER", null, null, 0, null, Bundle(), null).zzb()
    }

    companion object {
        /**
         * Builds a kind 6 adapter around a TextJoiner that joins with a single space.
         */
        @JvmStatic
        fun ofSpace(): MultiTypeAdapter {
            return MultiTypeAdapter(TextJoiner(' '.toString()), 6)
        }
    }
}
