/*
 * Decides which voice and human type guidance uses, publishes it on VirtualHumanModel, and posts
 * J-mode panel actions. onCreate runs onVoicePacketUpdate with the current voice, reports a
 * statistic, and registers a TTS listener that onDestroy unregisters. onVoicePacketUpdate pushes
 * J-mode settings to BNRouteGuider and maps the voice and appearance to a VoiceInfo through
 * getVoicePacketMode. When the human type switches to or from YE_YOU_YOU, it also toggles
 * RouteAsrManager with 11 off and then on. API code 1, executeVoiceAction and forceStopAsr each
 * set a new JModePanel on panelLive.
 */
package com.baidu.navisdk.pronavi.logic.service.asr

import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.digital.DigitalAppearance
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.comapi.tts.TtsListener
import com.baidu.navisdk.comapi.tts.TtsManager
import com.baidu.navisdk.config.ConfigManager
import com.baidu.navisdk.framework.HDDataBridge
import com.baidu.navisdk.framework.interfaces.VoiceInterfaceHolder
import com.baidu.navisdk.pronavi.data.model.VirtualHumanModel
import com.baidu.navisdk.pronavi.data.model.VirtualHumanModel.VoiceInfo
import com.baidu.navisdk.pronavi.jmode.asr.AsrHumanType
import com.baidu.navisdk.pronavi.jmode.panel.JModePanel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.RouteAsrManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic

class RGVirtualHumanService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val virtualHumanModel: VirtualHumanModel = context[VirtualHumanModel::class.java]
    /**
     * The listener overrides nothing; it is registered in onCreate and unregistered in onDestroy.
     */
    private val voiceListener = object : TtsListener {}


    override fun onCreate() {
        super.onCreate()
        // The voice id is null when there is no voice proxy; getVoicePacketMode then uses an empty
        // id.
        onVoicePacketUpdate(VoiceInterfaceHolder.getInstance().voiceProxy()?.currentVoice)
        //上报
        reportVirtualHumanState()
        TtsManager.getInstance().register(voiceListener)
    }

    private fun reportVirtualHumanState() {
        val virtualHumanMode: Int = if (RouteGuideManager.getInstance().isVirtualHumanMode) {
            1
        } else {
            0
        }
        // "-1" is reported when there is no proxy or no current voice.
        val voiceId: Any = VoiceInterfaceHolder.getInstance().voiceProxy()?.currentVoice ?: "-1"
        UserOpStatistic.getInstance().onEvent(
            "31.0.31.1612",
            virtualHumanMode.toString(),
            voiceId.toString()
        )
    }

    private fun onVoicePacketUpdate(voiceId: String?) {
        val isJModeEnabled = TtsManager.getInstance().isJModeEnabled
        // The J-mode flag is passed to setJMode twice, as the second argument as well.
        val isJWenMode = isJModeEnabled
        val isJModeEnabledInt = if (isJModeEnabled) 1 else 0
        val isVirtualHumanMode = RouteGuideManager.getInstance().isVirtualHumanMode
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onVoicePacketUpdate: voiceId=$voiceId, isTTSVirtualHumanMode=$isVirtualHumanMode")
        }
        BNRouteGuider.getInstance().setJMode(
            isVirtualHumanMode,
            isJWenMode,
            BNSettingManager.getJStyle(),
            BNSettingManager.getJCall()
        )

        UserOpStatistic.getInstance().onEvent(
            "31.0.16.1614",
            if (isVirtualHumanMode) "1" else "0",
            isJModeEnabledInt.toString(),
            BNSettingManager.getJCall()
        )

        val mode = getVoicePacketMode(voiceId, isVirtualHumanMode)
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onVoicePacketUpdate: voicePacketMode=$mode")
        }
        val virtualHumanValue = virtualHumanModel.voiceLive().value
        // With no value posted yet, the current type counts as NORMAL, so the first call compares
        // the new mode against NORMAL.
        val curHumanType = virtualHumanValue?.type() ?: AsrHumanType.NORMAL
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onVoicePacketUpdate: curHumanType=$curHumanType")
        }

        // A restart is needed only when the type changes and one side is YE_YOU_YOU. For example,
        // NORMAL to DIGITAL_HUMAN gives false, while NORMAL to YE_YOU_YOU or YE_YOU_YOU to NORMAL
        // gives true.
        val isNeedRestartXiaoDu = curHumanType != mode.type() && (curHumanType == AsrHumanType.YE_YOU_YOU || mode.type() == AsrHumanType.YE_YOU_YOU)
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onVoicePacketUpdate: isNeedRestartXiaoDu=$isNeedRestartXiaoDu")
        }
        // The value is set before the toggle. It also triggers RGAsrService's voiceLive source,
        // which requests the recommend panel again.
        virtualHumanModel.voiceLive().value = mode
        if (isNeedRestartXiaoDu) {
            // Turning 11 off and then on in that order makes RouteAsrManager restart with the new
            // type.
            RouteAsrManager.getInstance().toggle(11, false)
            RouteAsrManager.getInstance().toggle(11, true)
        }
    }

    private fun getVoicePacketMode(voiceId: String?, isVirtualHumanMode: Boolean): VoiceInfo {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "getVoicePacketMode: $voiceId, $isVirtualHumanMode")
        }
        // Virtual-human mode gives YE_YOU_YOU whatever the appearance is.
        if (isVirtualHumanMode) return VoiceInfo(voiceId ?: "", AsrHumanType.YE_YOU_YOU)
        val appearanceInfo = HDDataBridge.getAppearance() as? DigitalAppearance
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "getVoicePacketMode: voiceId=$voiceId, appearanceInfo{id:${appearanceInfo?.id()}, voiceId:${appearanceInfo?.voiceId()}, name:${appearanceInfo?.name()}, type:${appearanceInfo?.type()}}")
        }
        // A missing appearance, or one with a null type, is treated as type "4".
        val type = appearanceInfo?.type() ?:"4"
        return when (type) {
            "4" -> { // 普通类型，无数字人
                VoiceInfo(voiceId ?: "", AsrHumanType.NORMAL)
            }

            "5" -> { // 夜游神类型
                VoiceInfo(voiceId ?: "", AsrHumanType.YE_YOU_YOU)
            }

            else -> {
                // Reaching this branch means appearanceInfo was non-null, because a null
                // appearance yields "4". Other types become DIGITAL_HUMAN only when digital is
                // enabled, carrying the appearance id and type; otherwise they fall back to
                // NORMAL.
                if (ConfigManager.getInstance().isDigitalEnabled) {
                    VoiceInfo(
                        voiceId ?: "", AsrHumanType.DIGITAL_HUMAN, appearanceInfo?.id(), appearanceInfo!!.type() ?: "4"
                    )
                } else {
                    VoiceInfo(voiceId ?: "", AsrHumanType.NORMAL)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        TtsManager.getInstance().unregister(voiceListener)
    }

    override fun serviceName(): String {
        return "RGVirtualHumanService"
    }

    override fun getObservedMsgTypes(): IntArray {
        // Type 4171 is observed, but handleRouteGuideMsg only forwards to the base class.
        return intArrayOf(4171)
    }


    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
    }

    override fun onApiRequest(api: ApiRequest): ApiResult? {
        when(api.code()) {
            1 -> {
                // The param is cast to String?; a null action is ignored.
                val action = api.param("paramA") as String?
                action?.let {
                    if (LogModule.JARVIS.isEnabled) {
                        LogModule.JARVIS.log(tag,"service show action = $action");
                    }
                    executeVoiceAction(it)
                }
            }
        }
        return null
    }

    fun executeVoiceAction(id: String) {
        postPanelAction(id, JModePanel.Action.DO)
    }

    private fun postPanelAction(id: String?, action: JModePanel.Action?) {
        // A new panel is built for each action, so every call assigns a distinct object to
        // panelLive.
        val panel = JModePanel()
        panel.id = id
        panel.action = action
        virtualHumanModel.panelLive().value = panel
    }

    fun forceStopAsr() {
        // A STOP action carries a null id.
        postPanelAction(null, JModePanel.Action.STOP)
    }

}
