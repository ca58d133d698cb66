/*
 * Publishes yaw results and yaw explanation info to YawModel. Route-plan callbacks of type 65 and
 * 66 write that code as the yaw result from LiteWorker tasks. A message reaching the lazily built
 * BluetoothMessageHandler publishes an empty explanation for offline route plans and otherwise
 * reads cloud data. The cloud read parses a NaviRpCloudData protobuf, walks each route's data list
 * for an entry with dataId 1200, decodes its detail as TransCloudExplainInfo and publishes it.
 * yawModel is only set in onCreate, so nothing is published before that.
 */
package com.baidu.navisdk.pronavi.logic.service.yaw

import android.os.Bundle
import android.os.Message
import com.baidu.entity.pb.NaviRpCloudData
import com.baidu.entity.pb.TransCloudExplainInfo
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl
import com.baidu.navisdk.pronavi.data.model.YawModel
import com.baidu.navisdk.pronavi.logic.base.BluetoothMessageHandler
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker
import com.baidu.platform.comjni.tools.ProtobufUtils

/**
 * 偏航逻辑
 *
 * @param <C> Context类型，继承自LogicContext
 */
class RGYawService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private var yawModel: YawModel? = null
    /**
     * Built on first access through getYawHandler, which getFuncContext calls; each message runs
     * the base handler's onMessage first, then chooses offline or cloud-data handling.
     */
    private val handlerLazy = lazy {
        object : BluetoothMessageHandler() {
            override fun onMessage(message: Message) {
                super.onMessage(message)
                if (BNRoutePlaner.getInstance().isOfflineRoutePlan()) {
                    publishEmptyExplainInfo()
                } else {
                    requestYawData()
                }
            }
        }
    }

    private fun getYawHandler(): BluetoothMessageHandler {
        return handlerLazy.value
    }

    override fun getTagName(): String {
        return "RGYawService"
    }

    override fun getFuncContext(): BluetoothMessageHandler {
        return getYawHandler()
    }

    override fun onCreate() {
        super.onCreate()
        // Until this runs, yawModel is null and every yaw result and explanation update is dropped
        // by the safe calls.
        yawModel = mContext.getModel(YawModel::class.java)
    }

    override fun getRoutePlanTask(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun getName(): String {
                return TAG
            }

            override fun onRoutePlan(type: Int, subType: Int, result: RoutePlanResult?, bundle: Bundle?) {
                when (type) {
                    // 偏航算路成功
                    65 -> {
                        // A success with subType 1 publishes nothing; any other subType sets the
                        // result to 65.
                        if (subType != 1) {
                            LiteWorker.execute(object : LiteTask("BNWorkerCenter-YAWING_SUCCESS") {
                                override fun run() {
                                    yawModel?.getYawResult()?.value = 65
                                }
                            })
                        }
                    }
                    // 偏航算路失败
                    66 -> {
                        // A failure publishes 66 whatever the subType is.
                        LiteWorker.execute(object : LiteTask("BNWorkerCenter-YAWING_FAILED") {
                            override fun run() {
                                yawModel?.getYawResult()?.value = 66
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * 读取偏航云端数据，找到 dataId 为 1200 的解释信息后发布并清除
     */
    private fun requestYawData() {
        val cloudDataInterface = DefaultJniNavControl.sInstance.cloudDataInterface
        // A missing cloud interface or missing data leaves pb null; parseNaviRpCloudData then
        // returns null and nothing is published.
        val pb = cloudDataInterface?.getCloudDataPB(1200L)
        if (LogModule.PRO_NAV.isDebug) {
            LogModule.PRO_NAV.printLog(TAG, "onRoutePlan: YAWING_SUCCESS-> pb size = ${pb?.size}")
        }
        val rpCloudData = parseNaviRpCloudData(pb)
        if (rpCloudData != null) {
            if (LogModule.ROUTE_RESULT.isDebug) {
                LogModule.ROUTE_RESULT.printLog(TAG,
                    "requestData --> rpCloudData = $rpCloudData, outRouteData = ${rpCloudData.outRouteData}, onRouteDataListSize = ${rpCloudData.onRouteDataCount}"
                )
            }
            rpCloudData.onRouteDataList?.forEachIndexed routeLoop@{ index, onRouteData ->
                if (LogModule.ROUTE_RESULT.isDebug) {
                    LogModule.ROUTE_RESULT.printLog(TAG,
                        "requestData --> onRouteData 第${index}条路线, routeMd5 = ${onRouteData.md5}, dataCount = ${onRouteData.dataCount}"
                    )
                }
                onRouteData.dataList?.forEachIndexed { dataIndex, cloudDataCom ->
                    if (LogModule.ROUTE_RESULT.isDebug) {
                        LogModule.ROUTE_RESULT.printLog(TAG,
                            "requestData --> onRouteData 第${index}条路线, 第${dataIndex}个数据, dataId = ${cloudDataCom?.base?.dataId}, detail pb size ${cloudDataCom.detail?.size()}"
                        )
                    }
                    // The first 1200 entry ends the scan of this route even if its detail fails to
                    // parse. Later routes are still scanned, and a later match replaces the
                    // published value, because the clear below does not touch data that was
                    // already parsed.
                    if (cloudDataCom != null && cloudDataCom.base?.dataId == 1200L) {
                        val pb = parseTransCloudExplainInfo(cloudDataCom.detail?.toByteArray())
                        if (pb != null) {
                            yawModel?.getExplainInfo()?.value = pb
                            // Cleared only after a successful parse, so an entry that cannot be
                            // decoded stays in the native cloud data.
                            DefaultJniNavControl.sInstance.cloudDataInterface?.clearCloudDataById(1200L)
                        }
                        // 结束本条路线的数据遍历，继续下一条路线
                        return@routeLoop
                    }
                }
            }
        }
    }

    private fun publishEmptyExplainInfo() {
        // A default-constructed message, so in the offline case observers still receive an
        // explanation object instead of no update.
        val pb = TransCloudExplainInfo()
        yawModel?.getExplainInfo()?.value = pb
    }

    /**
     * Returns null for null input, for any Exception thrown while parsing, or when the parsed
     * message is not a TransCloudExplainInfo. The null-input case is logged whenever any PRO_NAV
     * logging is enabled.
     */
    private fun parseTransCloudExplainInfo(pb: ByteArray?): TransCloudExplainInfo? {
        if (pb == null) {
            if (LogModule.PRO_NAV.isAnyEnable) {
                LogModule.PRO_NAV.printCoreLog(TAG,
                    "RouteResult core log, parseYawPanelRpCloudData --> pb is null, create default card data!!!"
                )
            }
            return null
        }
        try {
            val messageLite = ProtobufUtils.getMessageLite("TransCloudExplainInfo", pb)
            if (messageLite is TransCloudExplainInfo) {
                return messageLite
            }
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isDebug) {
                LogModule.PRO_NAV.printError(TAG, "parseYawPanelRpCloudData --> e = ${e.message}")
            }
        }
        return null
    }

    /**
     * Works like parseTransCloudExplainInfo, but null input returns without logging and parse
     * errors are logged under B4NAV.
     */
    private fun parseNaviRpCloudData(pb: ByteArray?): NaviRpCloudData? {
        if (pb == null) return null
        try {
            val messageLite = ProtobufUtils.getMessageLite("NaviRpCloudData", pb)
            if (messageLite is NaviRpCloudData) {
                return messageLite
            }
        } catch (e: Exception) {
            if (LogModule.B4NAV.isDebug) {
                LogModule.B4NAV.printError(TAG, "parseNaviRpCloudData --> e = ${e.message}")
            }
        }
        return null
    }
}
