/*
 * Forwards ACE route-guide messages to an AceModel and logs each one, but only when the vehicle
 * type is 2 or 3 or the route guider's ACE AB tag equals 1. Message 4500 reaches the status
 * handler only when arg2 is 0 or 2251. Messages 4501 and 4502 pass both arguments to the light and
 * speed handlers.
 */
package com.baidu.navisdk.speed.service

import android.os.Message
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.constant.AceStatus
import com.baidu.navisdk.speed.constant.LightStatus
import com.baidu.navisdk.speed.model.AceModel
import com.baidu.navisdk.util.common.LogModule

class BNBaseAceService<C : PageLogicContext> : BNModuleBaseService<C>() {

    private lateinit var aceModel: AceModel

    private fun onStatusChange2(status: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(getServiceName(), "onStatusChange(), status = $status")
        }
        // values()[status] throws when status is negative or not below the number of AceStatus
        // constants, so onStatusChange is not reached for such a value.
        val aceStatus = AceStatus.values()[status]
        aceModel.onStatusChange()
    }

    private fun onLightStatusChange2(lightStatus: Int, lightNum: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(logTag, "onLightStatusChange(), lightStatus = $lightStatus lightNum =$lightNum")
        }

        // The same ordinal lookup applies here: an out-of-range lightStatus throws before
        // onLightStatusChange runs.
        val ls = LightStatus.values()[lightStatus]

        aceModel.onLightStatusChange()
    }

    private fun onSpeedChange2(minSpeed: Int, maxSpeed: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(getServiceName(), "onSpeedChange(), minSpeed = $minSpeed maxSpeed = $maxSpeed")
        }
        aceModel.onSpeedChange()
    }

    /**
     * Keep this list in step with the when branches in handleRouteMessage, which handle exactly
     * these three ids.
     */
    override fun getObservedMessageIds(): IntArray {
        return intArrayOf(
            4500,
            4501,
            4502
        )
    }

    private fun isAceEnabled(): Boolean {
        // 获取车辆类型
        val vehicleType = VehicleManager.getInstance().getVehicleType()
        when (vehicleType) {
            2,
            3 -> return true
        }
        // Checked on every message, so a change in vehicle type or AB tag takes effect with the
        // next message.
        return BNRouteGuider.getInstance().getACEABTag() == 1
    }

    override fun handleRouteMessage(message: Message) {
        super.handleRouteMessage(message)

        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(
                tag,
                "receiveMsg(), message = ${message.what} arg1 = ${message.arg1} arg2 = ${message.arg2}"
            )
        }

        // Messages reach the model only when isAceEnabled() returns true.
        if (isAceEnabled()) {
            when (message.what) {
                4500 -> {
                    when (message.arg2) {
                        // Other arg2 values for 4500 are dropped without updating the model.
                        0, 2251 -> {
                            onStatusChange2(message.arg1)
                        }
                    }
                }
                4501 -> onLightStatusChange2(message.arg1, message.arg2)
                4502 -> onSpeedChange2(message.arg1, message.arg2)
            }
            return
        }
    }

    override fun getServiceName(): String {
        return "BNAceService"
    }

}
