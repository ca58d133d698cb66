/*
 * Builds the service list for the motor navigation frame. The base frame's services are registered
 * first, then the high-speed, ACE, guide-panel model and car-logo offset region services, and the
 * virtual-human service only when its feature flag is on.
 */
package com.baidu.navisdk.pronavi.motor.logic

import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGGuidePanelModelService
import com.baidu.navisdk.pronavi.logic.service.ihighspeed.RGIHighSpeedService

class RGMotorLogicFrame(context: RGLogicContext) : RGBaseLogicFrame(context) {

    override fun initServices() {
        super.initServices()
        addService(
            RGIHighSpeedService(
                context
            )
        )
        addService(
            RGACEService(
                context
            )
        )
        addService(
            RGGuidePanelModelService(
                context
            )
        )
        addService(
            BNCarLogoOffsetRegionService(
                context
            )
        )
        // The feature flag is checked only here, inside initServices.
        if (NavFeatureFlags.isVirtualHumanEnabled()) {
            addService(
                RGVirtualHumanService(
                    context
                )
            )
        }
    }
}
