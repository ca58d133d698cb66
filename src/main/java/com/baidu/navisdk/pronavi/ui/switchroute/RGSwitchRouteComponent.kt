/*
 * Turns route-switch results from RouteViewModel into voice output, statistics and an on-screen
 * notification. observeData forwards each non-null value to handleSwitchRouteData. That method
 * checks route calculation, picks the text to speak and then calls showRouteSwitchSuccess.
 * showRouteSwitchSuccess posts notification 108 and hands it to SwitchRouteIconTarget, so a loaded
 * image can replace the icon later.
 */
package com.baidu.navisdk.pronavi.ui.switchroute

import android.text.TextUtils
import com.baidu.navisdk.adapter.impl.LogHelper
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.behavrules.util.BehaviorUtils
import com.baidu.navisdk.imageloader.ImageLoader
import com.baidu.navisdk.module.asr.busi.AsrBusinessManager
import com.baidu.navisdk.pronavi.data.RouteSwitchData
import com.baidu.navisdk.pronavi.data.vm.RouteViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.instruction.AsrInstructionHelper
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.model.NavStateHolder
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.RouteErrorReporter
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import stats.EventLogger

class RGSwitchRouteComponent(context: RGUiContext) : RGUiModuleGroup<RGUiContext>(context) {

    override fun getComponentName(): String = "RGSwitchRouteComponent"

    override fun observeData() {
        super.observeData()
        context.getViewModel(RouteViewModel::class.java)?.let {
            // Null values are skipped. If the ViewModel or its routeSwitchData is null, nothing is
            // observed at all.
            it.routeSwitchData?.observe(this) { data ->
                data?.let { switchData ->
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.print(tag, "switchRouteData = $switchData")
                    }
                    handleSwitchRouteData(switchData)
                }
            }
        }
    }

    private fun handleSwitchRouteData(data: RouteSwitchData) {
        val isEnabled = LogModule.PRO_NAV.isEnabled
        if (isEnabled) {
            LogModule.PRO_NAV.print(tag, "handleSwitchRouteData: hasCalcRouteOk = ${RouteGuideManager.getInstance().isCalcRouteOk}")
        }
        // Without a finished route calculation, error 502 is reported twice (as error and as
        // detail) and nothing is spoken or shown.
        if (!RouteGuideManager.getInstance().isCalcRouteOk) {
            RouteErrorReporter.getInstance().reportError(502)
            RouteErrorReporter.getInstance().reportErrorDetail(502)
            return
        }
        // Any status other than 1 always returns inside this branch; status 1 falls through to the
        // source statistics and voice text below.
        if (data.status != 1) {
            // An active ASR instruction is counted once and then switched off, so a later switch
            // does not count it again.
            if (AsrInstructionHelper.isActive()) {
                UserOpStatistic.getInstance().recordEvent("3.c.j.7.5", AsrInstructionHelper.getStatisticParam(), "1", null)
                AsrInstructionHelper.setActive(false)
            }
            showRouteSwitchSuccess(data)
            // Pending ASR text replaces the switch message and its flag is cleared first, so it
            // plays only once; the notification has already been shown above.
            if (AsrBusinessManager.getInstance().isPending) {
                AsrBusinessManager.getInstance().isPending = false
                RouteGuideManager.getInstance().getTimer().setTimeout(4000L)
                TTSPlayerControl.playXDTTSText(AsrBusinessManager.getInstance().pendingText, 1)
                return
            }
            // Example: empty voice text keeps the default string resource, while non-empty voice
            // text replaces it.
            var text = UiUtils.getString(R.string.asr_rg_switch_route_success)
            if (!TextUtils.isEmpty(data.getVoiceText())) {
                text = data.getVoiceText()
            }
            // In XD speak mode the text goes to the XD player and the scene events below are not
            // logged.
            if (NavStateHolder.getInstance().isXdSpeakMode) {
                TTSPlayerControl.playXDTTSText(text, 1)
                return
            } else {
                TTSPlayerControl.playTTS(text, 1)
                // Only scenes 0 and 9 log an event, each to a different logger; other scenes log
                // nothing.
                when (data.scene) {
                    0 -> EventLogger.logEvent("asr_e_c_multi_route_switch", BehaviorUtils.getScene())
                    9 -> LogHelper.logEvent("asr_e_s_weak_fast_route_yes", BehaviorUtils.getScene())
                }
                return
            }
        }
        // Source 0 records "1", sources 1 and 2 record "2", and any other source records nothing.
        if (data.source == 0) {
            UserOpStatistic.getInstance().recordEvent("3.s.3", null, "1", null)
        } else if (data.source == 1 || data.source == 2) {
            UserOpStatistic.getInstance().recordEvent("3.s.3", null, "2", null)
        }
        // Current output is stopped only when route TTS is not playing; then a fixed prompt and
        // the voice text are queued in that order. Empty voice text plays neither.
        if (!TextUtils.isEmpty(data.getVoiceText())) {
            if (!MapModeController.getInstance().isRouteTtsPlaying) {
                TTSPlayerControl.stopVoiceTTSOutput()
            }
            TTSPlayerControl.playTTS("叮", 1)
            TTSPlayerControl.playTTS(data.getVoiceText(), 1)
        }
        showRouteSwitchSuccess(data)
    }

    private fun showRouteSwitchSuccess(data: RouteSwitchData) {
        // The default title is written back into data itself, so holders of the same object see
        // it.
        if (TextUtils.isEmpty(data.getTitle())) {
            data.setTitle(UiUtils.getString(R.string.nsdk_string_rg_rp_build_success))
        }
        val isOfflineType = data.type == 1
        val imageUrl = data.getImageUrl()
        // Example: type 1 gives priority 300 and statistic value "2"; any other type gives 100 and
        // "1".
        val priority = if (isOfflineType) 300 else 100
        val notification = RGControlManager.getInstance().getNotification(108)
        notification.setPriority(priority)
            .setDuration(10000)
            .setIcon(UiUtils.getDrawable(R.drawable.nsdk_notification_success))
            .setTitle(data.getTitle())
            .show()
        // Loading starts after show(), so the target swaps the icon on a notification that is
        // already visible; the placeholder matches the icon set above.
        ImageLoader.with(context.getAppContext()).load(imageUrl)
            .placeHolder(UiUtils.getDrawable(R.drawable.nsdk_notification_success))
            .into(SwitchRouteIconTarget(notification))
        UserOpStatistic.getInstance().recordEvent("11.0.19.1703", if (isOfflineType) "2" else "1")
    }
}
