/*
 * Copies route-guidance messages into the shared CurrentRoadModel: road type, name, state, track
 * distance and tunnel distance, each taken from a message's arg fields or bundle. onCreate seeds
 * the show-current-road flag from the settings manager, and execute later turns it on or off for
 * two API types. The codes returned by getObservedMsgTypes are exactly the cases handled in
 * handleRouteGuideMsg.
 */
package com.baidu.navisdk.pronavi.logic.service.currentroad

import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.pronavi.data.model.CurrentRoadModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class RGCurRoadService(context: LogicContext) : RGBaseLogicService<LogicContext>(context) {

    /**
     * Looked up once when the service is built; every handler below writes into this same model.
     */
    private val roadModel = (context as LogicContext).getModel(CurrentRoadModel::class.java)

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4485 -> {
                roadModel.setRoadType(msg.arg1)
            }

            4100 -> {
                val bundle = getBundle(msg)
                // Only a bundle that carries the key changes the name, so a missing key keeps the
                // previous name; a null value under the key becomes an empty string.
                if (bundle?.containsKey("cur_road_name") == true) {
                    roadModel.setRoadName(bundle.getString("cur_road_name") ?: "")
                }
            }

            4431 -> {
                roadModel.setRoadState(msg.arg1)
            }

            4108 -> {
                // Unlike 4100, a missing bundle or key clears the name to an empty string.
                roadModel.setRoadName(getBundle(msg)?.getString("road_name") ?: "")
            }

            4498 -> {
                val distance = msg.arg1
                // For example, arg1 of 5 gives setTrackDistance(100, 5), while 1, 0 or any
                // negative value gives (-1, -1).
                if (distance >= 2) {
                    roadModel.setTrackDistance(100, distance)
                } else {
                    roadModel.setTrackDistance(-1, -1)
                }
            }

            4445 -> {
                // The second argument is fixed at 0; only arg1 varies.
                roadModel.setTrackDistance(msg.arg1, 0)
            }

            4538 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.logError(TAG, "NL_UI_Message_Type_Tunnel_Distance msg: $msg")
                }
                // The flag is true only when arg1 is exactly 1; arg2 is passed through unchanged.
                roadModel.setTunnelDistance(msg.arg1 == 1, msg.arg2)
            }
        }
    }

    override fun execute(api: ApiRequest): ApiResult<*>? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.logError(TAG, "execute api ${api.getApiType()}")
        }
        when (api.getApiType()) {
            11111 -> {
                roadModel.setShowCurrentRoad(true)
            }

            22222 -> {
                roadModel.setShowCurrentRoad(false)
            }
        }
        // Null is returned for every API type, matched or not.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The initial flag comes from the stored setting, before any execute call can change it.
        roadModel.setShowCurrentRoad(BNCommSettingManager.getInstance().isShowCurrentRoad)
    }

    override fun getServiceName(): String {
        return TAG
    }

    override fun getObservedMsgTypes(): IntArray? {
        return intArrayOf(
            4100,
            4485,
            4431,
            4108,
            4498,
            4445,
            4538
        )
    }

    companion object {
        const val TAG = "RGCurRoadService"
    }
}
