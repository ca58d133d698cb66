/*
 * Turns ACE route-guide messages 4500, 4501 and 4502 into posts on AceModel's live data: dialog
 * and area state, green-wave text, traffic-light state and speed range. handleRouteGuideMsg first
 * reports the area-enter statistic and then drops the message unless isAceActive() is true.
 * Message 4500 goes through updateStatus, which reads the current dialog state from dialogLive,
 * changes it and posts it back along with fresh text and status info. API 60001 changes only the
 * showing flag of that same dialog state, and 60002 returns the active flag.
 */
package com.baidu.navisdk.pronavi.logic.service.ace

import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.ace.AceAreaStatus
import com.baidu.navisdk.module.ace.AceLightStatus
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pronavi.data.model.AceModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.ace.AceDialogState
import com.baidu.navisdk.ui.routeguide.ace.AceLightState
import com.baidu.navisdk.ui.routeguide.ace.AceSpeedState
import com.baidu.navisdk.ui.routeguide.ace.AceStatusInfo
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.CityUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic

import java.util.ArrayList

class RGACEService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun serviceName(): String {
        return "RGACEService"
    }

    override fun getObservedMsgTypes(): IntArray {
        // While the ACE switch is off, no ACE message types are named for observation, so the
        // when-branches in handleRouteGuideMsg have nothing to receive.
        return if (FunctionSwitch.FUNC_ACE.isEnabled()) intArrayOf(4500, 4501, 4502) else IntArray(0)
    }

    /**
     * The one AceModel taken from the context; every post in this class goes to its live data.
     */
    private val aceData: AceModel = context[AceModel::class.java]

    // vehicle types 2 and 3 always count as active, otherwise the AB tag decides
    fun isAceActive(): Boolean {
        val type: Int = VehicleManager.getInstance().type
        return if (type == 2 || type == 3) {
            true
        } else BNRouteGuider.getInstance().aceABTag == 1
    }


    override fun onApiRequest(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "execute: $api")
        }
        // 60001 updates the showing flag and returns null. 60002 answers with resultA set to the
        // current isAceActive() value. Any other code falls through to null.
        when(api.code()) {
            60001 -> {
                val isShowing = api.getBoolean("paramA")
                updateDialogState(isShowing)
            }
            60002 -> {
                val active = isAceActive()
                return ApiResult.builder().put("resultA", active)
            }
        }
        return null
    }


    override fun handleRouteGuideMsg(message: Message) {
        super.handleRouteGuideMsg(message)
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(serviceName(), "receiveMsg(), message = ${message.what} arg1 = ${message.arg1} arg2 = ${message.arg2}")
        }
        // The area-enter statistic is reported before the isAceActive() check, so it fires in both
        // cases. Every update below is posted only while isAceActive() is true.
        reportAreaEnter(message)
        if (!isAceActive()) {
            return
        }
        when (message.what) {
            4500 -> {
                val arg2: Int = message.arg2
                // Only arg2 of 2251 or 0 reaches updateStatus; for example, arg2 = 5 is dropped.
                // The statistic in reportAreaEnter needs 2251, so arg2 = 0 updates state without
                // reporting.
                if (arg2 != 2251 && arg2 != 0) {
                    return
                }
                updateStatus(message.arg1)
            }
            4501 -> postLightStatus(message.arg1, message.arg2)
            4502 -> postSpeedChange(message.arg1, message.arg2)
        }
    }

    private fun reportAreaEnter(message: Message) {
        // The checks run left to right, so values()[arg1] is read only for a 4500 message with
        // arg2 2251. In that case arg1 must be a valid AceAreaStatus ordinal.
        if (message.what == 4500 && message.arg2 == 2251 && AceAreaStatus.values()[message.arg1] == AceAreaStatus.Area_Enter) {
            UserOpStatistic.getInstance().onEvent("36.0.2.1432", aceData.scene().code(), BNRouteGuider.getInstance().aceABTag.toString() + "")
        }
    }

    private fun updateStatus(status: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(serviceName(), "onStatusChange(), status = $status")
        }
        // status is used as an ordinal index into AceAreaStatus.values().
        var statusState = AceAreaStatus.values()[status]
        // A new empty list is made on each call, so every status except LineGreen_Enter posts an
        // empty text list.
        var textLiveCurrent: MutableList<String?> = ArrayList()
        // The existing state object is changed in place, so flags carry over between messages:
        // Area_Enter followed by LineGreen_Enter leaves both areaInside and lineGreen true. Before
        // any value exists, the state starts as AceDialogState(false, false).
        var dialogState: AceDialogState? = aceData.dialogLive().value
        if (dialogState == null) {
            dialogState = AceDialogState(false, false)
        }
        when (statusState) {
            // INVALID is the only status that clears both flags at once.
            AceAreaStatus.INVALID -> {
                dialogState.setLineGreen(false)
                dialogState.setAreaInside(false)
            }
            AceAreaStatus.Area_Enter -> {
                dialogState.setAreaInside(true)
            }
            AceAreaStatus.Area_Quit -> {
                dialogState.setAreaInside(false)
            }
            AceAreaStatus.LineGreen_Enter -> {
                //进绿波带，如果城市配置过文案，则取配置文案，否则取默认文案
                dialogState.setLineGreen(true)
                // If the current city has no config entry, or the entry has no textList, this
                // gives an empty list, which selects the default text below.
                val wave: MutableList<String> = CloudConfigManager.getInstance().cityConfigMap[CityUtils.getCityId()]?.textList ?: ArrayList()
                if (LogModule.ACE.isEnabled()) {
                    LogModule.ACE.log(serviceName(), "onStatusChange(), cur_cityid = " + CityUtils.getCityId() + " cloudTextList = " + wave)
                }
                if (wave.size > 0) {
                    for (str in wave) {
                        textLiveCurrent.add(str)
                    }
                } else {
                    textLiveCurrent.add("绿波路段")
                }
            }
            AceAreaStatus.LineGreen_Quit -> {
                //出绿波带
                dialogState.setLineGreen(false)
            }
            else -> {
            }
        }

        // The showing flag is read from RouteGuideUtils on every status change, overwriting any
        // value set earlier through updateDialogState.
        dialogState.setShowing(RouteGuideUtils.isShowing())
        aceData.dialogLive().postValue(dialogState)
        aceData.textLive().postValue(textLiveCurrent)
        // Status info takes isAreaInside after the when-block has changed it, so it matches the
        // dialog state posted just above.
        aceData.statusLive().postValue(AceStatusInfo(dialogState.isAreaInside, aceData.scene()))
    }

    private fun postLightStatus(lightStatus: Int, lightNum: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(logTag, "onLightStatusChange(), lightStatus = $lightStatus lightNum =$lightNum")
        }
        // lightStatus is an AceLightStatus ordinal; lightNum is passed through unchanged.
        val lightState = AceLightState(AceLightStatus.values()[lightStatus], lightNum)
        aceData.lightLive().postValue(lightState)
    }

    private fun postSpeedChange(minSpeed: Int, maxSpeed: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(serviceName(), "onSpeedChange(), minSpeed = $minSpeed maxSpeed = $maxSpeed")
        }
        // The two speeds are posted as received, with no check that minSpeed is below maxSpeed.
        val variableState = AceSpeedState(minSpeed, maxSpeed)
        aceData.speedLive().postValue(variableState)
    }

    private fun updateDialogState(isShowing: Boolean) {
        // Ignored while ACE is not active, the same as the message path.
        if (!isAceActive()) return
        // This changes the posted object itself. If nothing has been posted yet, the value is
        // null, setShowing is skipped and null is posted.
        var dialogState: AceDialogState? = aceData.dialogLive().value
        dialogState?.setShowing(isShowing)
        aceData.dialogLive().postValue(dialogState)
    }
}
