/*
 * Listens for route-plan callbacks and, when a type 18 callback arrives after a route has been
 * calculated and the other-route check has been called, reads the guider's uniform route info into
 * a Bundle and publishes it to SwitchRouteModel. The model is looked up in onCreate, so a callback
 * that arrives before onCreate publishes nothing.
 */
package com.baidu.navisdk.pronavi.logic.service.switchroute

import android.os.Bundle
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.SwitchRouteModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.LogModule

/**
 * 切换路线服务
 * 算路成功后把路线信息发布到切换路线模型
 *
 * @param <C> Context类型，继承自LogicContext
 */
class RGSwitchRouteService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Null until onCreate fetches it from the context; the publish below uses a safe call, so it
     * is skipped while this is null.
     */
    private var switchRouteModel: SwitchRouteModel? = null

    override fun getTagName(): String {
        return "RGSwitchRouteService"
    }

    override fun onCreate() {
        super.onCreate()
        switchRouteModel = mContext.getModel(SwitchRouteModel::class.java)
    }

    override fun getRoutePlanTask(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun getName(): String {
                return TAG
            }

            /**
             * Only type 18 is acted on and every other type is ignored; subType does not affect
             * the checks but is copied into the published bundle.
             */
            override fun onRoutePlan(type: Int, subType: Int, result: RoutePlanResult?, bundle: Bundle?) {
                // 处理获取路线规划成功逻辑 (RP_BUILD_SUCCESS)
                if (type == 18) {
                    // Both RouteGuideManager checks must pass before route info is read; failing
                    // either one returns early and leaves the model's previous value unchanged.
                    if (!RouteGuideManager.getInstance().hasCalcRoute()) {
                        if (LogModule.PRO_NAV.isDebug) {
                            LogModule.PRO_NAV.printLog(TAG, "RP_BUILD_SUCCESS return by hasCalcRoute fail")
                        }
                        return
                    }
                    if (!RouteGuideManager.getInstance().hasCallCheckOtherRoute()) {
                        if (LogModule.PRO_NAV.isDebug) {
                            LogModule.PRO_NAV.printLog(
                                TAG,
                                "RP_BUILD_SUCCESS return by hasCallCheckOtherRoute fail"
                            )
                        }
                        return
                    }
                    // A new Bundle on each callback, so consumers never see a bundle that a later
                    // callback refills.
                    val routeInfoInUniform = Bundle()
                    BNRouteGuider.getInstance().getRouteInfoInUniform(
                        3, routeInfoInUniform
                    )
                    // Added after the guider fills the bundle, so this key is set last; for
                    // example, subType 2 is stored as "subType"=2.
                    routeInfoInUniform.putInt("subType", subType)
                    switchRouteModel?.getRouteInfoData()?.value = routeInfoInUniform
                }
            }
        }
    }
}
