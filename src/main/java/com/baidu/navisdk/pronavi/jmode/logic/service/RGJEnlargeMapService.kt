/*
 * Handles enlarged-map API requests by forwarding them to a view model resolved on first use. Code
 * 7340033 closes it, 7340034 shows it with the request's paramA bundle and true, and 7340035 does
 * the same with false but only while the route-guide state machine's top state is EnlargeRoadmap.
 */
package com.baidu.navisdk.pronavi.jmode.logic.service

import android.os.Bundle
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.jmode.vm.RGJEnlargeViewModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.LogModule

/**
 * 放大地图
 */
internal class RGJEnlargeMapService<C : LogicContext> protected constructor(
) : RGBaseLogicService<C>(null) {


    /**
     * Read only through getViewModel; it must be assigned before execute reaches a handled code,
     * since reading an unassigned lateinit property throws.
     */
    private lateinit var viewModelHolder: Lazy<RGJEnlargeViewModel>

    private fun getViewModel(): RGJEnlargeViewModel {
        return viewModelHolder.value
    }

    override fun getServiceName() = "RGJEnlargeMapService"

    override fun execute(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(logTag, "execute: $api")
        }
        when (api.code) {
            7340033 -> getViewModel().onClose()
            7340034 -> getViewModel().show(
                api.getParam<Bundle?>(
                    "paramA"
                ), true
            )

            7340035 -> if (RouteGuideFSM.getInstance()
                    .isTopState("EnlargeRoadmap")
            ) {
                getViewModel().show(api.getParam<Bundle?>("paramA"), false)
            }
        }
        // Every code, handled or not, yields a null result.
        return null
    }

}
