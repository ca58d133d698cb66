/*
 * Shows a charge-station list inside a Talos container over the navigation screen and carries out
 * the list's requests on the route. A request with code 1 copies the given Bundle into listBundle,
 * creates the container once, attaches it to contentView with a size that depends on the display
 * mode, resumes it, and starts a 10-second auto-hide timer. Codes 4 to 6 read a parameter map and
 * post work to the UI thread: add a checked via point, remove a via point, or plan a route to a
 * new node. listBundle and talosContainer are shared by every path; hideList and onDestroy clear
 * both, and a configuration change rebuilds the list from the saved bundle.
 */
package com.baidu.navisdk.pronavi.newenergy.ui.charge

import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.baidu.mapframework.talos.utils.TalosEventUtil
import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.asr.AsrEngine
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppFramework
import com.baidu.navisdk.model.datastruct.RoutePlanNode
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.module.nearbysearch.model.ApproachPoiManager
import com.baidu.navisdk.module.nearbysearch.model.ApproachPoiNode
import com.baidu.navisdk.poisearch.model.PoiSearchModel
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.newenergy.NewEnergyContext
import com.baidu.navisdk.pronavi.talos.TalosEventHandler
import com.baidu.navisdk.pronavi.talos.TalosEventListener
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.util.NaviUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.RouteAsrManager
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewManager
import com.baidu.navisdk.ui.routeguide.model.HudIconMapper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.CountdownTimer
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker
import com.baidu.nplatform.comapi.basestruct.GeoPoint
import com.baidu.talos.TalosManager
import com.baidu.talos.playground.container.BMTalosRootContainer
import com.baidu.talos.view.Container
import com.baidu.talos.view.TalosContainerViewInitParams

class RGChargeStationListTalosComponent(context: NewEnergyContext) : RGUiComponent<NewEnergyContext>(context),
    TalosEventHandler {
    override fun getComponentName(): String {
        return "RGChargeStationListComponent"
    }

    override fun getLayoutId(): Int {
        return R.id.navi_rg_new_energy_charge_list_layout
    }

    /**
     * Copy of the bundle last passed to showList; it is non-null only between a successful
     * showList and hideList or onDestroy, and onConfigurationChanged uses it to rebuild the list.
     */
    private var listBundle: Bundle? = null

    /**
     * Last day/night style handed to the container; createTalosView resets it from UiUtils so
     * onDayNightChanged compares against what the container really received.
     */
    private var isDayStyle = true

    /**
     * Created lazily by showList and reused across shows; hideList and onDestroy destroy it and
     * set it back to null.
     */
    private var talosContainer: BMTalosRootContainer? = null

    override fun onDayNightChanged(isDay: Boolean) {
        super.onDayNightChanged(isDay)
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "updateStyle day:${isDay}, mIsCurDayStyle:${isDayStyle}")
        }
        // Only a real change is forwarded: switching from day to night sends {"style": 0} once,
        // and further night notifications send nothing.
        if (isDayStyle != isDay) {
            isDayStyle = isDay
            val params = HashMap<String, Any?>()
            params["style"] = if (isDay) 1 else 0
            sendTalosEvent(-1, "com_onDayNightChange", params)
        }
    }

    /**
     * The listener is paused before the container here, while onResume resumes the container
     * first, so the two calls mirror each other.
     */
    override fun onPause() {
        super.onPause()
        (talosContainer?.getEventListener() as TalosEventListener?)?.onPause()
        talosContainer?.onPause(null)
    }

    override fun onResume() {
        super.onResume()
        talosContainer?.onResume(businessContext.activity, null)
        (talosContainer?.getEventListener() as TalosEventListener?)?.onResume()
    }

    override fun onYawing() {
        super.onYawing()
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "handlerYawing: ")
        }
    }

    /**
     * A null contentView counts as not visible, so hide requests and route-change handling do
     * nothing before the view exists.
     */
    private fun isListVisible(): Boolean {
        return contentView?.visibility == View.VISIBLE
    }

    /**
     * At most one timer runs at a time: startAutoHideTimer cancels the previous one before
     * replacing it.
     */
    private var autoHideTimer: CountdownTimer? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "onConfigurationChanged: $newConfig")
        }
        // The list is rebuilt only if one is recorded. A copy is passed because showList clears
        // listBundle before putAll, so passing listBundle itself would empty the data it is
        // copying from.
        val bundle = listBundle
        if (bundle != null) {
            showList(Bundle(bundle), displayMode, true)
            // The refresh event is posted 200 ms later, after the container has been attached
            // again with the new layout params.
            LiteWorker.postDelayed(object : LiteTask("") {
                override fun run() {
                    sendTalosEvent(-1, "rgcs_refresh", HashMap<String, Any>())
                }
            }, 200)
        }
    }

    /**
     * Dispatches on the request code. Codes 1 and 2 do not return inside the when, so their result
     * also comes from super.executeApi, like any code not listed.
     */
    override fun executeApi(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "execute: $api")
        }
        when (api.getCode()) {
            // show the charge station list
            1 -> {
                stopVoiceRecognition()
                // If "paramA" is missing, showList gets null and returns without showing anything,
                // but the auto-hide timer below is still started.
                showList(api.getParamOrDefault<Bundle>("paramA", null), displayMode, false)
                startAutoHideTimer()
            }

            // hide the charge station list
            2 -> {
                // Hides only a visible list, so repeated hide requests do not tear down again.
                if (isListVisible()) {
                    hideList()
                }
            }

            // is the list showing
            3 -> {
                return ApiResult.create().withData(isListVisible())
            }

            // add a via point
            4 -> {
                // The true result only means the work was posted: the Boolean from
                // addViaNodeChecked is dropped. The catch covers errors from getParam only,
                // because errors inside the posted block happen later on the UI thread.
                try {
                    @Suppress("UNCHECKED_CAST")
                    val params = api.getParam<Map<String, Any?>>("paramA")
                    businessContext.activity.runOnUiThread { addViaNodeChecked(params) }
                    return ApiResult.create().withData(true)
                } catch (e: Exception) {
                    if (LogModule.PRO_NAV.isErrorEnabled()) {
                        LogModule.PRO_NAV.error("ADD_VIA err: ${e.cause}")
                        LogModule.PRO_NAV.error("ADD_VIA err: ${e.stackTrace}")
                    }
                    return ApiResult.create().withData(false)
                }
            }

            // remove a via point
            5 -> {
                // Same pattern as code 4: true means the removal was posted to the UI thread, not
                // that it succeeded.
                try {
                    @Suppress("UNCHECKED_CAST")
                    val params = api.getParam<Map<String, Any?>>("paramA")
                    businessContext.activity.runOnUiThread { removeViaNode(params) }
                    return ApiResult.create().withData(true)
                } catch (e: Exception) {
                    if (LogModule.PRO_NAV.isErrorEnabled()) {
                        LogModule.PRO_NAV.error("REMOVE_VIA err: ${e.cause}")
                        LogModule.PRO_NAV.error("REMOVE_VIA err: ${e.localizedMessage}")
                    }
                    return ApiResult.create().withData(false)
                }
            }

            // change the destination
            6 -> {
                // Despite the label, this calls addViaNode, which plans a route to a RoutePlanNode
                // built from the map.
                try {
                    @Suppress("UNCHECKED_CAST")
                    val params = api.getParam<Map<String, Any?>>("paramA")
                    businessContext.activity.runOnUiThread { addViaNode(params) }
                    return ApiResult.create().withData(true)
                } catch (e: Exception) {
                    if (LogModule.PRO_NAV.isErrorEnabled()) {
                        LogModule.PRO_NAV.error("CHANG_DEST err: ${e.cause}")
                        LogModule.PRO_NAV.error("CHANG_DEST err: ${e.localizedMessage}")
                    }
                    return ApiResult.create().withData(false)
                }
            }
        }
        return super.executeApi(api)
    }

    /**
     * 停止语音识别
     */
    private fun stopVoiceRecognition() {
        // The engine is stopped only while voice control is enabled and actually recognizing.
        if (RouteAsrManager.getInstance().isAsrEnabled() && RouteAsrManager.getInstance().isRecognizing()) {
            val asrEngine = AsrEngine.getInstance()
            asrEngine?.stop()
        }
    }

    /**
     * Replaces listBundle's contents with the new bundle, then attaches and resumes the container.
     * uid reaches the container only when it is created, so a later show with another uid reuses
     * the existing container.
     */
    private fun showList(bundle: Bundle?, orientationMode: Int, needReCreateView: Boolean) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "showList: $bundle, $orientationMode, $needReCreateView")
        }
        // A null bundle leaves the saved bundle, the view and the container unchanged.
        if (bundle == null) return
        if (listBundle == null) {
            listBundle = Bundle()
        } else {
            listBundle!!.clear()
        }
        listBundle!!.putAll(bundle)

        val uid = listBundle!!.getString("uid", null)
        val src = listBundle!!.getInt("src", 0)

        // Touches on the list never pass through to views below, because consumeTouch always
        // returns true.
        if (talosContainer == null) {
            talosContainer = createTalosView(uid)
            // every touch on the list is consumed here
            talosContainer?.setOnTouchListener { v, event ->
                consumeTouch(v, event)
            }
        }

        // Android will not add a view that already has a parent. Note that this clears every child
        // of that parent, not only the container.
        talosContainer?.parent?.let {
            (it as ViewGroup).removeAllViews()
        }

        contentView?.addView(talosContainer, verticalLayoutParams(orientationMode))
        contentView?.visibility = View.VISIBLE
        talosContainer?.onResume(businessContext.activity, null)
        (talosContainer?.eventListener as TalosEventListener?)?.onResume()
        // src falls back to 0 when the bundle lacks it and is reported as a string.
        UserOpStatistic.getInstance().addOp("11.11.0", src.toString(), "1", "0")
    }

    /**
     * Builds the container for the fixed package and module, with the current day/night flag ("1"
     * or "0") and the optional uid in its initial bundle. It registers a listener with scene "CS"
     * that routes events back to this component, and sends the uid as mgDataId when one is
     * present.
     */
    private fun createTalosView(uid: String?): BMTalosRootContainer? {
        val containerParams = TalosContainerViewInitParams.Builder()
            .packageName("bdmap.aide.yfPage")
            .moudleName("BMNavNewEnergyInRows")
            .keepLoading(false)
            .stateListener(object : Container.StateListener {})
            .build()
        // Resynced here so a later onDayNightChanged only sends a style that differs from the one
        // placed in the bundle below.
        isDayStyle = UiUtils.isDayStyle()
        val bundle = Bundle()
        bundle.putString("dayNightStyle", if (isDayStyle) "1" else "0")
        if (uid != null) {
            bundle.putString("uid", uid)
        }
        if (LogModule.TALOS.isDebugEnabled()) {
            LogModule.TALOS.log(
                tag,
                "createTalosView mIsCurDayStyle:${isDayStyle}, bundle:${bundle}"
            )
        }
        // The cast allows null; every later use of the container goes through safe calls.
        val container = TalosManager.getTalosContainerViewManager().createTalosContainer(
            businessContext.activity, containerParams, bundle
        ) as BMTalosRootContainer?
        val talosEventListener = TalosEventListener.TalosEventListenerBuilder().setScene("CS")
            .setContext(businessContext as RGUiContext)
            .setHandler(this).build()
        container?.setEventListener(talosEventListener)
        if (uid != null) {
            val params = HashMap<String, Any?>()
            params["mgDataId"] = uid
            TalosEventUtil.sendEvent(container, "idss_click_mgdata_id", params)
        }
        return container
    }

    /**
     * The order matters: the timer is stopped and listBundle cleared so neither can re-show or
     * re-hide later. The view is then emptied, and the listener and container are paused before
     * the container is destroyed. The next showList creates a new container.
     */
    private fun hideList(needDestroy: Boolean = true) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "hideList:$needDestroy")
        }
        stopAutoHideTimer()
        listBundle = null
        contentView?.visibility = View.GONE
        contentView?.removeAllViews()
        if (talosContainer != null) {
            (talosContainer!!.eventListener as TalosEventListener?)?.onPause()
            talosContainer!!.onPause(null)
            talosContainer!!.destroy()
            talosContainer = null
        }
    }

    /**
     * Unlike hideList, this also calls onDestroy on the event listener before destroying the
     * container.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAutoHideTimer()
        if (talosContainer != null) {
            (talosContainer!!.eventListener as TalosEventListener?)?.let {
                it.onPause()
                it.onDestroy()
            }
            talosContainer!!.destroy()
            talosContainer = null
        }
        listBundle = null
    }

    /**
     * Each show restarts the full 10-second window, because the previous timer is cancelled first.
     */
    private fun startAutoHideTimer() {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "startAutoHideTime: ")
        }
        autoHideTimer?.cancel()
        autoHideTimer = AutoHideTimer()
        autoHideTimer?.start()
    }

    private fun stopAutoHideTimer() {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "stopAutoHideTime: ")
        }
        autoHideTimer?.cancel()
        autoHideTimer = null
    }


    /**
     * Adds a charge station as a via point after two guards: it must not already be a via point,
     * and the count of unpassed via points must be under the limit. Each rejection shows a toast
     * and returns false. Otherwise the node is added to ApproachPoiManager and a via-point route
     * request is made with smart sorting.
     */
    private fun addViaNodeChecked(params: Map<String, Any?>): Boolean {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "addViaNode: $params")
        }

        // point_x and point_y must be numeric strings: another type throws ClassCastException, and
        // text that is not a number throws NumberFormatException on the UI thread.
        val uid = params["uid"] as String?
        val name = params["name"] as String?

        val pointX =
            params["point_x"]?.let { (it as String).toDouble() } ?: GeoPoint.INVALID_VALUE_D
        val pointY =
            params["point_y"]?.let { (it as String).toDouble() } ?: GeoPoint.INVALID_VALUE_D

        // Degrees are scaled by 100000 and truncated, e.g. "116.40391" becomes 11640391, and
        // "-0.5" becomes -50000 because toInt truncates toward zero.
        val geoPoint = GeoPoint(
            (pointX * 100000).toInt(),
            (pointY * 100000).toInt()
        )

        // A non-empty uid decides the duplicate check; only a null or empty uid falls back to
        // matching the point.
        val isViaExist = if (!uid.isNullOrEmpty()) {
            ApproachPoiManager.INSTANCE.containsUid(uid)
        } else {
            ApproachPoiManager.INSTANCE.containsPoint(geoPoint)
        }
        if (isViaExist) {
            val context = AppFramework.getInstance().getContext()
            TipTool.onCreateToastDialog(
                context,
                UiUtils.getString(R.string.nsdk_string_rg_has_been_add_via)
            )
            return false
        }

        lateinit var viaNode: ApproachPoiNode
        viaNode = ApproachPoiNode().also {
            it.setName(name)
            it.setGeoPoint(geoPoint)
            it.setUID(uid)
            it.setIconType(1)
            it.setCategory("充电站")
        }

        val viaNodeList: List<ApproachPoiNode> = ApproachPoiManager.INSTANCE.unPassedApproachPoiList
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "showAroundNeCsPoint --> -->viaNodeList.size = ${viaNodeList.size}")
        }

        // The host app uses RouteGuideUtils.getMaxViaCount and other builds use
        // BNSettingManager.getViaPointCount, e.g. with a limit of 3 and 3 unpassed via points, the
        // add is refused.
        if (NavFeatureFlags.isHostApp()) {
            val viaPointsCount = RouteGuideUtils.getMaxViaCount()
            if (viaNodeList.size >= viaPointsCount) {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.log(tag, "showAroundNeCsPoint --> 途经点数量大于" + viaPointsCount + " 个，直接返回！！！")
                }
                val context = AppFramework.getInstance().getContext()
                TipTool.onCreateToastDialog(
                    context,
                    UiUtils.formatString(R.string.nsdk_string_rg_max_add_via_exceeded, viaPointsCount)
                )
                return false
            }
        } else if (viaNodeList.size >= BNSettingManager.getViaPointCount()) {
            if (LogModule.DEBUG) {
                LogModule.OPEN_SDK.info(
                    tag, "showAroundNeCsPoint --> " + BNSettingManager.getViaPointCount()
                )
            }
            TipTool.onCreateToastDialog(
                AppFramework.getInstance().getContext(),
                UiUtils.getString(R.string.nsdk_string_rg_add_via_over)
            )
            return false
        }

        // Entry values 1 and 1 mark this request as a via-point addition; addViaNode sets 0 and 14
        // instead.
        BNRoutePlaner.getInstance().setEntry(1)
        HudIconMapper.routePlanEntry = 1

        // The node is registered before the route request, so it stays registered even when no
        // logic frame or RGRoutePlanFunc exists and no request is sent.
        ApproachPoiManager.INSTANCE.addApproachPoi(viaNode, false)

        val mRouteGuideManager = RouteGuideManager.getInstance()
        val logicFrame = mRouteGuideManager.getLogicFrame()

        val ext = Bundle()
        ext.putBoolean("smart_sort_via", true)

        if (logicFrame != null) {
            val routePlanFunc = logicFrame.getFunc("RGRoutePlanFunc") as RGRoutePlanFunc?
            routePlanFunc?.addVia(geoPoint, name, uid, 1, ext)
        }
        // The same FSM event is sent by removeViaNode, the auto-hide timer and the route-change
        // message.
        RouteGuideFSM.getInstance().run("退出动态图层状态")
        return true
    }


    /**
     * Has no duplicate or limit check and does not touch ApproachPoiManager. It builds a
     * RoutePlanNode from the map and asks RGRoutePlanFunc to plan a route to it.
     */
    private fun addViaNode(params: Map<String, Any?>): Boolean {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "addViaNode: $params")
        }

        val uid = params["uid"] as String?
        val name = params["name"] as String?

        val pointX =
            params["point_x"]?.let { (it as String).toDouble() } ?: GeoPoint.INVALID_VALUE_D
        val pointY =
            params["point_y"]?.let { (it as String).toDouble() } ?: GeoPoint.INVALID_VALUE_D

        val geoPoint = GeoPoint(
            (pointX * 100000).toInt(),
            (pointY * 100000).toInt()
        )

        lateinit var viaNode: RoutePlanNode
        viaNode = RoutePlanNode().also {
            it.setName(name)
            it.setGeoPoint(geoPoint)
            it.setUID(uid)
            it.setIconType(1)
            it.setFrom(0)
            it.setNodeType(0)
        }

        // Entry 0 and HUD entry 14 differ from the via-point path's values of 1 and 1.
        BNRoutePlaner.getInstance().setEntry(0)
        HudIconMapper.routePlanEntry = 14

        val mRouteGuideManager = RouteGuideManager.getInstance()
        val logicFrame = mRouteGuideManager.getLogicFrame()

        if (logicFrame != null) {
            val routePlanFunc = logicFrame.getFunc("RGRoutePlanFunc") as RGRoutePlanFunc?
            routePlanFunc?.routePlan(viaNode, 0, null)
        }
        RouteGuideFSM.getInstance().run("退出动态图层状态")
        return true
    }

    private fun removeViaNode(params: Map<String, Any?>) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(tag, "removeViaNode: $params")
        }

        // Only uid and the point are used here; name is not read.
        val uid = params["uid"] as String?

        val pointX =
            params["point_x"]?.let { (it as String).toDouble() } ?: GeoPoint.INVALID_VALUE_D
        val pointY =
            params["point_y"]?.let { (it as String).toDouble() } ?: GeoPoint.INVALID_VALUE_D

        val geoPoint = GeoPoint(
            (pointX * 100000).toInt(),
            (pointY * 100000).toInt()
        )

        RouteGuideFSM.getInstance().run("退出动态图层状态")
        // Removes by point and uid using a copy of the point, then refreshes the via-node display.
        PoiSearchModel.getInstance().removeVia(GeoPoint(geoPoint), uid)
        RGControlManager.getInstance().refreshViaNodes()
    }

    /**
     * When message 4432 arrives while the list is showing, the FSM event is sent, just as the
     * auto-hide timer does.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            // driving route change message
            4432 -> {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.log(tag, "MSG_NAVI_Type_DrivingRouteChange: ")
                }
                if (isListVisible()) {
                    RouteGuideFSM.getInstance().run("退出动态图层状态")
                }
            }
        }
    }

    /**
     * Lists the message ids this component receives, matching the case in handleMessage.
     */
    override val handledMessageIds: IntArray
        get() = intArrayOf(
            4432
        )

    /**
     * Mode 2 places the list beside the panels: split-panel width with a left margin equal to both
     * panel widths. Any other mode uses full width and no margin.
     */
    private fun verticalLayoutParams(mode: Int): ViewGroup.MarginLayoutParams {
        val height = getListHeight(mode)
        val width = if (mode == 2) RouteGuideUtils.getSplitPanelWidth() else ViewGroup.LayoutParams.MATCH_PARENT
        val leftMargin = if (mode == 2) SubviewManager.getInstance().getPanelWidth() + RouteGuideUtils.getLeftPanelWidth(
            false,
            businessContext.getLayoutMode()
        ) else 0
        return ViewGroup.MarginLayoutParams(width, height).also {
            it.leftMargin = leftMargin
        }
    }

    /**
     * Mode 2 uses the landscape height, minus the status bar when it is visible; other modes use
     * half the portrait height, e.g. 2000 becomes 1000.
     */
    private fun getListHeight(mode: Int) = if (mode == 2) {
        NaviUtils.getLandscapeHeight()
            .let {
                if (NewGuideSettings.isStatusBarVisible()) {
                    it - RouteGuideUtils.getStatusBarHeight()
                } else {
                    it
                }
            }
    } else NaviUtils.getPortraitHeight() / 2

    /**
     * Fires once after 10 * 1000 = 10000 ms.
     */
    private class AutoHideTimer : CountdownTimer(10 * 1000L) {
        override fun onFinish() {
            RouteGuideFSM.getInstance().run("退出动态图层状态")
        }
    }

    companion object {
        /**
         * Always returns true, whatever the view or event.
         */
        private fun consumeTouch(view: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * requestCode is ignored; the event goes to the current container, which may be null when no
     * list has been created.
     */
    override fun sendTalosEvent(requestCode: Int, type: String, params: Map<String, Any?>) {
        TalosEventUtil.sendEvent(talosContainer, type, params)
    }

}
