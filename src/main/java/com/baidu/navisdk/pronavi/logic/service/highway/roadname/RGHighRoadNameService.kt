/*
 * Turns message 4537 into highway road-name state on HighwayModel. When arg1 is 1, it reads
 * smart-highway info from the route planner, stores it and posts ENTER. Any other arg1 clears the
 * info and posts EXIT. A debug gate can replace the planner's info with generated debug info.
 */
package com.baidu.navisdk.pronavi.logic.service.highway.roadname

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.pronavi.data.RoadNameInfo
import com.baidu.navisdk.pronavi.data.model.HighwayModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideDebugGate
import com.baidu.navisdk.util.common.LogModule

/**
 * 高速/城快板块
 */
class RGHighRoadNameService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * The model is looked up once, on first use, and may be null. Every write below uses a safe
     * call, so a missing model turns the message into a no-op.
     */
    private val roadNameModelLazy = lazy {
        context.getModel(HighwayModel::class.java)
    }

    private val roadNameModel: HighwayModel? by roadNameModelLazy

    override fun onCreate() {
        super.onCreate()
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        if (msg.what == 4537) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(
                    tag,
                    "MSG_NAVI_TYPE_SMART_HIGHWAY->" +
                            "arg1: ${msg.arg1}, arg2:${msg.arg2}" +
                            "DebugGate.debugHighway = ${RouteGuideDebugGate.debugHighway}"
                )
            }
            if (msg.arg1 == 1) {
                val bundle = Bundle()
                // The planner fills the empty bundle. Its return value is only logged, so the
                // bundle is parsed whatever the planner returns.
                val ret = BNRoutePlaner.getInstance().getSmartHighwayInfo(bundle)
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "MSG_NAVI_TYPE_SMART_HIGHWAY->ret:$ret,bundle:$bundle"
                    )
                }
                val roadNameInfo = RoadNameInfo.fromBundle(bundle)
                // When RouteGuideDebugGate.debugHighway is set, the parsed info is discarded and
                // debug info is stored instead.
                val resultRoadNameInfo = if (RouteGuideDebugGate.debugHighway) {
                    RoadNameInfo.createDebugInfo()
                } else {
                    roadNameInfo
                }
                roadNameModel?.setRoadNameInfo(resultRoadNameInfo)
                roadNameModel?.postEvent(HighwayModel.HighwayEvent.ENTER)
            } else {
                // The info is cleared before EXIT is posted, so the model already holds null when
                // the event goes out.
                roadNameModel?.setRoadNameInfo(null)
                roadNameModel?.postEvent(HighwayModel.HighwayEvent.EXIT)
            }
        }
    }

    override fun getServiceName(): String {
        return "RGHighRoadNameService"
    }

    override fun getObservedMsgTypes(): IntArray {
        return IntArray(1) {
            4537
        }
    }

}
