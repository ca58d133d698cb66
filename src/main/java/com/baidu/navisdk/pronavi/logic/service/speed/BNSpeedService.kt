/*
 * Keeps speed-related guidance state in the CameraModel from the logic context. Route-guide
 * messages set visibility, hiding and the two limit values, and coded API requests set the current
 * speed. The model is cleared on a route plan of type 2, on destroy, and on any message activity
 * seen by the SpeedHandler that getFuncContext returns.
 */
package com.baidu.navisdk.pronavi.logic.service.speed

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.CameraModel
import com.baidu.navisdk.pronavi.logic.base.BluetoothMessageHandler
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class BNSpeedService(context: LogicContext) :
    RGBaseLogicService<LogicContext>(context) {

    override fun onCreate() {
        super.onCreate()
    }

    override val name: String
        get() = "BNSpeedService"

    /**
     * Resolved on first use. It is internal so that SpeedHandler can clear the same model.
     */
    internal val speedModel by lazy { context.get(CameraModel::class.java) }

    /**
     * These are the message types this service subscribes to, and each has a matching branch in
     * handleRouteGuideMsg.
     */
    override fun getObservedMsgTypes(): IntArray {
        return intArrayOf(
            4405,
            4429,
            4473
        )
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)

        when (msg.what) {
            // Speed value visibility
            4473 -> {
                speedModel.setVisible(msg.arg1 == 1)
            }

            // MSG_NAVI_Type_SpeedValue_Hide
            4429 -> {
                if (LogModule.PRO_NAV.d()) {
                    LogModule.PRO_NAV.e(TAG, "handleRouteGuideMsg: MSG_NAVI_Type_SpeedValue_Hide")
                }
                // The sense is inverted compared with 4473: an arg1 of 0 marks the value hidden,
                // and any other arg1 shows it.
                speedModel.setHidden(msg.arg1 == 0)
            }

            // MSG_NAVI_TYPE_SpeedLimit_Update
            4405 -> {
                if (LogModule.PRO_NAV.d()) {
                    LogModule.PRO_NAV.e(
                        TAG,
                        "handleRouteGuideMsg: MSG_NAVI_TYPE_SpeedLimit_Update, ${msg.arg1}, ${msg.arg2}"
                    )
                    // The on-screen text appears only when debug logging is on, but the model
                    // updates below run either way.
                    context.showText("当前限速：${msg.arg1}, 强超速限速：${msg.arg2}")
                }
                // arg1 is the current limit and arg2 the stronger over-speed limit, matching the
                // labels in the debug text.
                speedModel.setSpeedLimit(msg.arg1)
                speedModel.setOverSpeedLimit(msg.arg2)
            }
        }
    }

    override fun setFuncManager(api: ApiRequest): ApiResult? {
        when (api.code) {
            500002 -> {
                // Both codes accept any Number for paramA, converting it to Float here and to
                // Double for 500001. A missing or non-numeric value makes the cast throw.
                speedModel.setSpeed((api.getParam("paramA") as Number).toFloat())
            }

            500001 -> {
                speedModel.setSpeed((api.getParam("paramA") as Number).toDouble())
            }

            else -> {
                return super.setFuncManager(api)
            }
        }
        return null
    }

    /**
     * Created on the first getFuncContext call and returned on every later call, so each service
     * has one handler.
     */
    private val speedHandler by lazy { SpeedHandler(this) }

    override fun getFuncContext(): BluetoothMessageHandler? {
        return speedHandler
    }

    override fun getRoutePlanTask(): RoutePlanListener {

        return object : RoutePlanListener {
            override val name: String
                get() = "BNSpeedService"

            override fun onRoutePlan(
                type: Int,
                code: Int,
                result: RoutePlanResult?,
                bundle: Bundle?
            ) {
                // Other route plan types leave the speed data untouched.
                if (type == 2) {
                    if (LogModule.PRO_NAV.d()) {
                        LogModule.PRO_NAV.e(
                            TAG,
                            "onRoutePlan $type, $code, $bundle"
                        )
                    }
                    speedModel.clear()
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        speedModel.clear()
    }
}
