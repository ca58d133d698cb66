package app.maps

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.RemoteException
import android.util.Log

import attribution.AttributionState

import com.google.android.gms.internal.maps.zza
import com.google.android.gms.internal.maps.zzc

import continuations.Resumable

import core.UnitResult

import coroutines.Builders
import coroutines.DispatcherRegistry
import coroutines.Scope

import dynamic.WrappedObject

import functions.BinaryFunction

import luo.gpstracker.overlay.SpeedOverlayService

import mapsinit.CreatorLoader

import playservices.ServicesUnavailableException

import schedulers.IoScheduler

import suspending.SuspendBlock

/**
 * Two-argument suspend block whose variant picks the body: 0 stops the speed overlay service, 1
 * starts attribution once, and any other value registers it.
 */
class MapServiceCoroutine(
    val context: Context,
    completion: Resumable<*>?,
    val variant: Int
) : SuspendBlock(2, completion), BinaryFunction<Any?, Any?, Any?> {

    /**
     * The copy keeps the variant; any value other than 0 or 1 becomes 2.
     */
    override fun create(o: Any?, completion: Resumable<*>): Resumable<*> {
        return when (variant) {
            0 -> MapServiceCoroutine(context, completion, 0)
            1 -> MapServiceCoroutine(context, completion, 1)
            else -> MapServiceCoroutine(context, completion, 2)
        }
    }

    /**
     * None of the bodies suspend, so each call runs a fresh copy to completion at once and returns
     * UnitResult.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val scope = o as Scope
        val completion = o1 as Resumable<*>
        return when (variant) {
            0 -> {
                val instance = create(scope, completion) as MapServiceCoroutine
                val result = UnitResult.INSTANCE
                instance.invokeSuspend(result)
                result
            }
            1 -> {
                val instance = create(scope, completion) as MapServiceCoroutine
                val result = UnitResult.INSTANCE
                instance.invokeSuspend(result)
                result
            }
            else -> {
                val instance = create(scope, completion) as MapServiceCoroutine
                val result = UnitResult.INSTANCE
                instance.invokeSuspend(result)
                result
            }
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        when (variant) {
            0 -> {
                context.stopService(Intent(context, SpeedOverlayService::class.java))
            }
            1 -> {
                val flag = AttributionState.started
                // Register the attribution only once, on the IO scheduler
                if (AttributionState.started.compareAndSet(false, true)) {
                    val defaultDispatcher = DispatcherRegistry.defaultDispatcher
                    val child = Builders.scopeOf(IoScheduler.INSTANCE)
                    // Launched with no completion, as variant 2 on an IO-scheduler scope.
                    Builders.launch(child, null, null, MapServiceCoroutine(context, null, 2), 3)
                }
            }
            else -> {
                try {
                    val creator: zza = CreatorLoader.load(context, 0)
                    val wrapped = WrappedObject(context)
                    val parcel: Parcel = creator.zza()
                    zzc.zzg(parcel, wrapped)
                    parcel.writeString("gmp_git_androidmapscompose_v6.7.2")
                    creator.zzc(12, parcel)
                } catch (e1: ServicesUnavailableException) {
                    Log.e("a", "Failed to add internal usage attribution id.", e1)
                } catch (e1: RemoteException) {
                    Log.e("a", "Failed to add internal usage attribution id.", e1)
                }
                // Set after the catches, so it becomes true even when the call failed with one of
                // the caught exceptions. Any other exception skips it.
                AttributionState.registered.setValue(true)
            }
        }
        return UnitResult.INSTANCE
    }
}
