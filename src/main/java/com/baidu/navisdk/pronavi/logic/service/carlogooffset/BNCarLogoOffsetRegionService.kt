/*
 * Keeps the map's car-logo offset region in step with the views that map view providers report,
 * working only while the guidance state machine is in "SimpleGuide". updateOffsetRegion stores the
 * offset and weak references to the two providers under a shared lock and marks an update as
 * pending. On the first such call it starts a background task that runs 200 ms later and then
 * every 1500 ms. Each run that finds a pending update copies the providers' views, has
 * CarLogoOffsetCalculator compute a region, and pushes that region to BNMapController only when it
 * differs from the current one. onCreate and onDestroy start and stop the loop.
 */
package com.baidu.navisdk.pronavi.logic.service.carlogooffset

import android.graphics.PointF
import android.view.View
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.framework.interfaces.MapViewProvider
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker
import java.lang.ref.WeakReference

class BNCarLogoOffsetRegionService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context),
    CarLogoOffsetListener {

    override fun getTag(): String {
        return "BNCarLogoOffsetRegionService"
    }

    override fun onCreate() {
        super.onCreate()
        stopped2 = false
        regionHelper.updateScreenSize(
            logicContext.getScreenWidth(),
            logicContext.getScreenHeight()
        )
    }

    /**
     * scheduled is reset so that a later updateOffsetRegion can start the loop again; stopped2
     * stays true until the next onCreate, so until then such a run exits without resubmitting.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiteWorker.cancel(offsetRunnable)
        stopped2 = true
        scheduled = false
        mainViewRef = null
        auxViewRef = null
    }

    /**
     * Held weakly so this service does not keep the providers alive; both are replaced together
     * under lock and read under lock by the task.
     */
    private var mainViewRef: WeakReference<MapViewProvider?>? = null
    private var auxViewRef: WeakReference<MapViewProvider?>? = null
    /**
     * Written on the caller's thread by updateOffsetRegion, and also outside the FSM check, then
     * passed unchanged to calculate on the next run.
     */
    private var offset:Int = 0

    /**
     * Set by updateOffsetRegion and cleared by the task, so a run recomputes only after new input
     * has arrived.
     */
    @Volatile
    private var updatePending: Boolean = false

    /**
     * Guards against submitting the task a second time while its 1500 ms loop is already running.
     */
    @Volatile
    private var scheduled: Boolean = false

    /**
     * Once true, the next run does not resubmit itself, which ends the loop.
     */
    @Volatile
    private var stopped2: Boolean = false

    private val regionHelper: CarLogoOffsetCalculator = CarLogoOffsetCalculator()

    private val lock = Any()

    private val offsetRunnable = object : LiteTask<Boolean?>("updateOffsetRegionRunnable") {
        override fun run() {
            if (stopped2) {
                val i = LogModule.PRO_NAV
                if (i.isDebug()) {
                    i.printLog(
                        "BNWorkerCenter",
                        "updateOffsetRegionRunnable: " + stopped2
                    )
                    return
                }
            } else {
                /**
                 * 每1500ms重复执行
                 */
                LiteWorker.submitDelayed(this, 1500L)
                // The task is resubmitted before the pending check, so the loop keeps ticking even
                // when nothing changed.
                if (!updatePending) {
                    val i = LogModule.PRO_NAV
                    if (i.isDebug()) {
                        i.printLog(
                            "BNWorkerCenter",
                            "updateOffsetRegionRunnable:  not change"
                        )
                        return
                    }
                } else {
                    regionHelper.updateScreenSize(
                        context.getScreenWidth(),
                        context.getScreenHeight()
                    )
                    val carLogoOffsetXY: PointF? =
                        BNMapController.getInstance().getCarLogoOffsetXY()
                    val mainViews: MutableList<WeakReference<View?>> = ArrayList(16)
                    val auxViews: MutableList<WeakReference<View?>> = ArrayList(16)
                    synchronized(lock) {
                        // Cleared inside the lock before the views are copied, so a call that
                        // lands after the copy sets it again and is handled on the next tick
                        // instead of being lost.
                        updatePending = false
                        val mainRef = mainViewRef
                        if (mainRef != null) {
                            val mainProvider = mainRef.get()
                            if (mainProvider != null) {
                                val mainList = mainProvider.getViews()
                                if (mainList != null) {
                                    for (item in mainList) {
                                        if (item != null) {
                                            mainViews.add(WeakReference(item))
                                        }
                                    }
                                }
                            }
                        }
                        val auxRef = auxViewRef
                        if (auxRef != null) {
                            val auxProvider = auxRef.get()
                            if (auxProvider != null) {
                                val subList = auxProvider.getViews()
                                if (subList != null) {
                                    for (item in subList) {
                                        if (item != null) {
                                            auxViews.add(WeakReference(item))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A null car-logo offset from the map controller is treated as (0, 0).
                    regionHelper.calculate(
                        carLogoOffsetXY?.x ?: 0.0f,
                        carLogoOffsetXY?.y ?: 0.0f,
                        offset,
                        mainViews,
                        auxViews
                    )
                    val iterator = LogModule.PRO_NAV
                    if (iterator.isDebug()) {
                        iterator.printLog(
                            "BNWorkerCenter",
                            "updateOffsetRegionRunnable: " + carLogoOffsetXY
                        )
                    }
                    // Skips the map call when the computed region matches the one already set.
                    if (!regionHelper.isSameRegion(
                            BNMapController.getInstance().getCarLogoOffsetRegion()
                        )
                    ) {
                        BNMapController.getInstance()
                            .setCarLogoOffsetRegion(regionHelper.getRegion())
                    }
                }
            }
        }
    }



    override fun updateOffsetRegion(
        mainView: MapViewProvider?,
        auxView: MapViewProvider?,
        offset: Int
    ) {
        val repository = LogModule.PRO_NAV
        if (repository.isDebug()) {
            repository.printLog(
                tag,
                "updateOffsetRegion: $offset"
            )
        }
        this.offset = offset
        // Outside SimpleGuide only the offset is stored; providers, the pending flag and
        // scheduling are left untouched.
        if (!logicContext.isInFsmState("SimpleGuide")) {
            if (repository.isDebug()) {
                repository.printLog(
                    tag,
                    "updateOffsetRegion cur fsm: " + logicContext.getCurrentFsmState() + " "
                )
            }
        } else {
            synchronized(lock) {
                mainViewRef = if (mainView != null) WeakReference(mainView) else null
                auxViewRef = if (auxView != null) WeakReference(auxView) else null
                updatePending = true
            }

            /**
             * 首次 200ms 后执行计算，然后每1500ms执行
             */
            if (!scheduled) {
                // Example: a first call at t=0 runs the task at 200 ms. Later calls only set
                // updatePending, which is picked up at 1700 ms, 3200 ms and so on.
                scheduled = true
                LiteWorker.submitDelayed(offsetRunnable, 200L)
            }
        }
    }


}
