/*
 * Builds the service list for the new-energy navigation frame. After the base frame's services it
 * registers the high-speed, ACE, guide-panel model, RGParkRecService, RGSmartSpaceParkService,
 * charge station, car-logo offset, multi-map state and high road name services. The virtual-human
 * service is added only when its feature flag is on. The resume and pause overrides just pass
 * through to the base frame.
 */
package com.baidu.navisdk.pronavi.newenergy.logic

import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGGuidePanelModelService
import com.baidu.navisdk.pronavi.logic.service.highway.roadname.RGHighRoadNameService
import com.baidu.navisdk.pronavi.logic.service.ihighspeed.RGIHighSpeedService
import com.baidu.navisdk.pronavi.logic.service.mutilmap.RGMultiMapStateService
import com.baidu.navisdk.pronavi.logic.service.parkrec.RGParkRecService
import com.baidu.navisdk.pronavi.logic.service.parkrec.RGSmartSpaceParkService
import com.baidu.navisdk.pronavi.newenergy.logic.services.RGNEChargeStationService

class RGNewEnergyLogicFrame(context: RGLogicContext) : RGBaseLogicFrame(context) {

    override fun initServices() {
        // The base frame's services are registered before any of the ones added below.
        super.initServices()
        addService(RGIHighSpeedService(context))
        addService(RGACEService(context))
        addService(RGGuidePanelModelService(context))
        addService(RGParkRecService(context))
        addService(RGSmartSpaceParkService(context))
        // RGNEChargeStationService uses route-guide messages to choose the charge station tip for
        // this frame.
        addService(RGNEChargeStationService(context))
        addService(BNCarLogoOffsetRegionService(context))
        if (NavFeatureFlags.isVirtualHumanEnabled()) {
            addService(
                RGVirtualHumanService(
                    context
                )
            )
        }
        addService(
            RGMultiMapStateService(
                context
            )
        )
        addService(
            RGHighRoadNameService(
                context
            )
        )
    }

    /**
     * Only delegates to the base frame, and onPause does the same.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

}
