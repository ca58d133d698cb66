/*
 * Routes interval-speed route-guide messages to an IntervalSpeedModel reached through modelLazy.
 * Ids 4172 (for certain arg values) and 4432 call onRouteChanged, and ids 4383, 4384 and 4385 call
 * show, update and hide. Showing also reads the current speed limit from the SpeedModel held by
 * the logic context, so the limit passed is whatever that model stores when 4383 arrives. The
 * model is reset when the service is destroyed.
 */
package com.baidu.navisdk.speed.service

import android.os.Message
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.model.IntervalSpeedModel
import com.baidu.navisdk.speed.model.SpeedModel
import com.baidu.navisdk.util.common.LogModule
import lazyvalue.LazyValue

open class BNBaseIntervalSpeedService<C : PageLogicContext> : BNModuleBaseService<C>() {

    private lateinit var modelLazy: LazyValue<IntervalSpeedModel>

    /**
     * Each access reads modelLazy.value, so modelLazy must be assigned before the first message or
     * destroy, or the lateinit access throws.
     */
    private val model: IntervalSpeedModel
        get() = modelLazy.value

    override fun handleRouteMessage(msg: Message) {
        super.handleRouteMessage(msg)
        when (msg.what) {
            4172 -> {
                // Only arg1 values 0, 6 and 11 matter; 0 also needs arg2 == 1, while 6 and 11 call
                // onRouteChanged whatever arg2 holds.
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            if (LogModule.PRO_NAV.isEnabled()) {
                                LogModule.PRO_NAV.log(
                                    tag,
                                    "handleRouteGuideMsg: CHECK_OTHER_ROUTE_SWITCH_SUCCESS"
                                )
                            }
                            model.onRouteChanged()
                        }
                    }

                    6,
                    11 -> {
                        if (LogModule.PRO_NAV.isEnabled()) {
                            LogModule.PRO_NAV.log(
                                tag,
                                "handleRouteGuideMsg: CHECK_OTHER_ROUTE_FORCE_SWITCH_SUCESS or CHECK_OTHER_ROUTE_STATUS_offline_to_online_suc"
                            )
                        }
                        model.onRouteChanged()
                    }
                }
            }

            4432 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_Type_DrivingRouteChange"
                    )
                }

                model.onRouteChanged()
            }

            4383 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_SHOW"
                    )
                }

                // arg1 and arg2 pass straight through, and the third argument is looked up at this
                // moment rather than cached.
                model.show(msg.arg1, msg.arg2, getLogicContext().getModel(SpeedModel::class.java).getSpeedLimit())
            }

            4384 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_UPDATE"
                    )
                }

                // Update passes only the two message arguments; no speed limit is read here.
                model.update(msg.arg1, msg.arg2)
            }

            4385 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_HIDE"
                    )
                }

                model.hide()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading model here forces modelLazy.value, so destroy needs modelLazy initialized just
        // as message handling does.
        model.reset()
    }

    /**
     * These are exactly the five ids the when in handleRouteMessage branches on; any other id
     * falls through with no effect.
     */
    override fun getObservedMessageIds(): IntArray {
        return intArrayOf(
            4172,
            4432,
            4383,
            4384,
            4385,
        )
    }

    override fun getServiceName(): String {
        return "BNIntervalSpeedService"
    }

}
