// Moved out of SuspendTask.kt, where R8 had merged them with the GPX parser (kind 1) and the
// purchase unlock (kind 2), which build there: they wait in build/left-out.txt (group 4).
// - kind 0: library (okhttp's DiskLruCache cleanup task).
// - kinds 4, 5, 7, 8: library (a result pass-through, paging's refresh flow, WorkManager's
//   constraint log, a compose scheduler); kinds 3, 6 and the default (a progress dialog, a
//   location calculation, a state flag): nothing in the tree creates them.
// - kind 9: the body of the Google Mobile Ads SDK's MobileAds.initialize, which R8 inlined into
//   MainActivity's start task; ads are not rebuilt, so SuspendTask kind 9 calls the stand-in
//   stubs/ads/MobileAds.kt instead.
package app.tasks

import android.content.Context
import android.os.RemoteException
import android.util.Log
import android.util.Xml
import app.billing.BillingViewModel
import app.constraints.ConstraintsState
import app.continuation.Continuation2
import app.coroutine2.SuspendLambda
import app.coroutine3.DataResult
import app.coroutine4.Scheduler
import app.dialogs.ProgressDialog
import app.dispatch.WorkSpec
import app.flow2.FlowCollector
import app.geo.LocationCalc
import app.gpx.GpxFileImporter
import app.graphics.Canvas2
import app.io.ErrorFactory
import app.io.IoError
import app.logging.Logger2
import app.scheduling.CoroutineScope
import app.state.MutableStateHolder
import app.tasks3.PagingRefreshFlow
import app.tracker.Tags
import app.tracking.TrackPoint
import ads.client.AdsSettings
import ads.client.InitCallback
import ads.client.InitRunnable
import ads.client.MobileAdsManager
import ads.common.MobileAdsHelper
import ads.init.InitListener
import ads.util.AdExecutors
import ads.util.AdLog
import com.android.billingclient.api.Purchase
import com.google.android.gms.common.internal.l0_2
import com.google.android.gms.internal.ads.zzbcv
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzbfc
import com.google.android.gms.internal.ads.zzbpm
import com.google.android.gms.maps.model.LatLng
import functions.BinaryFunction
import luo.gpstracker.MainActivity
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

/**
 * One suspend-lambda class in which kind selects both the type that target is cast to and the body
 * that runs. SuspendLambda receives the arity 2, matching BinaryFunction's two arguments. create
 * copies target and kind into a fresh instance bound to a new continuation, and invoke calls
 * create and then runs that copy's body at once. Any kind other than the ten listed falls to the
 * else branches, which treat target as a MutableStateHolder.
 */
class SuspendTask(
    val target: Any?,
    completion: Continuation2?,
    val kind: Int,
) : SuspendLambda(2, completion), BinaryFunction<Any?, Any?, Any?> {

    /**
     * Casts target to the type its kind expects, so a mismatched target fails here with
     * ClassCastException. The value argument is ignored, because each body reads only target. Any
     * unlisted kind is recreated as kind 10.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 = when (kind) {
        3 -> SuspendTask(target as ProgressDialog, completion, 3)
        4 -> SuspendTask(target as DataResult<*>, completion, 4)
        5 -> SuspendTask(target as PagingRefreshFlow, completion, 5)
        7 -> SuspendTask(target as WorkSpec, completion, 7)
        2 -> SuspendTask(target as BillingViewModel, completion, 2)
        6 -> SuspendTask(target as Canvas2, completion, 6)
        1 -> SuspendTask(target as File, completion, 1)
        0 -> SuspendTask(target  as DiskLruCache, completion, 0)
        8 -> SuspendTask(target as Scheduler, completion, 8)
        9 -> SuspendTask(target as MainActivity, completion, 9)
        else ->SuspendTask(target as MutableStateHolder, completion, 10)
    }

    /**
     * Casts value and completion, which checks their types, then runs the new instance's body
     * synchronously. Kinds 4, 6, 1 and 0 return whatever invokeSuspend returned, and every other
     * kind returns Unit.
     */
    override fun invoke(value: Any?, completion: Any?): Any? = when (kind) {
        3 -> {
            (create(value as CoroutineScope, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
            Unit
        }
        4 -> (create(value as DataResult<*>, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
        5 -> {
            (create(value as FlowCollector<*>, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
            Unit
        }
        7 -> {
            (create(value as ConstraintsState, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
            Unit
        }
        2 -> {
            (create(value as Purchase, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
            Unit
        }
        6 -> (create(value as CoroutineScope, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
        1 -> (create(value as CoroutineScope, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
        0 -> (create(value  as CoroutineScope, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
        8 -> {
            (create(value as CoroutineScope, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
            Unit
        }
        9 -> {
            (create(value as CoroutineScope, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
            Unit
        }
        else -> {
            (create(value as CoroutineScope, completion as Continuation2) as SuspendTask).invokeSuspend(Unit)
            Unit
        }
    }

    /**
     * Runs the branch for kind and returns straight away. The result argument is not read, and no
     * branch suspends.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            3 -> {
                (target as ProgressDialog).show()
                return Unit
            }
            4 -> {
                // The target itself is the result, and invoke passes it back unchanged.
                return target as DataResult<*>
            }
            5 -> {
                target as PagingRefreshFlow
                return Unit
            }
            7 -> {
                // Logs under Tags.TAG with the target's string form appended.
                Logger2.get().log(Tags.TAG, "Constraints changed for " + target as WorkSpec)
                return Unit
            }
            6 -> {
                (target as Canvas2).result =
                    LocationCalc.compute(target.first, target.second)
                return(target as Canvas2).result
            }
            0 -> {
                val cache = target as DiskLruCache
                // The cleanup holds the cache's monitor, so it cannot interleave with other code
                // that locks the same cache. A cache that is not initialized or is already closed
                // is left untouched.
                synchronized(cache) {
                    if (cache.initialized.not() || cache.closed) {
                        return Unit
                    }
                    try {
                        // A failed trim is recorded in trimFailed instead of being thrown, so the
                        // journal step is still attempted.
                        cache.trimToSize()
                    } catch (e: IOException) {
                        cache.trimFailed = true
                    }
                    try {
                        // The journal is rewritten once operationCount reaches 2000: a count of
                        // 1999 skips the rewrite and 2000 triggers it.
                        if (cache.operationCount >= 2000) {
                            cache.rewriteJournal()
                        }
                    } catch (e: IOException) {
                        // After a failed rewrite, rewriteFailed is set and journalWriter is
                        // replaced with whatever ErrorFactory builds from an IoError.
                        cache.rewriteFailed = true
                        cache.journalWriter = ErrorFactory.create(IoError())
                    }
                }
                return Unit
            }
            8 -> {
                (target as Scheduler).schedule()
                return Unit
            }
            // Initializes the ads manager with the activity as context, under two locks. The lock
            // decides whether this call joins, skips or starts initialization, and
            // settingManagerLock covers every use of settingManager.
            9 -> {
                val context: Context = target as MainActivity
                val listener = InitListener()
                val manager = MobileAdsManager.getInstance()
                // Returning to the initialize label leaves only the run block, so both early exits
                // still reach the final return Unit.
                run initialize@{
                    synchronized(manager.lock) {
                        // An initialization already running will notify the listener
                        if (manager.isInitializing) {
                            manager.listeners.add(listener)
                            return@initialize
                        }
                        // When initialization has already finished, the status is only read under
                        // settingManagerLock. A RemoteException there is logged as a warning and
                        // swallowed.
                        if (manager.isInitialized) {
                            synchronized(manager.settingManagerLock) {
                                l0_2.k(
                                    "MobileAds.initialize() must be called prior to getting initialization status.",
                                    manager.settingManager != null
                                )
                                try {
                                    MobileAdsManager.toInitializationStatus(manager.settingManager.zzg())
                                } catch (e: RemoteException) {
                                    AdLog.warn("Unable to get Initialization status.")
                                }
                            }
                            return@initialize
                        }
                        // The flag is set and the listener queued while the lock is still held, so
                        // a caller that arrives next joins the queue instead of starting a second
                        // initialization.
                        manager.isInitializing = true
                        manager.listeners.add(listener)
                    }
                    synchronized(manager.settingManagerLock) {
                        // A RemoteException while creating or configuring settingManager is
                        // logged, and the remaining steps still run.
                        try {
                            manager.createSettingManager(context)
                            manager.settingManager.zzs(InitCallback(manager))
                            manager.settingManager.zzo(zzbpm())
                        } catch (e: RemoteException) {
                            AdLog.error("MobileAdsSettingManager initialization failed", e)
                        }
                        zzbde.zza(context)
                        val flag: zzbcv = zzbde.zzlD
                        // Chooses where startInitialization runs. It uses the background executor
                        // when the first gate and the flag both read true, the secondary executor
                        // when the second gate and the flag read true, and the calling thread
                        // otherwise. The two executor paths pass different second arguments to
                        // InitRunnable.
                        if (zzbfc.zza.zze() as Boolean && AdsSettings.instance.flagReader.zzb(flag) as Boolean) {
                            AdLog.info("Initializing on bg thread")
                            AdExecutors.backgroundExecutor.execute(InitRunnable(manager, 0))
                        } else if (zzbfc.zzb.zze() as Boolean && AdsSettings.instance.flagReader.zzb(flag) as Boolean) {
                            AdExecutors.secondaryExecutor.execute(InitRunnable(manager, 1))
                        } else {
                            AdLog.info("Initializing on calling thread")
                            manager.startInitialization()
                        }
                        MobileAdsHelper.setup(context)
                        context.applicationContext
                        MobileAdsHelper.setup(context)
                        context.applicationContext
                        MobileAdsHelper.setup(context)
                        context.applicationContext
                    }
                }
                return Unit
            }
            else -> {
                (target as MutableStateHolder).setValue(true)
                return Unit
            }
        }
    }
}
