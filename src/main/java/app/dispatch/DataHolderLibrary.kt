/*
 * Holds two untyped slots, first and second, that each constructor, caller or method fills and
 * reads by casting to the type it expects, so one class serves many small roles: task listener and
 * continuation, image target, database driver wrapper, JSON body converter, stack trimmer, chart
 * range updater, saved-state helper, billing parameter builder and pinger. Which slot holds what
 * depends on the method being called, and a slot of the wrong type ends in a ClassCastException at
 * the cast. The companion object adds a cross-process file lock, a recursive position dispatch
 * over the node tree, and an error-result builder for image loads.
 */
package app.dispatch

// Split out of DataHolder.kt (an R8 merge): its library members, copies of Firebase installations' cross-process
// lock, datatransport's backend registry, Crashlytics' trimming and report tasks, Markwon's Coil image target,
// Coil's request options, Room's driver wrapper, WorkManager's preference DAO, savedstate's registry,
// billing's flow params, Vico's ranges, Gson's body converter, the ads pinger, public-suffix rules and
// Compose's positioned dispatch. Nothing in the app calls them; the served libraries hold them (group 2).

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray

import androidx.lifecycle.l_2

import app.state.BillingFlowParams
import app.state.ScopeKey
import app.state.ScopeValue

import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.common.api.internal.m0_2
import com.google.android.gms.internal.measurement.zzo
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken

import app.adsapi.PingStatus
import app.adsapi.UrlPinger
import app.adsinternal.AdsRuntime
import app.adsutil.AdUtil
import app.adsutil.PingRequest
import app.adsutil.UtilHandler
import app.arrays.ArrayUtils
import app.availability.AvailabilityChecker
import app.billing.ProductParams
import app.bitmaps.BitmapUtils
import app.chartcore.ChartContext
import app.chartcore.ChartRanges
import app.chartlayer.ChartLayer
import app.chartmodel.RangeUpdater
import app.chartstore.ExtraStore
import app.collections.ItemVector
import app.collections.ScopeMaps
import app.continuations.DispatchContinuation
import app.convert.BodyConverter
import app.crash.CrashController
import app.crashfiles.FileStore
import app.crashfiles.ReportStore
import app.dblock.DatabaseLock
import app.drawables.AsyncDrawable
import app.forecast.CachedForecast
import app.holders.ParamHolder
import app.imageutil.HardwarePolicy
import app.imageutil.ImageConfigs
import app.imageutil.ImageUtils
import app.imageutil.NetworkState
import app.imageutil.UpdateParams
import app.images.PendingImages
import app.lambdas.KeyLambda
import app.layout.DelegatingNode
import app.layout.NodeState
import app.layout.NodeUtils
import app.layout.PositionAwareNode
import app.layout.UiNode
import app.modifier.ModifierNode
import app.pendingtasks.TaskTracker
import app.reporting.ConfigStore
import app.reporting.FallbackTrimmer
import app.request.CachePolicy
import app.request.ErrorResult
import app.request.LoadOptions
import app.request.LoadRequest
import app.request.NullDataException
import app.room.ConnectionManager
import app.room.Database
import app.room.DatabaseConfig
import app.room.JournalMode
import app.room.OpenDelegate
import app.room.SqlQuery
import app.savedstate.SavedStateStore
import app.scatter.ObjectList
import app.scatter.ObjectMap
import app.signals.Marker
import app.size.Dimension
import app.size.Scale
import app.size.Size
import app.sqlite.Connection
import app.sqlite.Driver
import app.sqlutil.SqlExec
import app.stacktrace.TrimmingStrategy
import app.statesaving.Recreator
import app.statesaving.StateProvider
import app.suffix.SuffixKind
import app.target.ImageTarget
import app.values.ValueHolder

import luo.gpstracker.weather.forecast.ForecastResponse

import okhttp3.ResponseBody

import app.tasks3.ReadyCallback
import app.tasks3.StatusModel

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

/**
 * A shared data holder class for multiple one-off data holding needs.
 */
class DataHolder(@JvmField var first: Any?, @JvmField var second: Any?) :
    OnCompleteListener<Any?>, RangeUpdater, ImageTarget, Driver, BodyConverter, SuccessContinuation<Any?, Any?>,
    ReadyCallback, zzo, TrimmingStrategy, UrlPinger {

    /**
     * Swaps the argument order: the wrapped driver goes into first and the manager into second,
     * which is the layout open() reads back.
     */
    constructor(manager: ConnectionManager, actual: Driver) : this(actual, manager)

    /**
     * Maps each domain suffix rule to SuffixKind.ICANN in a concurrent map sized to the list, so a
     * rule listed twice keeps one entry; second starts as an empty concurrent map. A null list is
     * rejected before either slot is set.
     */
    constructor(rules: List<String>?) : this(null, null) {
        if (rules == null) throw IllegalArgumentException("Domain suffix rules may not be null")
        val temp1: ConcurrentHashMap<String, SuffixKind> = ConcurrentHashMap<String, SuffixKind>(rules.size)
        for (rule in rules) temp1[rule] = SuffixKind.ICANN

        first = temp1
        second = ConcurrentHashMap<Any, Any>()
    }

    /**
     * The integer picks the slot contents: 4 gives a SparseIntArray plus the availability checker,
     * 14 gives an ItemVector over 16 empty cells and leaves second null, 23 gives two
     * ValueHolder(0), and any other value, for example 0, gives two empty ObjectMaps.
     */
    constructor(jre: Int) : this(null, null) {
        when (jre) {
            4 -> {
                val checker: AvailabilityChecker = AvailabilityChecker.INSTANCE
                first = SparseIntArray()
                second = checker
            }
            14 -> {
                val groupOf: Array<UiNode?> = arrayOfNulls<UiNode>(16)
                first = ItemVector(groupOf)
            }
            23 -> {
                first = ValueHolder(0)
                second = ValueHolder(0)
            }
            else -> {
                first = ObjectMap()
                second = ObjectMap()
            }
        }
    }

    /**
     * Resumes the ChannelHolder kept in first with the shared marker; first must already hold that
     * ChannelHolder.
     */
    override fun onDone() {
        (first as ChannelHolder).resume(Marker.INSTANCE)
    }

    /**
     * Arrays of at most 1024 frames come back unchanged; only longer ones are handed to the
     * strategies in first and then, if still too long, to the fallback in second.
     */
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        val strategies = first as Array<TrimmingStrategy>
        var trimmed = elements
        // The range 0 until 1 runs the body once, so only the first strategy in the array is
        // consulted.
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.trim(elements)
        }
        // Example: 3000 frames cut to 1500 by the first strategy are still over 1024, so the
        // FallbackTrimmer in second receives those 1500.
        if (trimmed.size > 1024) {
            return (second as FallbackTrimmer).trim(trimmed)
        }
        return trimmed
    }

    /**
     * Applies the loaded drawable when the target was still registered in PendingImages or no
     * result has arrived yet; the AtomicBoolean in second records that one did, so a later success
     * for an already removed target is dropped.
     */
    override fun onSuccess(drawable: Drawable) {
        val loaded = second as AtomicBoolean
        val pending = PendingImages.pending
        val target = first as AsyncDrawable
        if (pending.remove(target) != null || !loaded.get()) {
            loaded.set(true)
            if (target.callback != null) {
                // A drawable with empty bounds gets its intrinsic size, for example a 48 by 48
                // image becomes Rect(0, 0, 48, 48), before it is set on the target; an Animatable
                // result is started after being set.
                if (drawable.bounds.isEmpty()) {
                    drawable.setBounds(Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight))
                }
                target.setResult(drawable)
                if (drawable is Animatable) {
                    drawable.start()
                }
            }
        }
    }

    /**
     * Parses the response body with the TypeAdapter in second through a reader made by the Gson
     * instance in first, reading the body as a character stream.
     */
    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val gson = first as Gson
        val reader = gson.newJsonReader(body.charStream())
        return try {
            val result = (second as TypeAdapter<*>).read(reader)
            // Anything left after the first value, such as a second JSON object, fails the
            // conversion with JsonIOException instead of being silently ignored.
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            result
        } finally {
            // The body is closed in finally, so it is released whether parsing succeeds or throws.
            body.close()
        }
    }

    /**
     * Marks the StatusModel kept in second as ready by setting its flag to true.
     */
    override fun onReady() {
        (second as StatusModel).state.set(true)
    }

    /**
     * An error drawable is shown only if this target was still pending, the drawable is non-null
     * and the target still has a callback; unlike onSuccess there is no loaded flag to fall back
     * on.
     */
    override fun onError(drawable: Drawable?) {
        val pending = PendingImages.pending
        val target = first as AsyncDrawable
        if (pending.remove(target) != null && drawable != null && target.callback != null) {
            if (drawable.bounds.isEmpty()) {
                drawable.setBounds(Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight))
            }
            target.setResult(drawable)
        }
    }

    /**
     * The placeholder is set without touching PendingImages, so the target stays pending for the
     * later success or error call.
     */
    override fun onStart(drawable: Drawable?) {
        val target = first as AsyncDrawable
        if (drawable != null && target.callback != null) {
            if (drawable.bounds.isEmpty()) {
                drawable.setBounds(Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight))
            }
            target.setResult(drawable)
        }
    }

    /**
     * Opens a connection through the driver in first, guarded by a thread lock and an optional
     * process lock, and configures the connection manager in second on the first open.
     */
    override fun open(fileName: String): Connection {
        var fileName = fileName
        val manager = second as ConnectionManager
        // an in-memory database has no file on disk
        if (fileName != ":memory:") {
            // Any name other than the in-memory one is resolved to an absolute path inside the
            // app's database directory.
            fileName = (manager.configuration as DatabaseConfig).context.getDatabasePath(fileName).absolutePath
        }
        // The flag passed to DatabaseLock is true only when the manager is neither configured nor
        // configuring and the database lives in a file.
        val databaseLock = DatabaseLock(fileName, !manager.configured && !manager.configuring && fileName != ":memory:")
        val threadLock: ReentrantLock = databaseLock.threadLock
        // The thread lock is taken before the process lock and released last in the outer finally,
        // so the process lock is handled only while this thread holds the thread lock.
        threadLock.lock()
        try {
            val processLock: ChannelHolder? = databaseLock.processLock
            try {
                processLock?.lock()
            } catch (throwable: Throwable) {
                throw IllegalStateException(
                    "Unable to open database '" + fileName + "'. Was a proper path / name used in Room's database builder?",
                    throwable
                )
            }
            try {
                // Reaching open again while configure() is still running on the same manager fails
                // here instead of recursing into configuration.
                if (manager.configuring) error("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                val connection = (first as Driver).open(fileName)
                // The first connection opened configures the manager; configuring is reset in
                // finally so a failing configure does not leave the manager marked as busy.
                if (!manager.configured) {
                    try {
                        manager.configuring = true
                        ConnectionManager.configure(manager, connection)
                    } finally {
                        manager.configuring = false
                    }
                } else {
                    // Already configured managers only tune the new connection: synchronous NORMAL
                    // under write-ahead logging, FULL otherwise, then the connection is prepared
                    // and passed to the open delegate.
                    if ((manager.configuration as DatabaseConfig).journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        SqlExec.execSql(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        SqlExec.execSql(connection, "PRAGMA synchronous = FULL")
                    }
                    ConnectionManager.prepareConnection(connection)
                    (manager.openDelegate as OpenDelegate).onOpen(connection)
                }
                return connection
            } finally {
                // The process lock's file channel is closed and cleared whether the open succeeded
                // or threw, so the process lock lasts only for the open itself.
                if (processLock != null) {
                    val channel = processLock.channel as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            processLock.channel = null
                        }
                    }
                }
            }
        } finally {
            threadLock.unlock()
        }
    }

    /**
     * Both slots must be set: a null ranges in second or extra store in first throws
     * UninitializedPropertyAccessException before the layer is asked to update.
     */
    override fun update(context: ChartContext, layer: ChartLayer) {
        val ranges = second as ChartRanges?
            ?: throw UninitializedPropertyAccessException("lateinit property ranges has not been initialized")
        val extraStore = first as ExtraStore?
            ?: throw UninitializedPropertyAccessException("lateinit property extraStore has not been initialized")
        layer.updateRanges(context, ranges, extraStore)
    }

    /**
     * first must hold a non-empty list of ProductParams and second the UpdateParams; a null or
     * empty list, or any null entry, throws IllegalArgumentException before anything is built.
     */
    fun buildBillingFlowParams(): BillingFlowParams {
        val productDetailsParams = first as ArrayList<*>?
        var hasOldPurchase = true
        val hasProducts: Boolean = productDetailsParams != null && !productDetailsParams.isEmpty()
        if (!hasProducts) throw IllegalArgumentException("Details of the products must be provided.")
        val params = first as ArrayList<*>?
        if (params != null) {
            for (index in 0 until params.size) {
                if (params[index] as ProductParams? == null) throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            }
        }
        val newBuilder = BillingFlowParams(5, 0.toByte())
        // hasPackageName is true only when the first product's details JSON has a non-empty
        // packageName field.
        newBuilder.hasPackageName = hasProducts &&
            !((first as ArrayList<*>)[0] as ProductParams).details.json.optString("packageName").isEmpty()
        val billingFlowParamsBuilder = second as UpdateParams
        // With these null arguments hasOldPurchase becomes false and noExternalId true, so the
        // check on 528 does not throw and the one on 529 throws only when the UpdateParams do not
        // mark the old purchase optional.
        if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) {
            hasOldPurchase = false
        }
        val noExternalId: Boolean = TextUtils.isEmpty(null)
        if (hasOldPurchase && !noExternalId) throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        if (!billingFlowParamsBuilder.oldPurchaseOptional && !hasOldPurchase && noExternalId) throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")

        // The result gets a fresh ParamHolder(14) and an empty item list; its product params come
        // from the list in first.
        newBuilder.updateParams = ParamHolder(14)
        newBuilder.items = ArrayList<Any?>()
        val products = first as ArrayList<*>?
        newBuilder.productParams = if (products != null) zzbt.zzj(products) else zzbt.zzk()

        return newBuilder
    }

    /**
     * Allowed only once the store has restored its state; returns null when there is no restored
     * bundle or the key is missing.
     */
    fun consumeRestoredStateForKey(key: String): Bundle? {
        val a1 = first as SavedStateStore
        check(a1.restored) { "You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state" }
        val f1 = a1.restoredState ?: return null
        val result = if (f1.containsKey(key)) android.support.v4.media.session.b_2.B(f1, key) else null
        // The key is removed after reading, so a second call for the same key returns null, and a
        // bundle emptied this way is dropped entirely.
        f1.remove(key)
        if (f1.isEmpty) a1.restoredState = null
        return result
    }

    /**
     * Returns the backend factory registered in the manifest metadata for the given name, or null.
     */
    fun backendFactoryFor(str: String?): CctBackendFactory? {
        // The name-to-class map is built on the first call and cached in second, so later calls
        // skip the package manager.
        if (second as Map<String, String>? == null) {
            val applicationContext = first as Context
            val metadata: Bundle? = try {
                val info = applicationContext.packageManager ?: run {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    null
                }
                if (info == null) null else {
                    val backendDiscoveryServiceInfo = info.getServiceInfo(
                        ComponentName(applicationContext, TransportBackendDiscovery::class.java),
                        PackageManager.GET_META_DATA
                    ) ?: run {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        null
                    }
                    backendDiscoveryServiceInfo?.metaData
                }
            } catch (unused: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                null
            }
            // Missing package manager, service info or metadata all end in an empty map, so every
            // lookup then returns null.
            val backendMap: MutableMap<String, String> = if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                Collections.EMPTY_MAP as MutableMap<String, String>
            } else {
                val backendMap: MutableMap<String, String> = HashMap()
                for (key in metadata.keySet()) {
                    val rawClass = metadata[key]
                    // Only string values under keys starting with "backend:" count; substring(8)
                    // strips that 8-character prefix. Example: key "backend:pkg.Factory" with
                    // value "a, b" maps both "a" and "b" to "pkg.Factory".
                    if (rawClass is String && key.startsWith("backend:")) {
                        for (name in rawClass.split(",")) {
                            val value = name.trim { it <= ' ' }
                            if (!value.isEmpty()) backendMap[value] = key.substring(8)
                        }
                    }
                }
                backendMap
            }
            second = backendMap
        }
        val className = (second as Map<String, String>)[str] ?: return null
        // The class is loaded and built through its no-argument constructor; the listed reflection
        // failures are logged and give null.
        try {
            val factory = className
                .let { Class.forName(it) }
                .asSubclass(CctBackendFactory::class.java)
                .let { it.getDeclaredConstructor() }
                .newInstance()

            return factory
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e)
        }
        return null
    }

    /**
     * Reads long_value for the key from the Preference table; returns null when no row matches or
     * the column is null.
     */
    fun getLongValue(key: String?): Long? {
        val statement: SqlQuery = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        statement.bindString(1, key)
        val db = first as Database
        // Off-main-thread use is asserted before querying; cursor and statement are both released
        // in finally even if reading fails.
        db.assertNotMainThread()
        val cursor: Cursor = DbQueries.query(db, statement, false)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) java.lang.Long.valueOf(cursor.getLong(0)) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Once the task completes, its completion source in second is removed from the tracker's
     * pending set, under the tracker's lock.
     */
    override fun onComplete(task: Task<Any?>) {
        val tracker = first as TaskTracker
        val source = second as TaskCompletionSource<*>
        synchronized(tracker.lock) {
            tracker.pending.remove(source)
        }
    }

    /**
     * Looks the provider up by its fixed key under the store's lock and returns null when no
     * provider is registered under that key.
     */
    fun getHandlesProvider(): StateProvider? {
        val a1 = this.first as SavedStateStore
        synchronized(a1.lock) {
            for ((key, value) in a1.providers) {
                if (key == "androidx.lifecycle.internal.SavedStateHandlesProvider") return value as StateProvider?
            }
            return null
        }
    }

    /**
     * Inserts through the adapter in second inside a transaction; endTransaction runs in finally,
     * so a failing insert leaves the transaction without setTransactionSuccessful.
     */
    fun insertPreference(preference: Preference) {
        val db = first as Database
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            (second as InsertAdapter).insert(preference)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Builds load options from the request; the bitmap config falls back to ARGB_8888 when
     * transformations need a config outside ImageConfigs.SUPPORTED, or a hardware config is
     * refused by the request or by the policy in second for this size.
     */
    fun createOptions(request: LoadRequest, size: Size): LoadOptions {
        var config: Bitmap.Config = request.bitmapConfig

        val isTooBig =
            request.transformations.isNotEmpty() && !ArrayUtils.contains(ImageConfigs.SUPPORTED, config) ||
                    BitmapUtils.isHardware(config) &&
                    (BitmapUtils.isHardware(config) && !request.allowHardware || !(second as HardwarePolicy).allowsForSize(size))

        if (isTooBig) {
            config = Bitmap.Config.ARGB_8888
        }

        val undefined: Dimension = Dimension.UNDEFINED
        // Scale comes from the request only when both width and height are defined; otherwise FIT
        // is used.
        val scale: Scale = if (size.width != undefined && size.height != undefined) request.scale else Scale.FIT

        // RGB_565 is allowed only when the request allows it, has no transformations and the
        // chosen config is not ALPHA_8.
        val allowRgb565 = request.allowRgb565 && request.transformations.isEmpty() &&
            config != Bitmap.Config.ALPHA_8

        return LoadOptions(
            request.context,
            config,
            null,
            size,
            scale,
            ImageUtils.allowsInexactSize(request),
            allowRgb565,
            request.premultipliedAlpha,
            null,
            request.headers,
            request.tags,
            request.parameters,
            request.memoryCachePolicy,
            request.diskCachePolicy,
            request.networkCachePolicy,
        )
    }

    /**
     * A key can hold one provider; registering it again throws while the lock is held, leaving the
     * first provider in place.
     */
    fun registerSavedStateProvider(key: String?, provider: StateProvider) {
        val a1 = first as SavedStateStore
        synchronized(a1.lock) {
            if (a1.providers.containsKey(key)) {
                throw IllegalArgumentException("SavedStateProvider with the given key is already registered")
            }
            a1.providers.put(key, provider)
        }
    }

    /**
     * Releases the FileLock in second and then closes the FileChannel in first; an IOException is
     * logged and ignored.
     */
    fun releaseLock() {
        try {
            (second as FileLock).release()
            (this.first as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * Continues on the data collection choice: false deletes cached crash reports and returns a
     * completed task, true completes the data collection source and chains the task in first.
     */
    override fun then(value: Any?): Task<Any?> {
        val enabled = value as Boolean
        val controller = second as CrashController
        if (!enabled) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            val fileStore: FileStore = controller.fileStore
            val filter = CrashController.SESSION_FILE_FILTER
            // Session files passing the filter are deleted first, then the plain, priority and
            // native report directories, before unsent reports are marked handled.
            for (file in FileStore.safeList((fileStore.sessionsDir as File).listFiles(filter)) as List<File>) {
                file.delete()
            }
            val reportFiles: FileStore = (controller.reportingCoordinator.store as ReportStore).fileStore
            ReportStore.deleteFiles(FileStore.safeList((reportFiles.reportsDir as File).listFiles()))
            ReportStore.deleteFiles(FileStore.safeList((reportFiles.priorityReportsDir as File).listFiles()))
            ReportStore.deleteFiles(FileStore.safeList((reportFiles.nativeReportsDir as File).listFiles()))
            controller.unsentReportsHandled.trySetResult(null)
            return Tasks.forResult(null)
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }
        val booleanValue: Boolean = enabled
        val dataCollection: m0_2 = controller.dataCollection
        if (!booleanValue) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        (dataCollection.f as TaskCompletionSource<Any?>).trySetResult(null)
        // Sending goes on after the task in first succeeds, on the controller's background
        // executor.
        return (first as Task<Any?>).onSuccessTask(controller.executors.backgroundExecutor, DispatchContinuation(this, 21))
    }

    /**
     * Allowed only while the store still accepts saving; a Recreator is created once and kept in
     * second.
     */
    fun registerRecreator() {
        if (!(first as SavedStateStore).allowingSave) throw IllegalStateException("Can not perform this action after onSaveInstanceState")
        val recreator = second as Recreator?
        second = recreator ?: Recreator(this)
        try {
            // Fails with IllegalArgumentException unless l_2 has a no-argument constructor; only
            // then is its class name added to the recreator's list.
            l_2::class.java.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw IllegalArgumentException(
                "Class " + l_2::class.java.simpleName +
                        " must have default constructor in order to be automatically recreated", e
            )
        }
        val a1 = second as Recreator?
        if (a1 != null) {
            val className = l_2::class.java.name
            a1.classNames.add(className)
        }
    }


    /**
     * Returns the same options object when nothing changes, and a copy with the new config or
     * network policy otherwise.
     */
    fun adjustOptions(request: LoadOptions): LoadOptions {
        var config: Bitmap.Config = request.config
        var networkPolicy: CachePolicy = request.networkCachePolicy
        var changed: Boolean
        // A hardware config the policy in second refuses falls back to ARGB_8888.
        if (BitmapUtils.isHardware(config) && !(second as HardwarePolicy).allows()) {
            config = Bitmap.Config.ARGB_8888
            changed = true
        } else {
            changed = false
        }
        // Only when network reads are enabled is connectivity checked, under the network state's
        // lock after ensureRegistered(); offline turns network reads off.
        if (request.networkCachePolicy.readEnabled) {
            val network = first as NetworkState
            val online = synchronized(network) {
                network.ensureRegistered()
                network.online
            }
            if (!online) {
                networkPolicy = CachePolicy.DISABLED
                changed = true
            }
        }
        if (changed) {
            return LoadOptions(
                request.context,
                config,
                request.colorSpace,
                request.size,
                request.scale,
                request.allowInexactSize,
                request.allowRgb565,
                request.premultipliedAlpha,
                request.diskCacheKey,
                request.headers,
                request.tags,
                request.parameters,
                request.memoryCachePolicy,
                request.diskCachePolicy,
                networkPolicy,
            )
        }
        return request
    }

    /**
     * The value removed from second may be one ScopeValue or an ObjectList of them; each is
     * removed from the map in first where the KeyLambda for this key matches.
     */
    fun removeScope(key: ScopeKey) {
        val map = first as ObjectMap
        val removed = (second as ObjectMap).remove(key)
        if (removed != null) {
            if (removed is ObjectList) {
                val content = removed.content
                val size = removed.size
                for (i in 0 until size) {
                    ScopeMaps.removeMatching(map, content[i] as ScopeValue, KeyLambda(key, 2))
                }
            } else {
                ScopeMaps.removeMatching(map, removed as ScopeValue, KeyLambda(key, 2))
            }
        }
    }

    /**
     * Looks up the map stored in the ConfigStore under the key in first and returns its string for
     * s, or null when either is missing.
     */
    override fun zza_3(s: String?): String? {
        val map = (second as ConfigStore).values.get(first as String) as Map<*, *>?
        if (map != null && map.containsKey(s)) {
            return map.get(s) as String?
        }
        return null
    }

    /**
     * Starts a PingRequest with the context in first and label in second and returns SUCCESS right
     * away, without waiting for the request.
     */
    override fun ping(s: String?): PingStatus {
        val handler: UtilHandler = AdUtil.HANDLER
        val util: AdUtil = AdsRuntime.instance.util
        val context = first as Context
        val label = second as String
        PingRequest(context, label, s, null).start()
        return PingStatus.SUCCESS
    }

    companion object {

        /**
         * Creates and acquires a cross-process file lock; returns null if that fails.
         */
        @JvmStatic
        fun acquire(applicationContext: Context): DataHolder? {
            // Opens or creates generatefid.lock in the app's files directory; channel.lock()
            // blocks until this process holds the lock.
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                channel = RandomAccessFile(
                    File(applicationContext.filesDir, "generatefid.lock"),
                    "rw"
                ).channel
                lock = channel.lock()
                return DataHolder(channel, lock)
            } catch (t: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are absorbed; anything
                // else is rethrown. Whatever was already obtained is released or closed before
                // null is returned.
                if (t !is IOException && t !is Error && t !is OverlappingFileLockException) throw t
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", t)
                if (lock != null) {
                    try { lock.release() } catch (e: IOException) {}
                }
                if (channel != null) {
                    try { channel.close() } catch (e: IOException) {}
                }
                return null
            }
        }

        /**
         * Dispatches position callbacks through the node tree.
         */
        @JvmStatic
        fun dispatchPositioned(root: UiNode) {
            // Subtrees with no observers are skipped entirely; callbacks fire only when the node
            // is idle, has no pending measure or layout, is active and is attached.
            if (root.observerCount > 0) {
                if (root.layoutDelegate.layoutState == NodeState.Idle && !root.hasPendingMeasure() &&
                    !root.hasPendingLayout() &&
                    !root.isDeactivated &&
                    root.isAttached()
                ) {
                    // nodes whose kind set has bit 0x100 receive the position callback
                    var node: ModifierNode? = root.nodes.head as ModifierNode
                    // Bit 0x100 marks position-aware nodes; the aggregate bit lets the walk skip a
                    // chain that has no such node further on.
                    if ((node!!.aggregateKinds and 0x100) != 0) {
                        while (node != null) {
                            if ((node.kinds and 0x100) != 0) {
                                var current: ModifierNode? = node
                                var stack: ItemVector? = null
                                while (current != null) {
                                    if (current is PositionAwareNode) {
                                        val aware = current as PositionAwareNode
                                        aware.onPositioned(NodeUtils.requireCoordinator(aware, 256))
                                    } else if ((current.kinds and 0x100) != 0 && current is DelegatingNode) {
                                        var delegate: ModifierNode? = current.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.kinds and 0x100) != 0) {
                                                if (++count == 1) {
                                                    current = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = ItemVector(arrayOfNulls<ModifierNode>(16))
                                                    }
                                                    if (current != null) {
                                                        stack.add(current)
                                                        current = null
                                                    }
                                                    stack.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    current = NodeUtils.pop(stack)
                                }
                            }
                            // The chain walk stops as soon as no later node carries the bit.
                            if ((node.aggregateKinds and 0x100) == 0) {
                                break
                            }
                            node = node.child
                        }
                    }
                }
                // The dispatch flag is cleared and every child is visited recursively, even when
                // the callbacks above were skipped.
                root.needsPositionDispatch = false
                val a1 = root.children()
                val aa = a1.content
                val length = a1.size

                var i = 0
                while (i < length) {
                    dispatchPositioned(aa[i] as UiNode)
                    i++
                }
            }
        }

        /**
         * Builds an ErrorResult holding the request and the throwable with no image, for
         * NullDataException and any other failure alike.
         */
        @JvmStatic
        fun errorResult(request: LoadRequest, throwable: Throwable): ErrorResult {
            if (throwable is NullDataException) {
                request.defaults
                ImageUtils.DEFAULTS
            } else {
                request.defaults
                ImageUtils.DEFAULTS
            }

            return ErrorResult(null, request, throwable)
        }
    }

}
