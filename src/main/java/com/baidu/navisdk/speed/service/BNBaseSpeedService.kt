/*
 * Feeds route-guide speed messages and one API call into a SpeedModel reached through modelLazy.
 * Message 4405 sets the speed limit, 4429 sets whether the speed value is visible, and the ParamA
 * API updates a numeric parameter. The model is reset on destroy.
 */
package com.baidu.navisdk.speed.service

import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.constant.SpeedConstant
import com.baidu.navisdk.speed.model.SpeedModel
import com.baidu.navisdk.util.common.LogModule
import lazyvalue.LazyValue

class BNBaseSpeedService<C : PageLogicContext> : BNModuleBaseService<C>() {

    private lateinit var modelLazy: LazyValue<SpeedModel>

    private val model: SpeedModel
        get() = modelLazy.value

    override fun handleRouteMessage(msg: Message) {
        super.handleRouteMessage(msg)
        when (msg.what) {
            4405 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_TYPE_SpeedLimit_Update"
                    )
                }

                model.updateSpeedLimit(msg.arg1)
            }

            4429 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_Type_SpeedValue_Hide"
                    )
                }

                // arg1 == 0 means visible: 0 gives true, and any other value, such as 1, gives
                // false.
                model.updateSpeedValueVisibility(msg.arg1 == 0)
            }
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getApiId()) {
            // Handled here and answered with null; every other API id goes to the base class.
            SpeedConstant.ApiId.ParamA.getId() -> {
                // Casting to Number accepts Int, Long or Double, so an Int 3 becomes 3.0; a
                // missing or non-numeric value makes the cast throw.
                model.updateParamA((api.get("paramA") as Number).toDouble())
                return null
            }
        }
        return super.handleApi(api)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.reset()
    }

    /**
     * Lists the same two ids that handleRouteMessage branches on.
     */
    override fun getObservedMessageIds(): IntArray {
        return intArrayOf(
            4405,
            4429
        )
    }

    override fun getServiceName(): String {
        return "BNSpeedService"
    }

}
