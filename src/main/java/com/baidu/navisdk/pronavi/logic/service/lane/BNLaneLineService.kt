/*
 * Drives lane-line display during guidance, keeping LaneModel, a LaneRenderer built on it and the
 * guide UI in agreement. Code 4388 shows the renderer and pushes the route guider's non-null lane
 * items to the guide UI. Code 4389 hides both the lane line and the lane view. Codes 4172 and
 * 4432, route-plan types 2 and 18, and a debug case of 4100 all go through hideLaneLine. That
 * method clears the model's show and visible flags, hides the renderer and queues a background
 * task that hides a map view. onDestroy hides the renderer and clears the visibility flags again.
 */
package com.baidu.navisdk.pronavi.logic.service.lane

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.LaneModel
import com.baidu.navisdk.pronavi.impl.ProNavImplService
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.control.RGLaneLineController
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.model.RGLineItem
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker

class BNLaneLineService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Fetched eagerly at construction, so the context must already hold a LaneModel when this
     * service is built.
     */
    private val laneModel: LaneModel = logicContext.getModel(LaneModel::class.java)

    /**
     * The renderer is given the same model instance that the flags below are written to.
     */
    private val laneRenderer = LaneRenderer(laneModel)

    override fun onCreate() {
        super.onCreate()
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                tag,
                "handleRouteGuideMsg: onMessage ${msg.what - 4096}, ${msg.arg1}, ${msg.arg2}"
            )
        }
        when (msg.what) {
            4100 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    // Code 4100 acts only when logging is on, the debug lane flag is set and the
                    // renderer reports zero or fewer items; in every other case it does nothing.
                    if (RGLaneLineController.DEBUG_LANE && laneRenderer.getCount() <= 0) {
                        hideLaneLine()
                    }
                }
            }

            4388 -> {
                // With logging and the debug lane flag both on, the method returns before the
                // renderer or the UI is touched.
                if (LogUtil.LOGGABLE && RGLaneLineController.DEBUG_LANE) {
                    LogUtil.e(tag, "RGLaneLineController.DEBUG_LANE = true, return !")
                    return
                }
                // The renderer is shown before the items are pushed to the guide UI.
                laneRenderer.show()
                pushLaneItems()
            }

            4389 -> {
                if (LogUtil.LOGGABLE && RGLaneLineController.DEBUG_LANE) {
                    LogUtil.e(tag, "RGLaneLineController.DEBUG_LANE = true, return !")
                    return
                }
                LogUtil.e(tag, "MSG_NAVI_TYPE_LANE_INFO_HIDE")
                hideLaneLine()
                // Only this message also closes the lane view; the other hide paths call
                // hideLaneLine alone.
                hideLaneInfo()
            }

            4432 -> {
                hideLaneLine()
            }

            4172 -> {
                // Uses the same arg1 rule as the interval-speed service: 0 with arg2 equal to 1, 6
                // or 11.
                when(msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            hideLaneLine()
                        }
                    }
                    6 -> {
                        hideLaneLine()
                    }
                    11 -> {
                        hideLaneLine()
                    }
                }
            }
        }
    }

    private fun hideLaneLine() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "handleSimulateHide")
        }

        // The model flags and the renderer are updated at once, but the map view is hidden on
        // LiteWorker, so that step may finish after this method returns.
        laneModel.setShow(false)
        laneModel.setVisible(false)

        laneRenderer.hide()
        LiteWorker.execute(HideLaneLineTask())
    }

    /**
     * 关闭车道线页面
     */
    private fun hideLaneInfo() {
        // If getGuideUi returns null, nothing happens. For ProNavImplService, any exception is
        // printed and swallowed; for other implementations, it propagates to the caller.
        val dashboard = logicContext.getGuideUi()
        dashboard?.run {
            if (this is ProNavImplService) {
                try {
                    this.hideLaneView()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                this.hideLaneView()
            }
        }
    }

    /**
     * 这里才做真正的车道线推送和更新
     */
    private fun pushLaneItems() {
        // A null array leaves the UI untouched. Null entries are dropped, so an array [a, null, b]
        // yields a list of two items.
        val laneItems = getLaneItems() ?: return
        val items = arrayListOf<RGLineItem>()
        for (laneItem: RGLineItem? in laneItems) {
            if (laneItem != null) {
                items.add(laneItem)
            }
        }
        // Uses the same null and exception handling as hideLaneInfo.
        val dashboard = logicContext.getGuideUi()
        dashboard?.run {
            if (this is ProNavImplService) {
                try {
                    this.showLaneView(items)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                this.showLaneView(items)
            }
        }
    }

    private fun getLaneItems(): Array<RGLineItem?>? {
        // laneInfo is used without a null check; only its items array may be null.
        val rgLaneInfo = BNRouteGuider.getInstance().laneInfo
        return rgLaneInfo.getItems()
    }

    class HideLaneLineTask : LiteTask<Unit>("hideLaneLine") {
        override fun run() {
            // Runs off the calling thread through LiteWorker.
            MapModeController.getInstance().setViewVisible(7, false, 2)
        }

    }

    override fun getLogTag(): String {
        return "BNLaneLineService"
    }

    /**
     * Lists exactly the five codes branched on in handleRouteGuideMsg.
     */
    override fun getObservedMsgTypes(): IntArray {
        return intArrayOf(
            4388,
            4389,
            4172,
            4432,
            4100
        )
    }

    override fun getRoutePlanTask(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "BNLaneLineService"
            }

            override fun onRoutePlan(type: Int, code: Int, result: RoutePlanResult?, bundle: Bundle?) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(
                        tag,
                        "onRoutePlan $type, $code, $bundle"
                    )
                }
                // Any type other than 2 or 18 is only logged.
                when (type) {
                    2 -> {
                        hideLaneLine()
                    }
                    18 -> {
                        hideLaneLine()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        laneRenderer.hide()
        // Clears the flags on the current lane info value, if there is one, then the model's
        // visible flag. No map-view task is queued here, unlike in hideLaneLine.
        laneModel.getLaneInfo().value?.apply {
            setVisible(false)
            setShow(false)
        }
        laneModel.setVisible(false)
    }
}
