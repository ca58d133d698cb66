/*
 * Keeps the interval-speed model in step with route-guide messages and route-plan events. Codes
 * 4383, 4384 and 4385 drive the model's show, update and hide. Show also passes the camera data
 * held by CameraModel at that moment. Codes 4172 and 4432 and route-plan types 2 and 18 clear the
 * model through reset. The service keeps no state of its own; every handler acts on the one model
 * that it fetches from the context on first use.
 */
package com.baidu.navisdk.pronavi.logic.service.intervalspeed

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.CameraModel
import com.baidu.navisdk.pronavi.data.model.IntervalSpeedModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class BNIntervalSpeedService(context: LogicContext) : RGBaseLogicService<LogicContext>(context) {
    /**
     * Lazy lookup defers the context query until the first message or route-plan event touches the
     * model, and reuses that instance afterwards.
     */
    private val model: IntervalSpeedModel by lazy { context.getModel(IntervalSpeedModel::class.java) }

    override fun handleApi(api: ApiRequest): ApiResult {
        return super.handleApi(api)
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            // Only arg1 values 0 (with arg2 equal to 1), 6 and 11 reset the model; any other arg1
            // leaves it unchanged.
            4172 -> {
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            model.reset()
                        }
                    }

                    6 -> {
                        model.reset()
                    }

                    11 -> {
                        model.reset()
                    }
                }
            }

            4432 -> {
                model.reset()
            }

            4383 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_SHOW")
                }
                // The camera list is read from CameraModel on each show message, so the model
                // receives the camera data current at that moment.
                model.show(msg.arg1, msg.arg2, get<LogicContext>().getModel(CameraModel::class.java).getData())
            }
            4384 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_UPDATE")
                }
                model.update(msg.arg1, msg.arg2)
            }
            4385 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_HIDE")
                }
                model.hide()
            }
        }
    }

    override fun getLogTag(): String {
        return "BNIntervalSpeedService"
    }

    /**
     * Lists exactly the five codes branched on in handleRouteGuideMsg, so a new branch there needs
     * a matching entry here.
     */
    override fun getObservedMsgTypes(): IntArray {
        return intArrayOf(
            4172,
            4432,
            4383,
            4384,
            4385
        )
    }

    override fun getRoutePlanTask(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "BNIntervalSpeedService"
            }

            override fun onRoutePlan(type: Int, code: Int, result: RoutePlanResult?, bundle: Bundle?) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(
                        getName(),
                        "onRoutePlan $type, $code, $bundle"
                    )
                }
                // Any type other than 2 or 18 is only logged and leaves the model as it is.
                when (type) {
                    2 -> {
                        model.reset()
                    }

                    18 -> {
                        model.reset()
                    }
                }
            }
        }
    }
}
