/*
 * Reacts to yaw updates from RGYawViewModel during route guidance. Status codes go through
 * yawTransStatus to handleYawStatus, which updates yaw and route-plan flags on shared singletons.
 * Panel data goes through yawTransPanelData to handleYawPanelData, which shows either a bridge
 * message or a notification with speech. Both handlers ignore null values, and neither path runs
 * unless the view model exists when initObservers is called.
 */
package com.baidu.navisdk.pronavi.ui.yaw

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.pronavi.data.RGDataModel.YawPanelData
import com.baidu.navisdk.pronavi.data.vm.RGYawViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RGBridgeControl
import com.baidu.navisdk.ui.routeguide.control.RGCommonControl
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.control.RGTtsControl
import com.baidu.navisdk.ui.routeguide.module.convoy.ConvoyState
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic

class RGYawComponent(context: RGUiContext) : RGUiModuleGroup<RGUiContext>(context) {

    override fun getComponentName() : String = "RGYawComponent"

    override fun initObservers() {
        super.initObservers()
        // The safe call skips every subscription when the context has no RGYawViewModel; both
        // observers are registered with this component as owner.
        _context.getViewModel(RGYawViewModel::class.java)?.run {
            yawStatus.observe(this@RGYawComponent) { status -> yawTransStatus(status) }
            yawPanelData.observe(this@RGYawComponent) { data -> yawTransPanelData(data) }
        }
    }

    private fun yawTransPanelData(data: YawPanelData?) {
        LogModule.PRO_NAV.run {
            if (data != null) {
                // Panel data is handled only when local message 2 has not been shown yet and
                // data.type is 1; anything else is logged and dropped.
                val isHasShowLocalMsg = RGTtsControl.getInstance().hasShownLocalMessage(2)
                if (isEnabled()) log(tag,"yawTransPanelData : hasShowLocalMsg = $isHasShowLocalMsg, data = $data")
                if (!isHasShowLocalMsg && data.type == 1) {
                    handleYawPanelData(data)
                }
            }
        }
    }

    private fun handleYawPanelData(data: YawPanelData) {
        // This check comes first, so a hidden panel also suppresses the bridge messages, speech
        // and statistics below.
        if (RGControlManager.getInstance().shouldHideYawPanel()) {
            return
        }
        // Throws a NullPointerException when the model is missing
        val routePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        LogModule.PRO_NAV.run {
            if (isEnabled()) log("handleYawPanelData high," + routePlanModel.isElevatedRoad() + ", state:" + routePlanModel.getBridgeState())
        }
        val bridgeState = routePlanModel.getBridgeState()
        // 3: on the bridge, 4: under the bridge
        if (routePlanModel.isElevatedRoad() && bridgeState == 3) {
            UserOpStatistic.getInstance().addAction("3.6.4.2")
            val bridgeText = UiUtils.getString(R.string.nsdk_yawing_success_on_bridge)
            RGBridgeControl.getInstance().setBridgeState(3)
            RGTtsControl.getInstance().showLocalMessage(bridgeText, true)
            return
        }
        if (routePlanModel.isElevatedRoad() && bridgeState == 4) {
            UserOpStatistic.getInstance().addAction("3.6.4.3")
            val bridgeText = UiUtils.getString(R.string.nsdk_yawing_success_under_bridge)
            RGBridgeControl.getInstance().setBridgeState(4)
            RGTtsControl.getInstance().showLocalMessage(bridgeText, true)
            return
        }
        // notificationType is 1 only for panel.type 1; every other panel type is treated as 0.
        var notificationType = 0
        if (data.panel.type == 1) {
            notificationType = 1
        }
        var text = data.panel.title
        var subText = data.panel.subTitle
        var ttsText = data.panel.voiceText

        // 弹窗时长
        val duration = data.panel.duration
        // Type 1 gets priority 300 and the yaw icon; type 0 gets priority 100 and the success
        // icon.
        val priority = if (notificationType != 0) {
            300
        } else {
            100
        }
        val icon: Drawable = if (notificationType != 0) {
            UiUtils.getDrawable(R.drawable.nsdk_notification_yaw)
        } else {
            UiUtils.getDrawable(R.drawable.nsdk_notification_success)
        }
        // For type 0 the panel title and voice text are always replaced by the default success
        // string, even when present; for type 1 they are replaced only when empty. Example: a
        // panel of type 2 with title "A" shows and speaks the default string, but its subtitle
        // still comes from the panel.
        if (TextUtils.isEmpty(text) || notificationType == 0) {
            text = UiUtils.getString(R.string.nsdk_route_result_yawing_success)
        }
        if (TextUtils.isEmpty(ttsText) || notificationType == 0) {
            ttsText = UiUtils.getString(R.string.nsdk_route_result_yawing_success)
        }
        TTSPlayerControl.playTTS(ttsText, 1)
        val notification = RGControlManager.getInstance().newNotification(112)
            .setPriority(priority)
            .setIcon(icon)
            .setMainTitle(text)
            .setSubTitle(subText)
        // The panel duration is scaled by 1000, so a duration of 5 gives an auto-hide value of
        // 5000.
        notification.setAutoHideTime(duration * 1000)
        notification.show()

        // The statistic records "1" for type 0 panels and "2" for type 1.
        var op = "1"
        if (notificationType != 0) {
            op = "2"
        }
        UserOpStatistic.getInstance().add("11.0.19.1702", op)
    }

    private fun yawTransStatus(status: Int?) {
        status?.run {
            handleYawStatus(status)
        }
    }

    private fun handleYawStatus(status: Int) {
        // Codes other than 65 and 66 match no branch and are ignored.
        when (status) {
            // yawing success
            65 -> {
                LogModule.PRO_NAV.run {
                    if (isEnabled()) log(tag,"handleYawStatus : YAWING_SUCCESS")
                }

                RGCommonControl.getInstance().setViewState(10, true)

                // 算路成功
                RGControlManager.getInstance().setRoutePlanFailed(false)

                // A failed flag left by an earlier 66 is cleared and counted once here, before
                // onYawSuccess runs.
                if (RouteGuideManager.getInstance().isYawFailed()) {
                    RouteGuideManager.getInstance().setYawFailed(false)
                    UserOpStatistic.getInstance()
                        .add("3.6.4.1", null, "1", null)
                }
                RouteGuideManager.getInstance().onYawSuccess()
                RGControlManager.getInstance().setYawing(false)

                // needOpenSettings is reset before the jump, so one request opens the settings
                // page only once.
                if (BNRoutePlaner.getInstance().isConvoyRoute() && ConvoyState.needOpenSettings) {
                    ConvoyState.needOpenSettings = false
                    NewGuideSettings.jumpToPage(_context, "RGSettingPageComponent", 10001)
                }
            }
            // yawing failed
            66 -> {
                LogModule.PRO_NAV.run {
                    if (isEnabled()) log(tag,"handleYawStatus : YAWING_FAILED")
                }
                // Failure only sets flags: it changes no view state and does not call back into
                // RouteGuideManager beyond setYawFailed.
                RouteGuideManager.getInstance().setYawFailed(true)
                RGControlManager.getInstance().setYawing(false)
                // 算路失败
                RGControlManager.getInstance().setRoutePlanFailed(true)
            }
        }
    }

}
