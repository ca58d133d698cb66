/*
 * Shows and hides a user-report panel during route guidance, whose UI lives in a Talos container
 * that is built on each open and destroyed on each close. Other code drives it through execute():
 * id 11 opens the panel, ids 12, 15 and 16 close it, id 14 forwards an event into the container,
 * and ids 13 and 10001 return state. Native-to-container messages (close type, day/night, reported
 * count, geo name) are sent through sendEvent, which targets whatever container is current at that
 * moment. panelShown and the container view's visibility record whether the panel is up, and
 * yawing, back presses, framework events and configuration changes check them. Reports, user-point
 * lookups and reported-count queries go through a lazily created ReportManager and UgcHttpHelper.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.baidu.mapframework.talos.utils.TalosEventUtil
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.asr.AsrEngine
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppFramework
import com.baidu.navisdk.framework.interfaces.asr.AsrRequest
import com.baidu.navisdk.pronavi.talos.TalosEventHandler
import com.baidu.navisdk.pronavi.talos.TalosEventListener
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ugc.https.UgcHttpHelper
import com.baidu.navisdk.ugc.https.UgcHttpManager
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetails
import com.baidu.navisdk.ugc.report.data.datastatus.ReportDataStatus
import com.baidu.navisdk.ugc.talos.report.ReportManager
import com.baidu.navisdk.ugc.utils.UgcCityInfo
import com.baidu.navisdk.ugc.utils.UgcUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.RouteAsrManager
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.UgcSubview
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.NetworkUtils
import com.baidu.navisdk.util.common.PackageUtils
import com.baidu.navisdk.util.common.PermissionRequester
import com.baidu.navisdk.util.common.PermissionUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import com.baidu.talos.TalosManager
import com.baidu.talos.playground.container.BMTalosRootContainer
import com.baidu.talos.view.Container
import com.baidu.talos.view.TalosContainerViewInitParams
import java.util.HashMap

class RGUgcReportPanelTalosComponent(context: RGUiContext) :
    RGUiComponent<RGUiContext>(context), TalosEventHandler {
    /**
     * Set true in showPanel and false in hidePanel and onDestroy; onConfigurationChanged reads it
     * to re-lay out an open panel, while other checks use the container view's visibility instead.
     */
    private var panelShown = false

    // 弹窗类型：report-上报点，supply_detail-上报详情
    private var panelType = "report"
    /**
     * Taken from paramB of api 11 and read only when panelType is "supply_detail"; if it is null,
     * the detail bundle gets no detail fields.
     */
    private var replenishDetails: ReplenishDetails? = null
    /**
     * Last day/night style the container was built with or told about. buildBundle refreshes it,
     * so onDayNightChanged sends an event only on a real change.
     */
    private var dayStyle = true
    /**
     * Map center captured by loadMapCenter. Api 13 returns it as result=X and extra=Y, and the
     * report bundle sends it as "point"; for example, 123 and 456 become "123,456".
     */
    private var centerX = 0
    private var centerY = 0
    /**
     * Non-null only between showPanel and hidePanel or onDestroy. Because every hide destroys it,
     * each open builds a new container from a freshly built bundle.
     */
    private var talosContainer: BMTalosRootContainer? = null
    private val reportManager: ReportManager by lazy {
        ReportManager()
    }
    /**
     * Passed to requestUserPoint while the report bundle is built. A resolved address is forwarded
     * to the container as a "ugc_report_location_geo_name" event.
     */
    private val geoListener: ReportManager.GeoAddressCallback by lazy {
        object : ReportManager.GeoAddressCallback {
            override fun onGeoAddressSuccess(address: String) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "onGeoAddressSuccess: $address")
                }
                sendGeoName(address)
            }
        }
    }

    override fun getComponentName(): String = "RGUgcReportPanelTalosComponent"
    override fun getLayoutId(): Int = R.id.navi_rg_ugc_report_talos_layout

    /**
     * Acts only while a container exists. The event carries style 1 for day and 0 for night, sent
     * as an int, whereas the bundle carries a string.
     */
    override fun onDayNightChanged(isDay: Boolean) {
        super.onDayNightChanged(isDay)
        if (talosContainer != null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    tag,
                    "updateStyle day:$isDay, mIsCurDayStyle:$dayStyle"
                )
            }
            if(dayStyle != isDay){
                dayStyle = isDay
                val params = HashMap<String, Any>()
                params["style"] = if (dayStyle) 1 else 0 // 1:白天模式 0:黑夜模式
                sendEvent(-1, "com_onDayNightChange", params)
            }

        }
    }

    /**
     * Tears down like hidePanel: the listener is paused and released before the container is
     * destroyed. It sends no close_type event, and it also destroys the report manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        (talosContainer?.eventListener as TalosEventListener?)?.let {
            it.pause()
            it.release()
        }
        panelShown = false
        talosContainer?.destroy()
        talosContainer = null
        reportManager.destroy()
    }

    /**
     * Pauses the event listener before the container; onResume runs the same two steps in reverse
     * order.
     */
    override fun onPause() {
        super.onPause()
        (talosContainer?.eventListener as TalosEventListener?)?.pause()
        talosContainer?.onPause(null)
    }

    override fun onResume() {
        super.onResume()

        talosContainer?.onResume(context.getActivity(), null)
        (talosContainer?.eventListener as TalosEventListener?)?.resume()
    }

    /**
     * showPanel reuses the existing container, only re-attaching it with layout params for the new
     * orientation, so the open panel is kept rather than rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "onConfigurationChanged: $newConfig")
        }
        if (panelShown) {
            showPanel(orientation)
        }
    }

    override fun onYawing() {
        super.onYawing()
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handlerYawing: ")
        }
        // Hiding here is not marked as coming from the front end, so a close_type event of
        // "handlerYawing" is sent to the container first.
        if (isPanelVisible()) {
            hidePanel(true, "handlerYawing", false)
        }
    }

    override fun onEvent(fromWhere: String?, what: String?, extra: Bundle?) {
        super.onEvent(fromWhere, what, extra)
        if (what != null) {
            // Each listed event closes a visible panel and uses the event name as the close
            // reason; any other event leaves the panel alone.
            when (what) {
                "IndoorPark",
                "ArriveDest",
                "Voice",
                "Colladamap",
                "EnlargeRoadmap" -> {
                    if (isPanelVisible()) {
                        hidePanel(true, what, false)
                    }
                }
            }
        }
    }

    override fun execute(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "execute: $api")
        }
        // Dispatches on the request id. Any unlisted id falls through to the base component.
        return when (api.getApiId()) {
            13 -> {
                ApiResult.obtain().result(centerX).extra(centerY)
            }
            11 -> {
                // With no network, a toast is shown and null is returned before any state changes,
                // so the panel stays closed.
                if (!NetworkUtils.isNetworkAvailable(AppFramework.getInstance().getContext())) {
                    TipTool.onCreateToastDialog(
                        AppFramework.getInstance().getContext(),
                        UiUtils.getString(R.string.nsdk_network_not_available)
                    )
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(tag, " 当前网络不可用 ")
                    }
                    return null
                }
                // A missing paramA defaults to the report panel.
                panelType = api.getString("paramA") ?: "report"
                replenishDetails = api.getObject("paramB") as ReplenishDetails?
                loadMapCenter()
                releaseAsr()
                showPanel(orientation)
                // Only the report panel queries the server count. The reply arrives after the
                // container exists and can therefore be pushed to it.
                if (panelType == "report") {
                    queryReportedCount()
                }
                null
            }

            12 -> {
                if (isPanelVisible()) {
                    val reason = api.getString("paramA") ?: ""
                    // paramB tells whether the front end initiated the close; when it did, no
                    // close_type event is echoed back.
                    val isFromFe = api.getBoolean("paramB")

                    hidePanel(true, reason, isFromFe)
                }
                null
            }

            14 -> {
                // Both paramA and paramB are required; if either is missing, null is returned
                // without sending anything.
                val eventName = api.getString("paramA") ?: return null
                val params = api.getObject("paramB") as Map<String, Any>? ?: return null
                sendEvent(-1, eventName, params)
                null
            }
            15 -> {
                val reason = api.getString("paramA") ?: ""
                val feedType = api.getInt("paramB")
                val reportType = api.getString("paramC") ?: "report"
                val needDetail = api.getBoolean("paramD")

                val isFromFe = true
                // The panel closes before the report is attempted, so it is already gone even if
                // reportToService stops on a missing network.
                hidePanel(true, "upload", isFromFe)
                reportToService(feedType, reason, reportType, needDetail)
                null
            }

            16 -> {
                val isFromFe = true
                // Closes the panel, then starts voice input only if the microphone permission is
                // already granted.
                hidePanel(true, "voiceUpload", isFromFe)
                checkVoicePermission()
                null
            }

            17 -> {
                reportManager.update(mapMode, UgcSubview.getCurrentState())
                null
            }
            10001 -> {
                ApiResult.obtain().result(isPanelVisible())
            }

            else -> {
                super.execute(api)
            }
        }
    }

    /**
     * The type argument is not used; only the event name and params are forwarded, together with
     * the current container.
     */
    override fun sendEvent(type: Int, eventName: String?, params: Map<String, Any>?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "sendEvent: eventName = $eventName, map = $params， $talosContainer")
        }
        TalosEventUtil.sendEvent(talosContainer, eventName, params)
    }

    override fun onBackPressed(): Boolean {
        // Consumes the back press only while the panel is visible, and sends the close reason
        // "onBackPressed" to the container.
        if (isPanelVisible()) {
            hidePanel(true, "onBackPressed")
            return true
        }
        return super.onBackPressed()
    }

    private fun buildBundle(): Bundle {
        val bundle = Bundle()
        // Refreshes dayStyle here so later onDayNightChanged comparisons start from the style the
        // new container was built with.
        dayStyle = UiUtils.isDayStyle()

        bundle.putString("panel_type", panelType)
        bundle.putString("dayNightStyle", (if(dayStyle) 1 else 0).toString())
        bundle.putBoolean("is_intelligent_car", context.isIntelligentCar())
        bundle.putBoolean("show_voice_btn",shouldShowVoiceBtn())
        // 上报点位
        if (TextUtils.equals(panelType, "report")) {
            putReportFields(bundle)
        } else if (TextUtils.equals(panelType, "supply_detail")) {
            updateDetailBundle(bundle)
        }
        return bundle
    }


    /**
     * Builds the container for the "BNNaviTalosEventReport" module with the bundle. It then
     * attaches an event listener that registers this component as the event handler for the "ugc"
     * business.
     */
    private fun createTalosView(): BMTalosRootContainer? {
        val initParams = TalosContainerViewInitParams.Builder()
            .packageName("bdmap.navi.mainPage")
            .moudleName("BNNaviTalosEventReport")
            .keepLoading(false)
            .stateListener(object : Container.StateListener {
            })
            .build()
        val bundle = buildBundle()
        if (LogModule.TALOS.isEnabled()) {
            LogModule.TALOS.log(tag, "createTalosView: bundle = $bundle")
        }

        val talosContainer: BMTalosRootContainer? =
            TalosManager.getTalosContainerViewManager()
                .createTalosContainer(context.getActivity(), initParams, bundle) as BMTalosRootContainer?

        val eventListener = TalosEventListener.Builder().setBusiness("ugc").setContext(context)
            .setEventHandler(this).build()
        talosContainer?.eventListener = eventListener
        return talosContainer
    }

    /**
     * Fills a ReportDataStatus from UgcHttpManager and copies its route fields, then adds the map
     * center, car type, city, package name and the cached reported count. requestUserPoint returns
     * the point string right away and may later report an address through geoListener.
     */
    private fun putReportFields(bundle: Bundle) {
        // 上报点位
        val reportStatus = ReportDataStatus()
        UgcHttpManager.fillReportStatus(reportStatus)
        bundle.putString("session_id", reportStatus.sessionId)
        bundle.putString("mrsl", reportStatus.mrsl)
        bundle.putString("guid", reportStatus.guid)
        bundle.putString("linkidx", reportStatus.linkIdx)
        bundle.putString("point", "$centerX,$centerY")
        bundle.putString("user_point", reportManager.requestUserPoint(true, geoListener))
        bundle.putString("from_point", reportStatus.fromPoint)
        bundle.putString("from_name", reportStatus.fromName)
        bundle.putString("from_uid", reportStatus.fromUid)
        bundle.putString("to_point", reportStatus.toPoint)
        bundle.putString("to_name", reportStatus.toName)
        bundle.putString("to_uid", reportStatus.toUid)
        bundle.putInt("car_type", context.getCarType())
        bundle.putInt("cityid", UgcCityInfo.getCityId())
        bundle.putString("city_name", UgcCityInfo.getCityName())
        bundle.putString("package_name", PackageUtils.getPackageName())
        bundle.putInt("have_reported_count", BNSettingManager.getUgcReportedCount())
    }

    private fun updateDetailBundle(bundle: Bundle) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "updateDetailBundle: $bundle, $replenishDetails ")
        }
        replenishDetails?.let {
            bundle.putInt("id", it.getId())
            bundle.putString("event_id", it.getEventId())
            bundle.putString("first_upload_data", it.getFirstUploadData())
        }
    }

    private fun queryReportedCount() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "queryReportedCount: ")
        }
        // Pushes the server count to the container only when the local cache is 0, since the
        // bundle would then have carried 0. For example, cache 0 and server 5 sends 5 and stores
        // 5, while cache 3 and server 5 only stores 5. A server count of 0 or less leaves the
        // cache untouched.
        UgcHttpHelper.queryReportedCount { count ->
            val ugcReportedCount = BNSettingManager.getUgcReportedCount()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(tag, "queryReportedCount: $count, $ugcReportedCount")
            }
            if (ugcReportedCount == 0 && count > 0) {
                sendReportedCount(count)
            }
            if (count > 0) {
                BNSettingManager.updateUgcReportedCount(count)
            }
        }
    }

    private fun sendReportedCount(count: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "uploadReportedCountToFe: $count")
        }
        val params = HashMap<String, Any>()
        params["upload_count"] = count
        sendEvent(-1, "ugc_reported_count", params)
    }

    private fun sendGeoName(name: String) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "uploadReportedGeoNameToFe: $name")
        }
        val params = HashMap<String, Any>()
        params["name"] = name
        sendEvent(-1, "ugc_report_location_geo_name", params)
    }

    /**
     * Reads "MCx" and "MCy" from the map-center bundle; a missing key yields 0, following
     * Bundle.getInt.
     */
    private fun loadMapCenter() {
        val bundle = UgcHttpManager.getMapCenterBundle()
        centerX = bundle.getInt("MCx")
        centerY = bundle.getInt("MCy")
    }

    private fun showPanel(type: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "showPanel: $type")
        }
        // Creates the container only if none exists, so a configuration change re-attaches the
        // same instance.
        if (talosContainer == null) {
            talosContainer = createTalosView()
            // consume all touch events on the panel
            talosContainer?.setOnTouchListener { _, _ -> true }
        }
        val parent = talosContainer?.parent
        // A view can have only one parent, so the container is detached by clearing its previous
        // parent of all children before it is added again.
        if (parent != null) {
            (parent as ViewGroup).removeAllViews()
        }
        containerView?.addView(talosContainer, buildLayoutParams(type))
        containerView?.visibility = View.VISIBLE
        panelShown = true
        containerView?.setOnClickListener {
            hidePanel(true, "shadow_close")
        }
        // Resumes the container and then its listener, the same order onResume uses.
        talosContainer?.onResume(mContext.getActivity(), null)
        (talosContainer?.eventListener as TalosEventListener?)?.resume()
    }

    /**
     * Landscape uses the landscape panel width, offset by the subview panel width plus the
     * route-guide left margin. Any other orientation spans the full width with no margin. The
     * height always matches the parent.
     */
    private fun buildLayoutParams(type: Int): ViewGroup.MarginLayoutParams {
        var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
        var leftMargin: Int = 0
        if (type == Configuration.ORIENTATION_LANDSCAPE) {
            width = RouteGuideUtils.getLandscapePanelWidth()
        }
        if (type == Configuration.ORIENTATION_LANDSCAPE) {
            leftMargin =
                SubviewManager.getInstance().getPanelWidth() +
                RouteGuideUtils.getLeftMargin(false, context.isIntelligentCar())
        }
        val marginLayoutParams =
            ViewGroup.MarginLayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        marginLayoutParams.leftMargin = leftMargin
        return marginLayoutParams
    }


    /**
     * The hide flag is only logged. The close event is sent before teardown so that the container
     * still exists to receive it. The order is: hide and clear the view, pause and release the
     * listener, then pause, destroy and drop the container.
     */
    private fun hidePanel(hide: Boolean = true, reason: String, isFromFe: Boolean = false) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "hidePanel = $hide, reason = ${reason}, isFromFe = $isFromFe")
        }
        if (!isFromFe) {
            sendCloseType(reason)
        }
        containerView?.visibility = View.GONE
        panelShown = false
        containerView?.removeAllViews()

        (talosContainer?.eventListener as TalosEventListener?)?.pause()
        (talosContainer?.eventListener as TalosEventListener?)?.release()
        talosContainer?.onPause(null)
        talosContainer?.destroy()
        talosContainer = null
    }

    private fun sendCloseType(closeType: String) {
        val params = HashMap<String, Any>()
        params["close_type"] = closeType
        sendEvent(-1, "ugc_report_na_close_panel", params)
    }

    /**
     * Returns false when containerView is null, and stays false after hidePanel sets the view to
     * GONE.
     */
    private fun isPanelVisible(): Boolean {
        return containerView?.visibility == View.VISIBLE
    }

    private fun reportToService(
        feedType: Int,
        desc: String,
        reportType: String,
        needDetail: Boolean
    ) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "reportToService: $desc, reportType:$reportType, needDetail:$needDetail"
            )
        }
        // The network check is repeated here because submission can happen long after the panel
        // was opened.
        if (!NetworkUtils.isNetworkAvailable(AppFramework.getInstance().getContext())) {
            TipTool.onCreateToastDialog(
                AppFramework.getInstance().getContext(),
                UiUtils.getString(R.string.nsdk_network_not_available)
            )
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(tag, " 当前网络不可用 ")
            }
            return
        }
        // Browse state is exited before submitting, and the final argument 2 is passed through to
        // ReportManager unchanged.
        if (RouteGuideFSM.getInstance().isBrowseState) {
            RouteGuideManager.getInstance().getMapController().exitBrowseState()
        }
        reportManager.report(feedType, desc, reportType, needDetail, 2)
    }


    private fun startVoiceInput() {
        // The default text comes from a "report_from_button" ASR model when a model factory
        // exists, and is null otherwise. The model prompt and the request hint use the same text.
        val defaultText = if (AsrEngine.getInstance().getModelFactory() != null) {
            val asrModel = AsrEngine.getInstance().getModelFactory().createModel("report_from_button")
            asrModel.setPrompt("您要上报什么")
            asrModel.build()
        } else {
            null
        }
        val request =
            AsrRequest.Builder().setEnableVoice(true).setEnableUi(true).setHint("您要上报什么")
                .setDefaultText(defaultText).build()
        AsrEngine.getInstance().startAsr(request)
    }

    private fun checkVoicePermission() {
        // The statistic records "1" when RECORD_AUDIO is already granted and "2" otherwise, and is
        // logged before the permission decision.
        UserOpStatistic.getInstance().add(
            "8.8.8.2", UgcUtils.cuid(), "2",
            if (PermissionUtils.hasPermission(
                    AppFramework.getInstance().getContext(),
                    "android.permission.RECORD_AUDIO"
                )
            ) "1" else "2"
        )
        if (!PermissionUtils.hasPermission(
                AppFramework.getInstance().getContext(),
                "android.permission.RECORD_AUDIO"
            )
        ) {
            // Without the permission, the request is made with an empty callback and the method
            // returns, so voice input does not start from this call.
            PermissionRequester.getInstance().requestPermission(2) { _, _, _ -> }
            return
        }
        startVoiceInput()
    }

    /**
     * Called before the panel opens: it stops route ASR if it is enabled and running, and
     * dismisses any route-guide dialog that is showing.
     */
    private fun releaseAsr() {
        if (RouteAsrManager.getInstance().isEnabled() && RouteAsrManager.getInstance().isRunning()) {
            AsrEngine.getInstance()?.stop()
        }
        if (RouteGuideModel.getInstance().isDialogShowing()) {
            RGControlManager.getInstance().dismissDialog()
        }
    }

    /**
     * The voice button is hidden while the user is inside an indoor park.
     */
    private fun shouldShowVoiceBtn(): Boolean {
        return !IndoorParkController.getInstance().isInIndoorPark()
    }
}
