/*
 * Bundles many unrelated behaviours into one holder: each secondary constructor fixes kind and
 * fills primary and secondary with the collaborators that one group of methods expects. Those
 * methods cast the fields back with as, so calling a method on a holder built for another group
 * fails with ClassCastException. The groups cover text-boundary search, a size-limited bitmap
 * cache that sends oversized bitmaps to a weak cache, HTTP retry decisions, trigger-URI
 * registration with exponential retry, loader dumping, saved-state restore and save, work-tag
 * queries, locked token-store access, marker files and opening a sign-in link. The trigger
 * callbacks share state through the Registrar held in secondary: its registering flag, retry
 * delay, pending queue and retry task.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.work.impl.WorkDatabase_Impl
import app.functions.SavedValue
import app.input.UiHelpers
import app.journey.detail.BundleUtils
import app.maps.support.AppStateHandler
import app.maps.support.MapSupport
import app.maps.support.MapViewHolder
import app.state.RangeState
import app.state.TabIntentBuilder
import app.tasks2.ListSource
import app.types.Pair2
import bitmaps.BitmapSize
import cache.BitmapCache
import cache.CacheEntry
import cache.CacheHandler
import cache.CacheKey
import cache.CacheResult
import retrofit.adapter.ExecutorWrapper
import retrofit.adapter.Invocable
import retrofit.adapter.PendingCall
import collection.BoundedCache
import collection.DefaultFactories
import collection.HashArrayHolder
import collection.IntIntMap
import com.google.android.gms.common.api.internal.h0_2
import com.google.android.gms.common.api.internal.j0_2
import com.google.android.gms.internal.firebase_auth_api.zzaer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpResponse
import com.google.api.client.http.HttpUnsuccessfulResponseHandler
import com.google.firebase.auth.internal.GenericIdpActivity
import compat.ContextCompat
import compose.ArrayMapIterator
import compose.MutableCallback
import crash.MarkerDirectory
import database.RoomDatabaseBase
import database.SqlStatement
import events.EventRegistry
import extras.ModelExtras
import fonts.FontResult
import futures.CompletionHandler
import layout.KeyExtractor
import lists.ListUtils
import loader.LoaderInfo
import loader.LoaderViewModel
import measurement.ChangeHandler
import measurement.ConfigKeys
import measurement.Logger2
import measurement.MeasurementHost
import measurement.Registrar
import measurement.RetryTask
import measurement.UriTrigger
import overlay.OverlayCallback
import retry.BackOffHelper
import savedstate.SavedStateController
import segments.Resolver
import text.TextCursor
import tokens.SyncStore
import weakcache.WeakBitmapCache
import work.StartToken
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.lang.reflect.Type
import java.util.Arrays
import java.util.concurrent.Executor

/**
 * Shared holder whose behaviour depends on [kind]; [primary] and [secondary] hold the
 * collaborators that the chosen kind works with.
 */
class Dispatcher(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) :
    ListSource,
    HttpUnsuccessfulResponseHandler,
    MutableCallback,
    Invocable,
    OnCompleteListener<Any?>,
    CacheHandler,
    CompletionHandler,
    Resolver {

    /**
     * Leaves both collaborators null, so every method that casts them with a non-null as fails
     * until the fields are assigned. wrapWithExecutor accepts a null secondary and returns the
     * call unchanged, and toString ignores both fields unless kind is 11.
     */
    constructor(kind: Int) : this(kind, null, null)

    /**
     * Kind 4 stores a fresh ArrayList and the application context, not the passed Context, so an
     * Activity handed in is not kept alive by this holder.
     */
    constructor(context: Context) : this(4, ArrayList<Any?>(), context.applicationContext)

    /**
     * Kind 19 uses the layout that onTriggerFailure, onSuccess and persistUriSources read: the
     * trigger in primary and the Registrar in secondary.
     */
    constructor(registrar: Registrar, trigger: UriTrigger) : this(19, trigger, registrar)

    /**
     * Kind 15 keeps the controller in primary for performRestore and performSave, and puts a
     * SavedStateHook wired to the same controller in secondary.
     */
    constructor(controller: SavedStateController) : this(15, controller, null) {
        val hook = SavedStateHook()
        hook.controller = controller
        secondary = hook
    }

    /**
     * Kind 0 keeps the database in primary, which tagsForWorkSpec casts back to WorkDatabase_Impl
     * to run its query.
     */
    constructor(database: WorkDatabase_Impl) : this(0, database, EntityInserter(database, 6)) {
        StatementHolder(database, 20)
    }

    constructor(mapView: MapViewHolder, callback: OverlayCallback?) : this(18, mapView, callback)

    /**
     * Kind 11 keeps the owner in primary for toString and fetches the LoaderViewModel from the
     * given store into secondary for dump.
     */
    constructor(owner: LifecycleOwner, store: ViewModelStore) : this(11, owner, null) {
        val defaultCreationExtras = ModelExtras.EMPTY
        val provider = ModelProvider(store, LoaderViewModel.FACTORY, defaultCreationExtras)
        val modelClass = LoaderViewModel::class
        val qualifiedName = modelClass.qualifiedName
        // Kotlin reflection yields a null qualifiedName for local and anonymous classes, and the
        // lookup key below cannot be built without a name.
        if (qualifiedName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        // The key is the fixed default-key prefix followed by the qualified class name, and the
        // returned model is cast to LoaderViewModel.
        secondary = provider.obtain("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, modelClass) as LoaderViewModel
    }

    /**
     * Kind 9 keeps the weak cache in primary and builds the size-limited BitmapCache in secondary
     * with this holder passed to it. Both are used by put, get and trimCache.
     */
    constructor(maxSize: Int, weakCache: WeakBitmapCache) : this(9, weakCache, null) {
        secondary = BitmapCache(maxSize, this)
    }

    /**
     * Kind 3 keeps the back-off object in primary and the static com.google.api.client.http.j.P in
     * secondary, which handleResponse casts back to that type.
     */
    constructor(backOff: com.google.api.client.util.q_2) : this(3, backOff, com.google.api.client.http.j.P)

    /**
     * Kind 12 keeps the SyncStore in primary. The new plain object in secondary is the monitor
     * that containsId, removeAllForSpec, removeToken and obtainToken synchronize on, so their
     * store calls through this holder never overlap.
     */
    constructor(store: SyncStore) : this(12, store, Any())

    /**
     * Kind 5 keeps the KeyExtractor for compare and pruneEntries. The IntIntMap placed in
     * secondary is the per-key counter table that pruneEntries rebuilds on each call.
     */
    constructor(keyExtractor: KeyExtractor) : this(5, keyExtractor, null) {
        DefaultFactories.EMPTY
        secondary = IntIntMap()
    }

    constructor() : this(1, EventRegistry(), BoundedCache<Any, Any>(16))

    /**
     * Walks forward through the cursor's boundaries until one sits on a non-whitespace character
     * of primary. For example, in "a  b" with boundaries 1, 2 and 3 following 0, positions 1 and 2
     * are spaces and the method returns 3.
     */
    override fun nextNonWhitespaceInRange(index: Int): Int {
        var i = index
        var following: Int
        while (true) {
            following = (secondary as TextCursor).following(i)
            // A boundary equal to the text length has no character to test, so it ends the search
            // with -1, just as a cursor that has run out does.
            if (following == -1 || following == (primary as CharSequence).length) return -1
            if (!Character.isWhitespace((primary as CharSequence)[following])) return following
            i = following
        }
    }

    /**
     * Two keys match when the extractor maps them to equal values under ==, that is equals. Two
     * keys that both map to null therefore also match.
     */
    override fun compare(leftKey: Any?, rightKey: Any?): Boolean {
        val keyExtractor = primary as KeyExtractor
        return keyExtractor.keyOf(leftKey) == keyExtractor.keyOf(rightKey)
    }

    /**
     * Sizes the bitmap with BitmapSize.allocationSize and compares that size to the strong cache's
     * maxSize(). A bitmap that fits is stored with its extras and size. A larger one is handed to
     * the weak cache instead.
     */
    override fun put(key: CacheKey, bitmap: Bitmap, value: Map<*, *>) {
        val size = BitmapSize.allocationSize(bitmap)
        val maxSize = (secondary as BitmapCache).maxSize()
        if (size <= maxSize)
            (secondary as BitmapCache).put(key, CacheEntry(bitmap, value, size))
        else {
            (secondary as BitmapCache).remove(key)
            (primary as WeakBitmapCache).store(key, bitmap, value, size)
        }
    }

    /**
     * Steps backward until the character just before a boundary is non-whitespace, and returns
     * that boundary. For "ab  c" from 5 with one boundary per character, 4 and 3 are skipped
     * because characters 3 and 2 are spaces, and 2 is returned. Boundary 0 yields -1 because no
     * character precedes it.
     */
    override fun previousWordEnd(index: Int): Int {
        var i = index
        do {
            i = (secondary as TextCursor).preceding(i)
            if (i == -1 || i == 0) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[i - 1]))
        return i
    }

    /**
     * Throws ClassCastException unless primary holds a java.lang.reflect.Type.
     */
    override val type: Type
        get() = (primary as Type)

    /**
     * The primary source is always asked with a null offset. The offset is used only to pick range
     * items from the RangeState in secondary.
     */
    override fun getListWithOffset(offset: Int?): List<Any?> {
        val dataItems = (primary as ListSource).getListWithOffset(null)
        val rangeState =
            (secondary as RangeState)
        val rangeIndex = rangeState.index
        // A negative range index means there is no active range, and the source's list is returned
        // unchanged.
        if (rangeIndex < 0) {
            return dataItems
        }
        val indexBound = rangeState.valueAt(rangeState.values, rangeIndex)
        // The upper bound is the stored value at the range index. The items in that range are
        // passed to concat ahead of the source's list.
        return ListUtils.concat(MapSupport.itemsInRange(rangeState, offset, rangeIndex, indexBound), dataItems)
    }

    /**
     * Reads only the strong BitmapCache, so bitmaps that put sent to the weak cache give null
     * here.
     */
    override fun get(key: CacheKey): CacheResult? {
        val entry = (secondary as BitmapCache).get(key) as CacheEntry?
        if (entry != null)
            return CacheResult(entry.bitmap, entry.extras)

        return null
    }

    /**
     * Like previousWordEnd, but tests the character at the boundary itself and accepts boundary 0.
     * With "ab  c" from 4 and one boundary per character, 3 and 2 are spaces and 1 is returned.
     */
    override fun previousWordStart(index: Int): Int {
        var i = index
        do {
            i = (secondary as TextCursor).preceding(i)
            if (i == -1) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[i]))
        return i
    }

    /**
     * Returning true asks the HTTP client to retry the request. That happens only when the caller
     * allows retries, the check on the secondary object passes and BackOffHelper.next returns true
     * for the back-off in primary.
     */
    override fun handleResponse(request: HttpRequest, response: HttpResponse, supportsRetry: Boolean): Boolean {
        if (supportsRetry && (secondary as com.google.api.client.http.j).h(response)) {
            try {
                return BackOffHelper.next(
                    com.google.api.client.util.f0_2.b,
                    primary as com.google.api.client.util.q_2
                )
            } catch (e: InterruptedException) {
                // Catching InterruptedException clears the thread's interrupt status, so it is set
                // again for callers further up. The false result then ends retrying.
                Thread.currentThread().interrupt()
                return false
            }
        }
        return false
    }

    /**
     * Uses following, not preceding, so it moves forward until the character just before the
     * boundary is non-whitespace. For "  ab" with one boundary per character, from 0 it skips
     * boundaries 1 and 2 and returns 3.
     */
    override fun previousNonWhitespace(index: Int): Int {
        var i = index
        do {
            i = (secondary as TextCursor).following(i)
            if (i == -1) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[i - 1]))
        return i
    }

    override fun onTriggerFailure(error: Throwable) {
        val trigger = primary as UriTrigger
        val registrar = secondary as Registrar
        // The registering flag is cleared before the error is classified, so it is false on every
        // outcome path below.
        registrar.checkThread()
        registrar.registering = false
        val host = registrar.host as MeasurementHost
        val config = host.config
        val logger = host.logger
        // When this config flag is off, outcome stays 2, so every failure takes the growing-delay
        // path.
        val classifyErrors = config.isEnabled(null, ConfigKeys.TRIGGER_ERROR_HANDLING)
        // 1: retriable error, 2: retry with a growing delay, 3: drop the URI
        var outcome = 2
        if (classifyErrors) {
            val message = error.message
            // Cleared on every classified failure, including one with a null message, so the flag
            // reflects only the latest error.
            registrar.backgroundRestricted = false
            if (message != null) {
                // IllegalStateException, a message containing "garbage collected" or a class named
                // ServiceUnavailableException leads to outcome 1. A SecurityException whose
                // message does not end with READ_DEVICE_CONFIG leads to 3. Anything else keeps 2.
                if (error !is IllegalStateException && !message.contains("garbage collected")
                    && error.javaClass.simpleName != "ServiceUnavailableException"
                ) {
                    if (error is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        outcome = 3
                    }
                } else {
                    if (message.contains("Background")) {
                        registrar.backgroundRestricted = true
                    }
                    outcome = 1
                }
            }
        }
        // Shifting by one maps outcome 1 to branch 0 and outcome 2 to branch 1. Outcome 3 falls to
        // else.
        when (outcome - 1) {
            0 -> {
                MeasurementHost.requireInitialized(logger)
                logger.warn.writePair(
                    Logger2.wrap(host.identity().appId()),
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                    Logger2.wrap(error.toString())
                )
                // Resets the delay and queues the trigger again without scheduling the retry task.
                registrar.retryDelaySeconds = 1
                registrar.pendingTriggers().add(trigger)
            }

            1 -> {
                // The trigger is queued before the cap check, so it stays pending even when this
                // failure resets the delay.
                registrar.pendingTriggers().add(trigger)
                // With a configured maximum of 8, successive failures schedule retries after 1, 2,
                // 4 and 8 seconds. The next failure sees 16 > 8, resets the delay to 1, logs and
                // returns without scheduling.
                if (registrar.retryDelaySeconds > (ConfigKeys.MAX_TRIGGER_RETRY_DELAY.get(null) as Int)) {
                    registrar.retryDelaySeconds = 1
                    MeasurementHost.requireInitialized(logger)
                    logger.warn.writePair(
                        Logger2.wrap(host.identity().appId()),
                        "registerTriggerAsync failed. May try later. App ID, throwable",
                        Logger2.wrap(error.toString())
                    )
                    return
                }
                MeasurementHost.requireInitialized(logger)
                logger.warn.writeTriple(
                    "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    Logger2.wrap(host.identity().appId()),
                    Logger2.wrap(registrar.retryDelaySeconds.toString()),
                    Logger2.wrap(error.toString())
                )
                val delaySeconds = registrar.retryDelaySeconds
                if (registrar.retryTask == null) {
                    // The retry task is created on the first use and reused afterwards.
                    registrar.retryTask = RetryTask(registrar, host, 1)
                }
                // Converts seconds to milliseconds in Long arithmetic, so a delay of 4 schedules
                // after 4000.
                registrar.retryTask!!.schedule(delaySeconds * 1000L)
                val current = registrar.retryDelaySeconds
                // Doubles the delay for the next failure only after this delay has been used.
                registrar.retryDelaySeconds = current + current
                return
            }

            else -> {
                MeasurementHost.requireInitialized(logger)
                logger.error.writePair(
                    Logger2.wrap(host.identity().appId()),
                    "registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                    error
                )
                // Records the trigger's timestamp just as onSuccess does, then resets the delay
                // and moves on to the next registration.
                persistUriSources()
                registrar.retryDelaySeconds = 1
                registrar.registerNext()
                return
            }
        }
    }

    /**
     * Levels of 40 or more empty the cache. Levels from 10 to 19 trim to half the current size
     * with integer division, so a size of 7 trims to 3. Every other level leaves the cache
     * untouched.
     */
    override fun trimCache(level: Int) {
        val cache = secondary as BitmapCache
        when {
            level >= 40 -> {
                cache.evictAll()
            }
            10 <= level && level < 20 -> {
                cache.trimToSize(cache.size() / 2)
            }
        }
    }

    override fun pruneEntries(iteratorState: ArrayMapIterator) {
        (secondary as IntIntMap).apply {
            // Counts from a previous call are dropped, so each pass starts from zero.
            clear()
            val holder = iteratorState.entries as HashArrayHolder
            val keys = holder.elements
            val links = holder.links
            var current = holder.head
            // Follows the linked order from head until the Int.MAX_VALUE terminator.
            while (current != Int.MAX_VALUE) {
                // The next index sits in the 31 bits above bit 31 of the link word, so a link of
                // (5L shl 31) gives 5. It is read before any removal, so removing the current
                // entry does not break the walk.
                val next = (links[current] shr 31 and 0x7fffffffL).toInt()
                val currentKey = keys[current]
                val mappedKey = (primary as KeyExtractor).keyOf(currentKey)
                val index = indexOf(mappedKey)
                // A key not yet in the map counts as 0.
                val keyCount = if (index >= 0) values[index] else 0
                // at most seven entries per mapped key are kept
                if (keyCount == 7) {
                    iteratorState.remove(currentKey)
                } else {
                    // Records the incremented count for this mapped key, so the eighth entry that
                    // maps to the same key finds a count of 7.
                    put(keyCount + 1, mappedKey)
                }
                current = next
            }
        }
    }

    /**
     * A null executor leaves the call as it is. Otherwise the call is wrapped so it runs with the
     * executor in secondary.
     */
    override fun wrapWithExecutor(call: PendingCall?): Any? {
        val callbackExecutor = secondary as Executor?
        if (callbackExecutor == null) {
            return call
        }
        return ExecutorWrapper(callbackExecutor, call)
    }

    fun containsId(id: WorkId): Boolean {
        // Synchronizes on the monitor object from the SyncStore constructor. The !! throws if
        // secondary was never set.
        return synchronized(secondary!!) {
            (primary as SyncStore).byId.containsKey(id)
        }
    }

    /**
     * Creates an empty file named by primary in the directory's root. createNewFile leaves an
     * existing file in place, and its boolean result is ignored.
     */
    fun createMarker() {
        val markerName = primary as String
        try {
            val directory = secondary as MarkerDirectory
            File(directory.rootDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            // An IOException is logged and not thrown. Other exceptions from the file call still
            // propagate.
            Log.e("FirebaseCrashlytics", "Error creating marker: " + markerName, e)
        }
    }

    /**
     * Runs once the task finishes and opens its result Uri. If the device has no handler for a
     * plain VIEW intent, the method logs the failure and hands the activity and package name to
     * zzaer.zzb instead.
     */
    override fun onComplete(task: Task<Any?>) {
        val genericIdpActivity = (primary as GenericIdpActivity)
        val packageName = secondary as String

        GenericIdpActivity.B
        val browserIntent = Intent(Intent.ACTION_VIEW)
        val resolved = genericIdpActivity.packageManager.resolveActivity(browserIntent, 0)
        if (resolved == null) {
            Log.e("GenericIdpActivity", StringBuilder("Device cannot resolve intent for: ").append(Intent.ACTION_VIEW).toString())

            zzaer.zzb(genericIdpActivity, packageName)
            return
        }
        var customTabAvailable = false

        // Any service that answers the custom-tabs action makes the link open in a custom tab.
        // Otherwise it opens in a browser.
        val services = genericIdpActivity.packageManager.queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
        if (services != null && !services.isEmpty())
            customTabAvailable = true
        if (customTabAvailable) {
            // The built object carries the intent in primary and the start options in secondary.
            // These are used below to launch the result Uri.
            val customTabIntent = TabIntentBuilder(6, 0.toByte()).build()
            Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.")
            // Task.getResult throws if the task failed, so a failed task stops here with an
            // exception and nothing is opened.
            val result = task.result as Uri
            val tabIntent = customTabIntent.primary as Intent
            tabIntent.setData(result)
            ContextCompat.startActivity(genericIdpActivity, tabIntent, customTabIntent.secondary as Bundle?)
            return
        }
        val intent2 = Intent(Intent.ACTION_VIEW, task.result as Uri)
        // The package name is sent as the browser application-id extra.
        intent2.putExtra("com.android.browser.application_id", packageName)
        Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.")

        intent2.addFlags(0x40000000)
        intent2.addFlags(0x10000000)

        genericIdpActivity.startActivity(intent2)
    }

    override fun onSuccess(result: Any?) {
        val registrar = secondary as Registrar
        registrar.checkThread()
        persistUriSources()
        registrar.registering = false
        registrar.retryDelaySeconds = 1
        val logger = (registrar.host as MeasurementHost).logger
        MeasurementHost.requireInitialized(logger)
        logger.verbose.write((primary as UriTrigger).uri, "Successfully registered trigger URI")
        registrar.registerNext()
    }

    /**
     * Prints nothing when there are no loaders. Otherwise it writes one indented block per loader,
     * and the start/content, abandon/reset, task and callbacks sections appear only when they have
     * something set.
     */
    fun dump(prefix: String, writer: PrintWriter) {
        val viewModel = secondary as LoaderViewModel
        if (viewModel.loaders.size() > 0) {
            writer.print(prefix)
            writer.println("Loaders:")
            val innerPrefix = prefix + "    "
            var index = 0
            while (index < viewModel.loaders.size()) {
                val info = viewModel.loaders.valueAt(index) as LoaderInfo
                writer.print(prefix)
                writer.print("  #")
                writer.print(viewModel.loaders.keyAt(index))
                writer.print(": ")
                writer.println(info.toString())
                writer.print(innerPrefix)
                writer.print("mId=")
                // The id and args are printed as the constants 0 and null, and the processing and
                // waiting flags below as false, not read from the loader.
                writer.print(0)
                writer.print(" mArgs=")
                var data: Any? = null
                writer.println(null as Any?)
                writer.print(innerPrefix)
                writer.print("mLoader=")
                writer.println(info.loader)
                val loader = info.loader
                val loaderPrefix = innerPrefix + "  "
                writer.print(loaderPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mListener=")
                writer.println(loader.listener)
                if (loader.started || loader.contentChanged) {
                    writer.print(loaderPrefix)
                    writer.print("mStarted=")
                    writer.print(loader.started)
                    writer.print(" mContentChanged=")
                    writer.print(loader.contentChanged)
                    writer.print(" mProcessingChange=")
                    writer.println(false)
                }
                if (loader.abandoned || loader.reset) {
                    writer.print(loaderPrefix)
                    writer.print("mAbandoned=")
                    writer.print(loader.abandoned)
                    writer.print(" mReset=")
                    writer.println(loader.reset)
                }
                if (loader.task != null) {
                    writer.print(loaderPrefix)
                    writer.print("mTask=")
                    writer.print(loader.task)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (loader.cancellingTask != null) {
                    writer.print(loaderPrefix)
                    writer.print("mCancellingTask=")
                    writer.print(loader.cancellingTask)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (info.observer != null) {
                    writer.print(innerPrefix)
                    writer.print("mCallbacks=")
                    writer.println(info.observer)
                    val observer = info.observer
                    val observerPrefix = innerPrefix + "  "
                    writer.print(observerPrefix)
                    writer.print("mDeliveredData=")
                    writer.println(observer.deliveredData)
                }
                writer.print(innerPrefix)
                writer.print("mData=")
                val value = info.data
                // Data identical to androidx.lifecycle.f0_2.k is printed as null.
                if (value !== androidx.lifecycle.f0_2.k) {
                    data = value
                }
                val builder = StringBuilder(64)
                if (data == null) {
                    builder.append("null")
                } else {
                    val dataClass = data.javaClass
                    builder.append(dataClass.simpleName)
                    builder.append("{")
                    // The hex identity hash is that of the data's class, not of the data object.
                    builder.append(Integer.toHexString(System.identityHashCode(dataClass)))
                    builder.append("}")
                }
                writer.println(builder.toString())
                writer.print(innerPrefix)
                writer.print("mStarted=")
                // A loader is reported as started when its activeCount is above zero.
                writer.println(info.activeCount > 0)
                index++
            }
        }
    }

    /**
     * Returns each distinct tag of the given work spec, or an empty list when none match.
     */
    fun tagsForWorkSpec(workSpecId: String): ArrayList<String?> {
        val statement = SqlStatement.obtain(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        // SQLite parameters are numbered from 1, which binds the id to the single placeholder.
        statement.bindString(1, workSpecId)
        val database: RoomDatabaseBase = primary as WorkDatabase_Impl
        database.checkOpen()
        val cursor = QueryRunner.run(database, statement, false)
        try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Both outcomes are posted to the executor in secondary. Result code 0 passes the typeface to
     * a ChangeHandler. Any other code is passed on with the callback to j0_2.
     */
    fun onFontResult(result: FontResult) {
        val executor = secondary as h0_2
        val callback = primary as AppStateHandler
        val resultCode = result.resultCode
        if (resultCode == 0) {
            val typeface = result.typeface
            executor.execute(ChangeHandler(11, callback, typeface, false))
            return
        }
        executor.execute(j0_2(resultCode, 2, callback))
    }

    fun performRestore(savedState: Bundle?) {
        val controller = primary as SavedStateController
        val owner = controller.owner
        // Attaching happens before the checks below, so a rejected call still leaves the
        // controller attached.
        if (!controller.attached) {
            controller.attach()
        }
        // Lifecycle states are ordered, so both STARTED and RESUMED are rejected here. Earlier
        // states, DESTROYED included, pass.
        if (owner.lifecycle.currentState >= Lifecycle.State.STARTED) {
            val message = "performRestore cannot be called when owner is " + owner.lifecycle.currentState
            throw IllegalStateException(message)
        }
        if (controller.restored) {
            throw IllegalStateException("SavedStateRegistry was already restored.")
        }
        // A bundle without the registry key, or a null bundle, leaves restoredState null. The
        // registry is still marked restored, so a second call throws.
        controller.restoredState =
            if (savedState != null && savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key"))
                android.support.v4.media.session.b_2.B(savedState, "androidx.lifecycle.BundlableSavedStateRegistry.key")
            else
                null
        controller.restored = true
    }

    fun performSave(outBundle: Bundle) {
        val controller = primary as SavedStateController
        // Builds an empty bundle from an empty pair array.
        val state = BundleUtils.bundleOf(Arrays.copyOf(arrayOf<Pair2>(), 0))
        val restoredState = controller.restoredState
        if (restoredState != null) {
            // Restored values go in first, so a provider that saves under the same key replaces
            // the restored value.
            state.putAll(restoredState)
        }
        synchronized(controller.lock) {
            for (entry in controller.providers.entries) {
                UiHelpers.putBundle(state, entry.key as String, (entry.value as SavedValue).saveState())
            }
        }
        // When neither restored state nor providers contribute anything, outBundle gets no
        // registry key at all.
        if (!state.isEmpty) {
            UiHelpers.putBundle(outBundle, "androidx.lifecycle.BundlableSavedStateRegistry.key", state)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Produces text such as LoaderManager{1a2b3c in MainActivity{4d5e6f}}. The second hash
            // is that of the owner's class, not of the owner.
            11 -> {
                StringBuilder(128).apply {
                    append("LoaderManager{")
                    // Inside apply, this is the StringBuilder, so the label qualifier is needed to
                    // hash the holder itself.
                    append(Integer.toHexString(System.identityHashCode(this@Dispatcher)))
                    append(" in ")
                    val owner =
                        (primary as LifecycleOwner)
                    val ownerClass = owner.javaClass

                    append(ownerClass.simpleName)
                    append("{")
                    append(Integer.toHexString(System.identityHashCode(ownerClass)))
                    append("}}")
                }.toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    /**
     * Removes the spec's tokens from the store under the same monitor as the other token methods.
     */
    fun removeAllForSpec(workSpecId: String): List<*> {
        return synchronized(secondary!!) {
            (primary as SyncStore).removeForSpec(workSpecId)
        }
    }

    /**
     * Removes one token under the shared monitor.
     */
    fun removeToken(id: WorkId): StartToken? {
        return synchronized(secondary!!) {
            (primary as SyncStore).remove(id)
        }
    }

    /**
     * Gets the token for the id from the store under the shared monitor.
     */
    fun obtainToken(id: WorkId): StartToken {
        return synchronized(secondary!!) {
            (primary as SyncStore).obtain(id)
        }
    }

    /**
     * Stores the trigger's timestamp under its source, replacing any earlier one. The whole map is
     * then saved as two parallel arrays, so {3→100, 7→250} becomes uriSources [3, 7] and
     * uriTimestamps [100, 250].
     */
    fun persistUriSources() {
        val host = (secondary as Registrar).host as MeasurementHost
        val storage = host.storage
        MeasurementHost.requireActive(storage)
        val timestamps = storage.uriTimestamps()
        val trigger = primary as UriTrigger
        timestamps.put(trigger.source, trigger.timestamp)
        val targetStorage = host.storage
        MeasurementHost.requireActive(targetStorage)
        val sources = IntArray(timestamps.size())
        val times = LongArray(timestamps.size())
        // Index i in both arrays refers to the same map entry, which keeps each source paired with
        // its own timestamp.
        for (i in 0 until timestamps.size()) {
            sources[i] = timestamps.keyAt(i)
            times[i] = timestamps.valueAt(i) as Long
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", sources)
        bundle.putLongArray("uriTimestamps", times)
        targetStorage.timestampsPref.save(bundle)
    }
}
