/*
 * Logic frame for truck navigation. It registers the base frame's services first, then the
 * high-speed, ACE, guide panel model and car logo offset region services.
 */
package com.baidu.navisdk.pronavi.truck.logic

import com.baidu.navisdk.NaviFeatureConfig
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGGuidePanelModelService
import com.baidu.navisdk.pronavi.logic.service.ihighspeed.RGIHighSpeedService

class RGTruckLogicFrame(context: RGLogicContext) : RGBaseLogicFrame(context) {

    override fun initServices() {
        super.initServices()
        addService(RGIHighSpeedService(context as LogicContext))
        addService(RGACEService(context as LogicContext))
        addService(RGGuidePanelModelService(context as LogicContext))
        addService(BNCarLogoOffsetRegionService(context as LogicContext))

        // The virtual human service is added only if NaviFeatureConfig reports the feature as
        // enabled when initServices runs.
        if (NaviFeatureConfig.isVirtualHumanEnabled()) {
            addService(RGVirtualHumanService(context as LogicContext))
        }
    }

}
