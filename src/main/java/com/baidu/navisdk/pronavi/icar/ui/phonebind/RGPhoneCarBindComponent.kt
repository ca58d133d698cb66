/*
 * Turns route-sync results from the phone into notifications on the navigation screen. onCreate
 * subscribes to bind data from PhoneCarBindViewModel. handleBindData then picks either a short
 * text or, for a changed route, an operable notification, based on resultMsg and calcRouteType.
 * While that operable notification is up, operableNotificationShowing is true, and that value is
 * returned to API 50100. Every button or hide callback ends in hideOperableNotification, which
 * toggles the map view back, clears the flag and refreshes HudViewModel. Confirm drops the
 * service's saved route so the phone route stays; cancel, a tap on the body, or a hide not caused
 * by a newer phone route makes the service re-plan the saved route.
 */
package com.baidu.navisdk.pronavi.icar.ui.phonebind

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.pronavi.data.vm.HudViewModel
import com.baidu.navisdk.pronavi.icar.ui.phonebind.data.BindData
import com.baidu.navisdk.pronavi.icar.ui.phonebind.vm.PhoneCarBindViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.control.RGTtsControl
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapSubviewPanel
import com.baidu.navisdk.ui.routeguide.model.RouteGuideSetting
import com.baidu.navisdk.ui.routeguide.model.RouteGuideStatus
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.StatisticHelper
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import java.util.HashMap

class RGPhoneCarBindComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    /**
     * Set just before the sync prompt is shown and cleared in hideOperableNotification and
     * onDestroy; execute returns it for API 50100.
     */
    private var operableNotificationShowing = false

    override fun getName(): String {
        return "RGPhoneCarBindComponent"
    }

    override fun onDestroy() {
        super.onDestroy()
        operableNotificationShowing = false
    }

    override fun execute(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(logTag, "execute: $api")
        }
        // query whether the sync-route notification is showing
        if (api.getApiId() == 50100) {
            return ApiResult.obtain().setResult(operableNotificationShowing)
        }
        return super.execute(api)
    }

    override fun onCreate() {
        super.onCreate()

        // Null values are skipped; each non-null BindData is handled while this component's
        // lifecycle is active.
        context.getViewModel(PhoneCarBindViewModel::class.java)?.getBindDataLiveData()?.observe(this) { bindData ->
            if (bindData != null) {
                handleBindData(bindData)
            }
        }
    }

    private fun handleBindData(bindData: BindData) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("$logTag:", "handleBindData: $bindData")
        }
        // resultMsg selects the phase and calcRouteType the source: the service sends 17 when the
        // phone route differs from the saved one, 18 when it matches, and 19 when it re-plans the
        // saved route. Any other pair of values shows nothing.
        when (bindData.resultMsg) {
            1 -> when (bindData.calcRouteType) {
                17 -> showNotificationText("正在为您同步手机端路线")
                18 -> showNotificationText("正在为您同步手机端路线")
                19 -> showNotificationText("路线规划中")
            }
            // Only type 17 needs a user choice; 18 gets a short note, and 19 closes any open sync
            // prompt with id 144.
            2 -> when (bindData.calcRouteType) {
                17 -> {
                    var title: String
                    var tts: String
                    var confirmBtn: String
                    var switchRoute = false
                    // refreshType carries the service's compare result. 2 (start or via points
                    // changed) offers a route switch with switchRoute true. Any other value names
                    // the new end node; for example, a new end named X gives a title ending in X
                    // and a switch-end button.
                    if (bindData.refreshType == 2) {
                        title = "手机端有新路线，是否切换"
                        tts = "手机端有新的路线"
                        confirmBtn = "切换路线"
                        switchRoute = true
                    } else {
                        title = "手机端已更换终点为" + bindData.endNodeName
                        tts = "手机端已更改终点"
                        confirmBtn = "切换终点"
                    }
                    if (!TextUtils.isEmpty(tts)) {
                        TTSPlayerControl.playXDTTSText(tts, 1)
                    }
                    showSyncRouteOperableNotification(title, confirmBtn, switchRoute)
                }
                18 -> showNotificationText("已成功同步手机端路线")
                19 -> RGTtsControl.getInstance().hideOperableNotification(144)
            }
            3, 4 -> when (bindData.calcRouteType) {
                17, 18 -> showNotificationText("同步手机端路线失败，请稍后重试")
                19 -> showNotificationText("路线规划失败")
            }
        }
    }

    private fun showNotificationText(text: String) {
        // Same id 144 and priority 100 as the sync prompt, hidden after 3000 ms; it has no
        // listener, so operableNotificationShowing is untouched.
        RGControlManager.getInstance().newCommonNotification(144).setPriority(100).setAutoHideTime(3000).setMainTitleText(text).show()
    }

    private fun showSyncRouteOperableNotification(mainTitleText: String, confirmText: String, switchRoute: Boolean) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(logTag, "showSyncRouteOperableNotification: mainTitleText = $mainTitleText, confirmText = $confirmText")
        }
        // When id 144 is refused, nothing changes here and the service keeps its saved
        // routePlanData.
        if (!RGTtsControl.getInstance().allowOperableNotificationShow(144)) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.e(logTag, "showSyncRouteOperableNotification: allowOperableNotificationShow false")
            }
            return
        }
        // The flag is set before the view changes and before show, so a 50100 query during show
        // already sees true.
        operableNotificationShowing = true
        prepareNavigationForSync()
        // Hides itself after 20 000 ms; only the confirm and cancel buttons are shown, and the
        // close button is hidden.
        RGControlManager.getInstance().newOperableNotification(144).setPriority(100)
            .setAutoHideTime(20 * 1000).setMainTitleText(mainTitleText).setConfirmText(confirmText).setCancelText("取消")
            .setShowCloseBtn(false).setShowConfirmBtn(true).setShowCancelBtn(true)
            .setListener(object : MapSubviewPanel.PanelActionListener {
                override fun onShow() {
                    refreshBindVm()
                }

                override fun onCancelClick() {
                    RGTtsControl.getInstance().onNotificationClicked(144)
                    // finishSyncRoute re-plans the route saved before the sync with type 19 and
                    // then drops it.
                    context.getService("RGPhoneCarBindService")?.let {
                        (it as RGPhoneCarBindService<*>).finishSyncRoute()
                    }
                    hideOperableNotification()
                    reportRouteSync(false, switchRoute)
                }

                override fun onConfirmClick() {
                    RGTtsControl.getInstance().onNotificationClicked(144)
                    // With the saved plan cleared, any later finishSyncRoute does nothing, so the
                    // phone route is kept.
                    context.getService("RGPhoneCarBindService")?.let {
                        (it as RGPhoneCarBindService<*>).clearRoutePlanData()
                    }
                    hideOperableNotification()
                    reportRouteSync(true, switchRoute)
                }

                override fun onHide(bundle: Bundle?) {
                    // hidden because a newer route from the phone arrived: keep the pending sync
                    if (bundle?.get("source") != "new_route_from_phone") {
                        context.getService("RGPhoneCarBindService")?.let {
                            (it as RGPhoneCarBindService<*>).finishSyncRoute()
                        }
                    }
                    hideOperableNotification()
                }
            }).setOnClickListener { onSyncNotificationClick(switchRoute) }.show()
    }

    /**
     * Indoor-park state uses its own full view; otherwise the enlarged map is closed first, then
     * the panel and FSM are put into user full view.
     */
    private fun prepareNavigationForSync() {
        if (IndoorParkController.getInstance().isIndoorParkState()) {
            IndoorParkController.getInstance().showFullView()
        } else {
            exitEnlargeMapState()
            context.getSubViewListener().onFullView(true)
            RouteGuideFSM.getInstance().setFullViewByUser(true)
        }
    }

    /**
     * Does nothing when no enlarged map is showing; otherwise it hides the map, sends the FSM its
     * hide event, resets the enlarge state to 0 and records user op 3.q.2.
     */
    private fun exitEnlargeMapState() {
        if (RouteGuideStatus.getInstance().isEnlargeMapShowing()) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.e(logTag, "exitEnlargeMapState: ")
            }
            RouteGuideManager.getInstance().hideEnlargeMap()
            RouteGuideFSM.getInstance().run("收到放大图隐藏消息")
            RouteGuideStatus.getInstance().setEnlargeMapState(0)
            UserOpStatistics.getInstance().addOp("3.q.2")
        }
    }

    /**
     * A tap on the prompt body counts as a cancel: the saved route is re-planned and the report
     * has click_confirm false.
     */
    private fun onSyncNotificationClick(switchRoute: Boolean) {
        RGTtsControl.getInstance().onNotificationClicked(144)
        context.getService("RGPhoneCarBindService")?.let {
            (it as RGPhoneCarBindService<*>).finishSyncRoute()
        }
        hideOperableNotification()
        reportRouteSync(false, switchRoute)
    }

    /**
     * Runs on every close of the sync prompt, so the view toggles back from the full view set by
     * prepareNavigationForSync.
     */
    private fun onNaviButtonClicked() {
        if (IndoorParkController.getInstance().isIndoorParkState()) {
            onClickIndoorParkBtn()
        } else {
            onClickNormalNaviBtn()
        }
    }

    private fun onClickIndoorParkBtn(): Boolean {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(logTag, "onClickIndoorParkBtn: ")
        }
        // Leaves indoor-park browse state before the indoor-park button action runs.
        if (context.isCurrentState("IndoorParkBrowse")) {
            RouteGuideFSM.getInstance().run("退出游览态")
        }
        IndoorParkController.getInstance().onIndoorParkBtnClick()
        return true
    }

    private fun onClickNormalNaviBtn(): Boolean {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(logTag, "onClickNormalNaviBtn.onClick() -> getFullViewState = " + RouteGuideSetting.getInstance().getFullViewState())
        }
        if (context.isCurrentState("BrowseMap")) {
            RouteGuideFSM.getInstance().run("退出游览态")
        }
        exitEnlargeMapState()
        // Read after leaving browse state and the enlarged map. In full view, the panel gets
        // action 3 and user full view is cleared. Otherwise onFullView(true) is tried, and state
        // is updated only when it returns true.
        val isFullView = RouteGuideSetting.getInstance().getFullViewState()
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(logTag, "onClicked: $isFullView")
        }
        val mapSubviewPanel = context.getSubViewListener()
        if (isFullView) {
            if (mapSubviewPanel != null) {
                mapSubviewPanel.onOtherAction(3, 0, 0, null)
                RouteGuideFSM.getInstance().setFullViewByUser(false)
                context.getFullViewCallback()?.onFullViewChange(false)
            }
        } else {
            var ret = false
            if (mapSubviewPanel != null) {
                ret = mapSubviewPanel.onFullView(true)
            }
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.e(logTag, "onFullViewBtnClicked: $ret")
            }
            if (ret) {
                RGControlManager.getInstance().updateFullViewState(0)
                RouteGuideFSM.getInstance().setFullViewByUser(true)
                context.getFullViewCallback()?.onFullViewChange(true)
            }
        }
        return true
    }

    private fun hideOperableNotification() {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e(logTag, "onOperableNotificationHide: ")
        }
        // The view toggle runs while the flag is still true; HudViewModel is refreshed last, after
        // the flag is false.
        onNaviButtonClicked()
        operableNotificationShowing = false
        refreshBindVm()
    }

    private fun refreshBindVm() {
        // Also called from onShow, so HudViewModel refreshes both when the prompt appears and
        // after it closes.
        context.getViewModel(HudViewModel::class.java)?.refresh(true)
    }

    /**
     * For example, cancel on a switch-route prompt reports event BNProNav.RouteSync with
     * click_confirm=false and switch_route=true.
     */
    private fun reportRouteSync(clickConfirm: Boolean, switchRoute: Boolean) {
        val extData = HashMap<String, Any>()
        extData["click_confirm"] = clickConfirm
        extData["switch_route"] = switchRoute
        StatisticHelper.reportEvent(3, "BNProNav.RouteSync", extData)
    }

}
