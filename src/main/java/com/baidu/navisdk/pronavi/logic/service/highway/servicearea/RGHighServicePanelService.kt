/*
 * Keeps the highway service-area panel state in ServiceAreaModel in step with guidance messages,
 * route replans and API calls. Route-guide messages pull service-area data on a worker, track
 * distance travelled to drop passed stations, and post or clear the exit direction board. API ids
 * let callers toggle subscriptions, refresh data and start or stop empty-parking polling. Polling
 * goes from loopEmptyParkingSpace to loopHandler and then to a worker task, which refreshes the
 * parking portion of each supporting entry. The worker and the callers share
 * emptyParkSpaceServiceAreaList and the parking-lot map under synchronized(this).
 */
package com.baidu.navisdk.pronavi.logic.service.highway.servicearea

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.framework.interfaces.FrameworkInterfaceCenter
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.model.datastruct.chargestation.ChargeStation
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.pronavi.model.HighwayServiceBean
import com.baidu.navisdk.module.pronavi.model.StationCounter
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pronavi.data.model.ServiceAreaModel
import com.baidu.navisdk.pronavi.logic.base.BluetoothMessageHandler
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.model.RouteGuideCalcModel
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.TimeFormatUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker
import com.baidu.navisdk.util.worker.loop.LoopHandler
import org.json.JSONObject
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 高速服务区面板Service，处理服务区列表、订阅、出口方向看板及空车位信息。
 */
class RGHighServicePanelService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * Holds all panel state; every method here reads and writes through it rather than through
     * fields of its own.
     */
    private val panelModel = context.getModel(ServiceAreaModel::class.java)

    /**
     * Fetches service-area data into the same model; its listener decides whether polling starts
     * or the panel resets.
     */
    private val serviceAreaDataSource = ServiceAreaDataSource(panelModel)

    /**
     * The only message what the loop handler reacts to; loopEmptyParkingSpace sends it and
     * stopLoopEmptyParkingSpace removes it.
     */
    val loopMessageWhat = 1020
    /**
     * Each message with loopMessageWhat starts one empty-parking request on a worker; any other
     * what is ignored.
     */
    private val loopHandler = object : LoopHandler() {
        override fun onMessage(msg: Message) {
            if (msg.what == loopMessageWhat) {
                requestEmptyParkSpaceInfo()
            }
        }
    }

    /**
     * The loader gets the same loopHandler that triggers its requests.
     */
    private val serviceAreaLoader = ServiceAreaDataLoader(panelModel, loopHandler)

    /**
     * Created lazily on the first getRoutePlanTask call and reused after that.
     */
    private val routePlanCallback by lazy { RoutePlanCallback(this) }

    /**
     * Passed to pullServiceAreaDatas for the arg-carrying service-area message, so each data
     * change re-checks visibility and polling.
     */
    private val dataSourceListener = object : ServiceAreaDataSource.Listener() {
        override fun onDataChanged() {
            handleServiceAreaVisible()
        }
    }

    /**
     * Returned by getFuncContext so that sub-status messages can reset the panel.
     */
    private val stateHandler by lazy { PanelStateCallback(this) }

    override fun getName(): String {
        return "RGHighwayPanelService"
    }

    /**
     * Lists exactly the message types that handleRouteGuideMsg branches on; a new branch there
     * needs its type here as well.
     */
    override fun getObservedMsgTypes(): IntArray {
        return intArrayOf(4431, 4441, 4442, 4443, 4100, 4432)
    }

    override fun getFuncContext(): BluetoothMessageHandler {
        return stateHandler
    }

    /**
     * Clears pending polling messages and the parking map before hiding the overlay.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopLoopEmptyParkingSpace()
        BNMapController.getDynamicOverlay().hideAll(1005)
    }

    override fun getRoutePlanTask(): RoutePlanListener? {
        return routePlanCallback
    }

    /**
     * Dispatches on the API id. Only id 1 returns a result: true when a matching entry was
     * toggled, false otherwise. Every other id, known or not, returns null.
     */
    override fun execute(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "execute api " + api.getApiId())
        }
        when (api.getApiId()) {
            // paramA carries the service area as JSON; a string that does not parse as a JSON
            // object makes JSONObject throw.
            1 -> {
                val data = api.getString("paramA")
                val json = JSONObject(data.toString())
                val serviceArea = HighwayServiceBean.fromJson(json)
                // An entry matches only when both id and name equal those of the parsed bean; the
                // first match in the live list is used.
                val target = panelModel.getServiceAreaLiveData().value?.firstOrNull {
                    TextUtils.equals(it.getId(), serviceArea.getId()) &&
                            TextUtils.equals(it.getName(), serviceArea.getName())
                }
                // The statistic records the state before the toggle: "1" when a type 6 or 7 entry
                // was subscribed and is about to be unsubscribed, "0" otherwise.
                if (target != null && (target.getServiceType() == 6 || target.getServiceType() == 7)) {
                    if (target.isSubscribed()) {
                        UserOpStatistic.getInstance().add("3.17.1.3", "1")
                    } else {
                        UserOpStatistic.getInstance().add("3.17.1.3", "0")
                    }
                }
                if (target != null) {
                    subscribeServiceArea(target)
                    return ApiResult.obtain().setData(true)
                }
                return ApiResult.obtain().setData(false)
            }
            800001 -> {
                // paramB is cast to a listener and may be null, in which case no callback follows
                // the pull.
                pullServiceAreaDatas(
                    api.getBoolean("paramA"),
                    api.getObject("paramB") as ServiceAreaDataSource.Listener?
                )
            }
            800002 -> {
                updateRemainDistance(api.getInt("paramA"))
            }
            800003 -> {
                refreshEmptyParkingSpaceInfo()
            }
            800004 -> {
                val index = api.getInt("paramA")
                subscribeServiceAreaByIndex(index)
            }
            800005 -> {
                resetServiceAreaState()
            }
            800006 -> {
                updateServiceAreaList()
            }
            800007 -> {
                loopEmptyParkingSpace()
            }
            800008 -> {
                stopLoopEmptyParkingSpace()
            }
            800009 -> {
                updateChangeStationInfo()
            }
        }
        return null
    }

    /**
     * Lets the base class see the message first, then handles only the types returned by
     * getObservedMsgTypes.
     */
    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4100 -> {
                // Distance travelled so far along the route; updateRemainDistance compares it with
                // each station to find passed ones.
                val addDist = BNRouteGuider.getInstance().addDist
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(TAG, "MSG_NAVI_SIMPLE_MAP_UPDATE, currentAddDist=$addDist")
                }
                updateRemainDistance(addDist)
            }
            4431 -> {
                // Stores arg1 in the model before pulling, so the pull runs with the latest
                // argument.
                panelModel.setServiceAreaMsgArg(msg.arg1)
                pullServiceAreaDatas(false, dataSourceListener)
            }
            4441 -> {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(TAG, "Message_Type_ExitDirectionBoardShow msg=$msg")
                }
                postDirectionBoardInfo(getBundle(msg))
            }
            4443 -> {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(TAG, "Message_Type_ExitDirectionBoardHide")
                }
                // A null message goes to getBundle here; postDirectionBoardInfo clears the board
                // when it receives a null bundle.
                postDirectionBoardInfo(getBundle(null))
            }
            4442 -> {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(TAG, "Message_Type_ExitDirectionBoardUpdate msg=$msg")
                }
                postDirectionBoardInfo(getBundle(msg))
            }
            4432 -> {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(TAG, "MSG_NAVI_Type_DrivingRouteChange")
                }
                // A route change drops all cached stations, counters and polling state.
                resetServiceAreaState()
            }
        }
    }

    /**
     * Runs off the calling thread. The parking refresh follows the pull in the same task, so it
     * sees the data just pulled.
     */
    private fun pullServiceAreaDatas(
        refresh: Boolean,
        listener: ServiceAreaDataSource.Listener?
    ) {
        LiteWorker.submit(object : LiteTask<Any>("pullServiceAreaDatas") {
            override fun run() {
                serviceAreaDataSource.pullServiceAreaData(refresh, listener)
                refreshEmptyParkingSpaceInfo()
            }
        })
    }

    /**
     * Triggered by loopHandler; the refresh after the request copies the updated parking map into
     * the entries.
     */
    private fun requestEmptyParkSpaceInfo() {
        LiteWorker.submit(object : LiteTask<Any>("requestEmptyParkSpaceInfo") {
            override fun run() {
                serviceAreaLoader.requestEmptyParkSpaceInfo()
                refreshEmptyParkingSpaceInfo()
            }
        })
    }

    /**
     * Holds the lock so the list and map are not cleared by resetServiceAreaState or
     * stopLoopEmptyParkingSpace during the walk. Entries with a non-empty poiId and parking
     * support get their map value, which may be null; all other entries have the portion cleared.
     * The list is re-posted once for each supporting entry.
     */
    private fun refreshEmptyParkingSpaceInfo() {
        synchronized(this) {
        for (i in 0 until panelModel.emptyParkSpaceServiceAreaList.size) {
            val serviceArea = panelModel.emptyParkSpaceServiceAreaList[i]
            val poiId = serviceArea.getPoiId()
            if (!TextUtils.isEmpty(poiId) && serviceArea.isSupportParkingInfo()) {
                val parkingInfo = panelModel.getParkingLotInfoMap()[poiId]
                serviceArea.setPortion("parking_lot_info", parkingInfo)
                panelModel.postList(panelModel.getServiceAreaLiveData(), panelModel.getServiceAreaList(false))
            } else {
                serviceArea.setPortion("parking_lot_info", null)
            }
        }
        }
    }

    /**
     * Attaches charge-station info to each type 6 or 7 entry still ahead (remainDist > 0). It then
     * replaces the current list with the full data list. Any exception is logged and swallowed, so
     * a failed lookup leaves the current list unchanged.
     */
    fun updateChangeStationInfo() {
        try {
            if (panelModel.getServiceAreaListData().size > 0) {
                val serviceAreaList = panelModel.getServiceAreaListData()
                for (serviceArea in serviceAreaList) {
                    if (serviceArea.getRemainDist() > 0 &&
                        (serviceArea.getServiceType() == 7 || serviceArea.getServiceType() == 6)
                    ) {
                        updateChargeStationInfo(serviceArea)
                    }
                }
            }
            panelModel.setCurServiceAreaList(panelModel.getServiceAreaListData())
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isErrorEnabled()) {
                LogModule.PRO_NAV.error(TAG, "updateChangeStationInfo-> exception: $e")
            }
        }
    }

    /**
     * serviceArea must be non-null because of the !! assertion. Nothing changes when there is no
     * station for the id. The charge type is remapped only for type 6 entries: a station charge
     * type of 3 gives 1, 5 gives 2, and anything else gives 0; type 7 entries keep their value.
     */
    private fun updateChargeStationInfo(serviceArea: HighwayServiceBean?) {
        val stationInfo: ChargeStation? = RouteGuideModel.getChargeStation(serviceArea!!.getId())
        if (stationInfo != null) {
            serviceArea.setPortion("charge_station_info", stationInfo)
            if (serviceArea.getServiceType() == 6) {
                if (stationInfo.getChargeType() == 3) {
                    serviceArea.setChargeType(1)
                } else if (stationInfo.getChargeType() == 5) {
                    serviceArea.setChargeType(2)
                } else {
                    serviceArea.setChargeType(0)
                }
            }
        }
    }

    /**
     * The order matters: distances are recomputed before passed stations are removed, because
     * removal tests remainDist against the new addDist. When a station was passed, the method
     * either re-pulls from the data source or rebuilds locally, and returns without re-posting.
     */
    private fun updateRemainDistance(distance: Int) {
        panelModel.setCurrentAddDist(distance)
        calcCacheStationRemainDist(distance)
        val isServicePassed = removePassedServiceArea()
        if (isServicePassed) { // 刷新本地服务区列表
            if (!panelModel.canRefreshLocalStation()) {
                serviceAreaDataSource.refreshServiceAreaData(false)
            } else {
                refreshLocalStation()
            }
            return
        }
        // Re-setting the same list publishes it again with the updated distances.
        val serviceAreaList = panelModel.getCurServiceAreaList()
        if (serviceAreaList != null) {
            panelModel.setCurServiceAreaList(serviceAreaList)
        }
        panelModel.setServiceAreaList(panelModel.getServiceAreaList(false))
    }

    /**
     * 移除已经经过的服务区
     */
    private fun removePassedServiceArea(): Boolean {
        // Examines only the head, since the list is ordered by distance along the route.
        val serviceAreaList = panelModel.getCurServiceAreaList()
        if (serviceAreaList.isNullOrEmpty()) {
            return false
        }
        val passedStation = serviceAreaList[0]
        passedStation.updateRemainDist(panelModel.getCurrentAddDist())
        // A head at zero or less counts as passed. Example: addDist 1200 against a station at 1200
        // gives 0, so it is removed.
        if (passedStation.getRemainDist() <= 0) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(
                    TAG,
                    "handlePassedServiceArea-> 该站点已经过:$passedStation, 当前剩余距离：" +
                            "${passedStation.getRemainDist()}, 实际距离差：${passedStation.getAddDist() - panelModel.getCurrentAddDist()}"
                )
            }
            serviceAreaList.removeAt(0)
            // Each removed type lowers the counter of its category. Type 7 lowers both the
            // service-area count and the charge count, and types 3 and 5 share the other-station
            // count. Type 1 has its own counter, and any other type leaves the counters alone.
            when (passedStation.getServiceType()) {
                1 ->
                    panelModel.getStationCounter().setTypeOneCount(panelModel.getStationCounter().getTypeOneCount() - 1)
                3 ->
                    panelModel.getStationCounter().setOtherStationCount(panelModel.getStationCounter().getOtherStationCount() - 1)
                4 ->
                    panelModel.getStationCounter().setServiceAreaCount(panelModel.getStationCounter().getServiceAreaCount() - 1)
                5 ->
                    panelModel.getStationCounter().setOtherStationCount(panelModel.getStationCounter().getOtherStationCount() - 1)
                6 ->
                    panelModel.getStationCounter().setChargeStationCount(panelModel.getStationCounter().getChargeStationCount() - 1)
                7 -> {
                    panelModel.getStationCounter().setServiceAreaCount(panelModel.getStationCounter().getServiceAreaCount() - 1)
                    panelModel.getStationCounter().setChargeStationCount(panelModel.getStationCounter().getChargeStationCount() - 1)
                }
            }
            val passedServiceId = passedStation.getId()
            panelModel.getStationCounter().getSubscribedIds().remove(passedServiceId)

            // A second consecutive entry with the same id as the one just removed is dropped as
            // well.
            if (serviceAreaList.isNotEmpty()) {
                if (serviceAreaList[0].getId() == passedServiceId) {
                    serviceAreaList.removeAt(0)
                }
            }
            //如果是缓存站点，且与移除站点ID相同，则删除
            panelModel.getCachedStation()?.let {
                if (it.getId() == passedServiceId) {
                    panelModel.setCachedStation(null)
                }
            }
            panelModel.getCachedOtherStation()?.let {
                if (it.getId() == passedServiceId) {
                    panelModel.setCachedOtherStation(null)
                }
            }
            panelModel.getCachedChargeStation()?.let {
                if (it.getId() == passedServiceId) {
                    panelModel.setCachedChargeStation(null)
                }
            }
            panelModel.setCurServiceAreaList(serviceAreaList)
            // The recursion keeps removing heads until the first entry lies ahead. Its return
            // value is ignored because this call already returns true.
            removePassedServiceArea()
            return true
        }
        return false
    }

    /**
     * Rebuilds the current list locally from the existing one. Up to two entries of types 1, 4 or
     * 7 are kept. The first type 3 or 5 entry fills an empty other-station cache, and the first
     * type 6 or 7 entry fills an empty charge cache. The plain cached station is always cleared.
     */
    private fun refreshLocalStation() {
        val curList = panelModel.getCurServiceAreaList()
        if (curList != null) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(TAG, "refreshLocalStation->")
            }
            val serviceAreaList = ArrayList<HighwayServiceBean>()
            panelModel.setCachedStation(null)
            outer@ for (station in curList) {
                when (station.getServiceType()) {
                    3, 5 -> {
                        if (panelModel.getCachedOtherStation() == null) {
                            panelModel.setCachedOtherStation(station)
                        }
                    }
                    6 -> {
                        if (panelModel.getCachedChargeStation() == null) {
                            panelModel.setCachedChargeStation(station)
                        }
                    } 7 -> {
                        if (panelModel.getCachedChargeStation() == null) {
                            panelModel.setCachedChargeStation(station)
                        }
                        if (serviceAreaList.size < 2) {
                            serviceAreaList.add(station)
                        }
                    } 1, 4 -> {
                        if (serviceAreaList.size < 2) {
                            serviceAreaList.add(station)
                        }
                    }
                }
                // Stops early only once two entries are kept and both caches are set. Example:
                // types [4, 3, 7, 6, 1] with empty caches keep [4, 7], cache 3 as other and 7 as
                // charge, and stop after 7.
                if (serviceAreaList.size >= 2) {
                    if (panelModel.getCachedOtherStation() != null &&
                        panelModel.getCachedChargeStation() != null
                    ) {
                        break@outer
                    }
                }
            }
            panelModel.setCurServiceAreaList(serviceAreaList)
            panelModel.setServiceAreaList(panelModel.getServiceAreaList(false))
        }
    }

    /**
     * Nothing is updated when the current list is null or empty, even if cached stations exist.
     */
    private fun calcCacheStationRemainDist(uiRemainDistance: Int) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "calcCacheStationRemainDist-> curList = ${panelModel.getCurServiceAreaList()}")
        }
        val curList = panelModel.getCurServiceAreaList()
        if (!curList.isNullOrEmpty()) {
            panelModel.getCachedOtherStation()?.updateRemainDist(uiRemainDistance)
            panelModel.getCachedStation()?.updateRemainDist(uiRemainDistance)
            panelModel.getCachedChargeStation()?.updateRemainDist(uiRemainDistance)
            curList.forEach {
                it.updateRemainDist(uiRemainDistance)
            }
        }
    }

    /**
     * A null bundle clears the board. Otherwise missing keys fall back to an empty string or 0.
     */
    private fun postDirectionBoardInfo(bundle: Bundle?) {
        bundle ?: run {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(TAG, "postDirectionBoardInfo-> bundle == null,return false")
            }
            panelModel.setDirectionBoard(null)
            return
        }
        val directionName = bundle.getString("direction_name", "")
        val directionCode = bundle.getString("direction_code", "")
        val startDist = bundle.getInt("direction_start_dist", 0)
        val remainDist = bundle.getInt("direction_remain_dist", 0)
        val addDist = bundle.getInt("direction_add_dist", 0)
        // When TimeFormatUtils.isEmpty accepts the name, it is kept unchanged. Otherwise every
        // comma becomes a space, so "A,B" becomes "A B".
        val afterDirectionName: String = if (TimeFormatUtils.isEmpty(directionName)) {
            directionName
        } else {
            val p: Pattern = Pattern.compile(",")
            val m: Matcher = p.matcher(directionName)
            m.replaceAll(" ")
        }
        addDirectionBoard(afterDirectionName, directionCode, startDist, remainDist, addDist)
    }

    /**
     * The id combines name, code and addDist, so the same exit reached at another point of the
     * route gets another id. Panel type 1000 marks the bean as a board rather than a station.
     */
    private fun addDirectionBoard(panoName: String, panoPID: String, startDist: Int, remainDist: Int, addDist: Int) {
        val highwayExitPanel = HighwayServiceBean()
        highwayExitPanel.setId("$panoName$panoPID$addDist")
        highwayExitPanel.setPanelType(1000)
        highwayExitPanel.setName(panoName)
        highwayExitPanel.setCode(panoPID)
        highwayExitPanel.setRemainDist(remainDist)
        highwayExitPanel.setAddDist(addDist)
        panelModel.setDirectionBoard(highwayExitPanel)
    }

    /**
     * Indexes the list returned by getServiceAreaList(true). An index at or beyond its size is
     * ignored; a negative index is not checked.
     */
    private fun subscribeServiceAreaByIndex(index: Int) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "subscribeServiceArea-> index= $index, mServiceAreaList.size()= ${panelModel.getServiceAreaList(true).size}")
        }
        panelModel.getServiceAreaList(true).also {
            if (it.size > index) {
                val station = it[index]
                subscribeServiceArea(station)
            }
        }
    }

    private fun subscribeServiceArea(station: HighwayServiceBean) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "subscribeServiceArea-> $station")
        }
        //原先处于关注状态，取消关注
        val stationId = station.getId()
        // The toggle keeps subscribedIds in step: ids are removed on unsubscribe and added as
        // strings on subscribe. The statistic value is "1" for unsubscribe and "0" for subscribe.
        if (station.isSubscribed()) {
            station.setSubscribed(false)
            panelModel.getStationCounter().getSubscribedIds().remove(stationId)
            UserOpStatistic.getInstance().addWithArgs("3.p.3.2", "1", null, null)
        } else {
            //原先非关注状态，添加关注
            station.setSubscribed(true)
            panelModel.getStationCounter().getSubscribedIds().add(stationId.toString())
            UserOpStatistic.getInstance().addWithArgs("3.p.3.2", "0", null, null)
        }
        // The native guidance side receives the new state before the UI lists are republished.
        JNIGuidanceControl.getInstance().setServiceSubscribedInfo(station.getId(), station.isSubscribed())
        panelModel.getServiceAreaLiveData().value?.also {
            panelModel.setServiceAreaList(it)
            FrameworkInterfaceCenter.getInstance().getServiceAreaHandler()?.onSubscribeChanged(it)
        }
        // Replaces the current list with the full data list. Re-setting the same counter object
        // publishes the changed subscribed ids.
        panelModel.setCurServiceAreaList(panelModel.getServiceAreaListData())
        panelModel.setStationCounter(panelModel.getStationCounter())
    }

    /**
     * When the panel can show, parking polling starts. When it cannot and there is no data, the
     * whole state resets. When it cannot but data exists, only polling stops.
     */
    private fun handleServiceAreaVisible() {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                TAG,
                "handleServiceAreaVisible-> isServiceAreaCanShow= ${panelModel.isServiceAreaCanShow()}, " +
                        "getServiceAreaData= ${panelModel.getServiceAreaListData().size}"
            )
        }
        if (panelModel.isServiceAreaCanShow()) {
            loopEmptyParkingSpace()
        } else {
            if (panelModel.getServiceAreaListData().isEmpty()) {
                resetServiceAreaState()
            } else {
                stopLoopEmptyParkingSpace()
            }
        }
    }

    /**
     * Returns every model field to its empty state. The parking list and map are cleared and
     * polling stopped under the lock shared with the worker refresh.
     */
    fun resetServiceAreaState() {
        panelModel.setCurServiceAreaList(arrayListOf())
        panelModel.setDataReady(false)
        panelModel.setStationCounter(StationCounter())
        panelModel.setServiceAreaMsgArg(-1)
        panelModel.setServiceAreaList(arrayListOf())
        panelModel.setDataKey("")
        panelModel.setCurrentAddDist(0)
        panelModel.setNeedUpdate(false)
        panelModel.setCachedStation(null)
        panelModel.setCachedOtherStation(null)
        panelModel.setCachedChargeStation(null)
        panelModel.setDirectionBoard(null)
        synchronized(this) {
            panelModel.emptyParkSpaceServiceAreaList.clear()
            panelModel.getParkingLotInfoMap().clear()
            stopLoopEmptyParkingSpace()
        }
    }

    /**
     * Starts polling at most once: it returns when the scene does not apply, a loop is already
     * flagged, or no entries need parking info. The flag is set before the first message is sent.
     */
    fun loopEmptyParkingSpace() {
        val isShowEmptyParkingSpaceInfoScene = isShowEmptyParkingSpaceInfoScene()
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "loopEmptyParkingSpace--> isLoopEmptyParkingSpaceInfo:${panelModel.isLoopEmptyParkingSpaceInfo()}, showEmptyParkingSpaceInfoScene-->" + isShowEmptyParkingSpaceInfoScene + ", mEmptyParkSpaceServiceAreaList-->" + panelModel.emptyParkSpaceServiceAreaList.size)
        }
        if (!isShowEmptyParkingSpaceInfoScene || panelModel.isLoopEmptyParkingSpaceInfo() || panelModel.emptyParkSpaceServiceAreaList.isEmpty()) {
            return
        }
        panelModel.setLoopEmptyParkingSpaceInfo(true)
        loopHandler.sendEmptyMessage(loopMessageWhat)
    }

    /**
     * Removes every pending loopHandler message, not just loopMessageWhat. Clears the parking map
     * and the loop flag under the lock, so a later loopEmptyParkingSpace can start again.
     */
    fun stopLoopEmptyParkingSpace() {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "stopLoopEmptyParkingSpace")
        }
        loopHandler.removeCallbacksAndMessages(null)
        synchronized(this) {
            panelModel.getParkingLotInfoMap().clear()
            panelModel.setLoopEmptyParkingSpaceInfo(false)
        }
    }

    /**
     * True only when a vehicle is set, its type is 0, and the empty-parking function switch is on.
     */
    fun isShowEmptyParkingSpaceInfoScene(): Boolean {
        val isCar = VehicleManager.getInstance().isVehicleSet() && VehicleManager.getInstance().getVehicleType() == 0
        val isFuncEnable =
            FunctionSwitch.FUNC_SERVICE_AREA_EMPTY_PARKING_SPACE_INFO.isEnabled()
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                TAG,
                "isShowEmptyParkingSpaceInfoScene--> isCar-->" + isCar + ", FUNC_SERVICE_AREA_EMPTY_PARKING_SPACE_INFO is -->" + isFuncEnable
            )
        }
        return isCar && isFuncEnable
    }

    /**
     * Takes the first two entries of the data list that are not type 3 or 5. Example: types [3, 4,
     * 5, 6, 1] give [4, 6].
     */
    fun updateServiceAreaList() {
        val serviceAreaList = ArrayList<HighwayServiceBean>()
        var i = 0
        while (serviceAreaList.size < 2 && i < panelModel.getServiceAreaListData().size) {
            val serviceArea = panelModel.getServiceAreaListData()[i]
            if (serviceArea.getServiceType() != 3 && serviceArea.getServiceType() != 5) {
                serviceAreaList.add(serviceArea)
            }
            i++
        }
        panelModel.setCurServiceAreaList(serviceAreaList)
        panelModel.setNeedUpdate(false)
    }

    inner class PanelStateCallback(private val service: RGHighServicePanelService<*>) :
        BluetoothMessageHandler() {

        override fun handleSubStatusMessage(message: Message) {
            super.handleSubStatusMessage(message)

            // With residentSwitch off, a sub-status message and a sub-status end both reset the
            // panel. With it on, only a status change does.
            if (!CloudConfigManager.getInstance().commonConfig.residentSwitch) {
                service.resetServiceAreaState()
            }
        }

        override fun handleSubStatusChanged(message: Message) {
            super.handleSubStatusChanged(message)

            if (CloudConfigManager.getInstance().commonConfig.residentSwitch) {
                service.resetServiceAreaState()
            }
        }

        override fun handleSubStatusEnd(message: Message) {
            super.handleSubStatusEnd(message)

            if (!CloudConfigManager.getInstance().commonConfig.residentSwitch) {
                service.resetServiceAreaState()
            }
        }
    }

    inner class RoutePlanCallback(private val service: RGHighServicePanelService<*>) : RoutePlanListener() {
        override fun onRoutePlan(
            resultMsg: Int,
            subType: Int,
            result: RoutePlanResult?,
            extraData: Bundle?
        ) {
            val calcRouteType = RouteGuideCalcModel.calcRouteType
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(
                    TAG + ":",
                    "resultMsg = $resultMsg, calcRouteType = $calcRouteType, subType = $subType, extraData = $extraData"
                )
            }
            when (resultMsg) {
                // Result 81, logged as RC_UPDATE_SUCCESS, refreshes charge info on the old list,
                // then re-pulls with refresh true and no listener. No other result is handled.
                81 -> {
                    if (LogModule.PRO_NAV.isDebugEnabled()) {
                        LogModule.PRO_NAV.debug(TAG, "RC_UPDATE_SUCCESS")
                    }
                    service.updateChangeStationInfo()
                    pullServiceAreaDatas(true, null)
                }
            }
        }

        override fun getName(): String {
            return TAG
        }

        /**
         * Returns false, so it does not ask for the callback to be delivered on the main thread.
         */
        override fun mustOnMainThread(): Boolean {
            return false
        }
    }
}
