/*
 * Polls a parking-info endpoint for the remaining stalls at the route's end point once the trip is
 * close enough, and publishes the parsed result for a card. Engine message 4107 passes the
 * remaining time to onEtaInfoUpdate. That method checks the threshold once, reads the end node and
 * starts requestRemainStallTask, which sends the HTTP request and reschedules itself while isLoop
 * stays true. Responses pass through handleRemainStallResponse into curRemainStallModel and the
 * view model, whose visibility and dismissal LiveData drive showing and hiding the card. Route
 * changes, whether from engine messages or route-plan results, reset the one-shot flag and stop
 * the loop, and onDestroy clears all state.
 */
package com.baidu.navisdk.pronavi.logic.service.parkrec

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.framework.HDDataBridge
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.asr.AsrHelper
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.ParkRecViewModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl
import com.baidu.navisdk.ui.routeguide.control.RouteGuideSceneConfig
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RemainStallEvent
import com.baidu.navisdk.ui.routeguide.model.RemainStallModel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.SystemUtils
import com.baidu.navisdk.util.http.HttpParams
import com.baidu.navisdk.util.http.HttpUrlManager
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker
import org.json.JSONObject

class RGSmartSpaceParkService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * Shared model holding the stall-data and card-visibility LiveData; this service posts the
     * stall data and observes visibility in registerObservers.
     */
    private val viewModel = context.getModel(ParkRecViewModel::class.java)

    /**
     * Threshold compared with the remaining time carried in arg2 of message 4107; 900 is only the
     * default until onCreate reads the value from cloud config.
     */
    private var remainStallDistanceInner: Int = 900

    /**
     * Polling period in milliseconds; onCreate replaces it with the configured seconds times 1000,
     * so a configured 60 gives 60000.
     */
    private var requestIntervalInner: Int = 180000

    // 是否已经向服务端请求过数据
    private var hasRequestedRemainStall = false

    // 当前接口响应的停车位信息
    private var curRemainStallModel: RemainStallModel? = null

    /**
     * Refreshed by updateEndNodeInfo; when the route has no end node, the previous value stays.
     */
    private var endNodeUid: String? = null

    /**
     * Park type of the end node, tested with SystemUtils.isICarPark before any request and with
     * isSmartParkingSpace on route changes.
     */
    private var parkType: Int = 0

    // 是否已经开始循环请求
    private var isLoop = false

    override fun getServiceName() = TAG

    /**
     * Only these three engine message types reach handleRouteGuideMsg and, from there,
     * handleEngineMsg.
     */
    override fun getObservedMsgTypes() = intArrayOf(
        4107, // MSG_NAVI_REMAIN_INFO_UPDATE
        4172, // MSG_NAVI_CHECK_OTHER_ROUTE
        4432 // MSG_NAVI_Type_DrivingRouteChange
    )

    override fun getRoutePlanTask(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return TAG
            }

            override fun onRoutePlan(
                resultType: Int,
                arg: Int,
                result: RoutePlanResult?,
                bundle: Bundle?
            ) {
                // Route-plan result types 2 and 65 are handled like a driving route change; every
                // other type is ignored.
                when (resultType) {
                    2, 65 -> {
                        if (LogModule.PRO_NAV.isLoggable()) {
                            LogModule.PRO_NAV.e(
                                tag,
                                "onRoutePlan resultType = $resultType, mCurRemainStallModel = $curRemainStallModel"
                            )
                        }
                        handleRouteChange()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 停止向服务端请求循环
     */
    private fun stopRequestLoop() {
        // Clearing the flag before cancelling means a task run that still fires finds isLoop
        // false, takes the else branch and does not reschedule itself.
        isLoop = false
        LiteWorker.cancelTask(requestRemainStallTask)
    }

    /**
     * Self-rescheduling poll: each run sends one request and queues itself again after
     * requestIntervalInner. It keeps going while the lifecycle is at least CREATED, the loop flag
     * is on, the end uid is non-empty and the end point is an iCarPark. Once any check fails, it
     * cancels itself and the loop ends.
     */
    private val requestRemainStallTask = object : LiteTask("BNWorkerCenter::requestRemainStallRunnable") {
        override fun run() {
            val isICarPark = SystemUtils.isICarPark(parkType)
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(
                    tag,
                    "requestRemainStallRunnable --> currentState = ${lifecycle.currentState}, isLoop = $isLoop, endNodeUid = $endNodeUid, isICarPark = $isICarPark"
                )
            }
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && isLoop && !TextUtils.isEmpty(endNodeUid) && isICarPark) {
                // endNodeUid was checked as non-empty in the condition above, so the non-null
                // assertion holds here.
                requestRemainStall(endNodeUid!!)
                LiteWorker.submitTaskDelay(this, MSG_REQUEST_REMAIN_STALL, requestIntervalInner.toLong())
            } else {
                LiteWorker.cancelTask(this)
            }
        }
    }

    /**
     * Builds the query from the common parameters plus the end uid, a source value and an optional
     * session id and bduss, then hands the response to handleRemainStallResponse. A failure is
     * only logged, and the loop keeps polling on its own schedule.
     */
    private fun requestRemainStall(uid: String) {
        val params = HttpParams.getCommonParams()
        val routeHashBundle = Bundle()
        BNRoutePlaner.getInstance().getSessionInfo(routeHashBundle)
        val sessionStr = routeHashBundle.getString("session")
        // The session id comes from the route planner's bundle under "session" and is sent only
        // when present.
        if (!TextUtils.isEmpty(sessionStr)) {
            params.put("sessionid", sessionStr!!)
        }
        val isTesla = RouteGuideSceneConfig.isNewEnergy()
        // The new-energy scene picks the source value and is also passed to the parser; it is
        // captured when the request is built, not re-read when the response arrives.
        val source = if (isTesla) {
            "navi_newenergy"
        } else {
            "navi_epilogue"
        }
        params.put("uid", uid)
        params.put("source", source)
        val bduss = HDDataBridge.getBduss()
        if (!TextUtils.isEmpty(bduss)) {
            params.put("bduss", bduss!!)
        }
        val url = HttpUrlManager.getInstance().getUrl("BNNavigationInformationBoard")
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "requestRemainStall->url:$url")
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            // The bduss entry is left out of the logged parameters.
            LogModule.PRO_NAV.e(tag, "requestRemainStall->params:${params.filterKeys { it != "bduss" }}")
        }
        HttpCenter.getInstance().sendRequest(
            url,
            params,
            object : HttpCallback {
                override fun onSuccess(statusCode: Int, responseString: String?) {
                    if (LogModule.PRO_NAV.isLoggable()) {
                        LogModule.PRO_NAV.e(
                            tag,
                            "requestRemainStall-> onSuccess! responseString = $responseString, isTesla = $isTesla"
                        )
                    }
                    handleRemainStallResponse(responseString, isTesla)
                }

                override fun onFailure(
                    statusCode: Int,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    if (LogModule.PRO_NAV.isLoggable()) {
                        LogModule.PRO_NAV.e(
                            tag,
                            "requestRemainStall->onFailure, statusCode=$statusCode, responseString=$responseString, \n${throwable}"
                        )
                    }
                }
            },
            null
        )
    }

    /**
     * An errno other than 0 is ignored, and a missing parking_info hides the panel and stops
     * polling. A model without smart parking navi support is still cached but stops polling, so
     * showRemainStallCard later returns early. Status DYNAMIC_CLOSED hides the panel, and anything
     * else is posted to the view model. Malformed JSON, or a missing errno or data, throws and is
     * only logged.
     */
    private fun handleRemainStallResponse(response: String?, isTesla: Boolean) {
        if (!TextUtils.isEmpty(response)) {
            try {
                val rootJson = JSONObject(response)
                val errCode = rootJson.getInt("errno")
                if (errCode == 0) {
                    val dataObj = rootJson.getJSONObject("data")
                    if (dataObj != null) {
                        val parkingInfo = dataObj.optJSONObject("parking_info")
                        if (parkingInfo == null) {
                            if (LogModule.PRO_NAV.isLoggable()) {
                                LogModule.PRO_NAV.e(
                                    tag,
                                    "handleRemainStallResponse-> parkingInfo is null"
                                )
                            }
                            hideParkingTipPanel()
                            return
                        }

                        val remainStallModel = RemainStallModel().apply {
                            parse(parkingInfo, isTesla)
                        }
                        if (LogModule.PRO_NAV.isLoggable()) {
                            LogModule.PRO_NAV.e(
                                tag,
                                "handleRemainStallResponse-> RemainStall = $remainStallModel"
                            )
                        }
                        // Cached before the support and status checks, so showRemainStallCard and
                        // handleRouteChange see the latest response even when it leads to hiding.
                        curRemainStallModel = remainStallModel

                        // 如果当前终点不支持该功能，则停止请求
                        if (remainStallModel?.isSupportSmartParkingNavi() == false) {
                            if (LogModule.PRO_NAV.isLoggable()) {
                                LogModule.PRO_NAV.e(tag, "handleRemainStallResponse-> 当前终点不支持智能停车位导航")
                            }
                            stopRequestLoop()
                            return
                        }
                        remainStallModel.setAvailable(true)
                        if (remainStallModel?.getStatus() == RemainStallModel.DYNAMIC_CLOSED) {
                            if (LogModule.PRO_NAV.isLoggable()) {
                                LogModule.PRO_NAV.e(tag, "hide by DYNAMIC_CLOSED")
                            }
                            hideParkingTipPanel()
                            return
                        }

                        // postValue may be called from whatever thread runs the HTTP callback;
                        // LiveData delivers the value to observers on the main thread.
                        viewModel.getRemainStallModel()
                            .postValue(remainStallModel)
                    }
                }
            } catch (e: Exception) {
                if (LogModule.PRO_NAV.isPrint()) {
                    e.printStackTrace()
                    LogModule.PRO_NAV.print(
                        tag,
                        "handleRemainStallResponse-> exception! e = $e"
                    )
                }
            }
        }
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        // Logged message numbers are offset by 4096, so 4107 prints as 11.
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                tag,
                "handleRouteGuideMsg: onMessage ${msg.what - 4096}, ${msg.arg1}, ${msg.arg2}"
            )
        }
        handleEngineMsg(msg)
    }

    /**
     * 剩余车位卡片关闭的回调
     */
    private fun onRemainStallDismissed(dismissed: Boolean?) {
        // Only an explicit true stops polling and hides the card; false or null leave everything
        // as it is.
        if (dismissed == true) {
            stopRequestLoop()
            LiteWorker.executeOnUi(object : LiteTask("hideRemainStallCard3") {
                override fun run() {
                    RouteGuideControl.getInstance().hideCard(1012)
                }
            })
        }
    }

    /**
     * 剩余车位卡片可见状态变化的回调
     */
    private fun onRemainStallVisibleChanged(visible: Boolean) {
        // Hiding on false does not stop the polling loop, unlike the dismissal callback, so new
        // data keeps arriving.
        if (visible) {
            showRemainStallCard()
        } else {
            LiteWorker.executeOnUi(object : LiteTask("hideRemainStallCard2") {
                override fun run() {
                    RouteGuideControl.getInstance().hideCard(1012)
                }
            })
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Config values replace the field defaults; requestInterval is in seconds and is converted
        // to milliseconds on the next line.
        remainStallDistanceInner = CloudConfigManager.getInstance().parkRecConfig.remainTime
        requestIntervalInner = CloudConfigManager.getInstance().parkRecConfig.requestInterval * 1000
        registerObservers()
    }
    private fun showRemainStallCard() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                tag,
                "showRemainStallCard mCurRemainStallModel = $curRemainStallModel"
            )
        }
        // For a null model this comparison is false, so the check passes and the empty stall-list
        // check below returns instead.
        if (curRemainStallModel?.isSupportSmartParkingNavi() == false) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "showRemainStallCard->当前终点不支持停车位导航")
            }
            return
        }
        val stallList = curRemainStallModel?.getStallList()
        if (stallList.isNullOrEmpty()) {
            return
        }
        val isNewEnergy = RouteGuideSceneConfig.isNewEnergy()
        // The spoken text uses the remaining count from the cached model, with charging-pile
        // wording in the new-energy scene and parking-space wording otherwise.
        var playTtsStr = if (isNewEnergy) {
            "已为您查询到剩余空闲超级充电桩" + curRemainStallModel!!.getRemainCount() + "个"
        } else {
            "已为您查询，终点空车位剩余" + curRemainStallModel!!.getRemainCount() + "个"
        }
        TTSPlayerControl.playTTS(
            playTtsStr,
            1
        )
        val event = RemainStallEvent()
        event.setModel(curRemainStallModel)
        val uiContext = RouteGuideManager.getInstance().getUiContext()
        // The full view is switched off before the card is shown.
        uiContext?.updateFullViewState(false)
        RouteGuideControl.getInstance().showCard(event)
    }

    /**
     * Reads the end node of the current route plan model on each call, so a new route's
     * destination is picked up; the cast assumes the factory returns a RoutePlanModel for that
     * key.
     */
    private fun updateEndNodeInfo() {
        val routePlanModel =
            ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        val endNode = routePlanModel.getEndNode()
        if (endNode != null) {
            endNodeUid = endNode.uid
            parkType = endNode.mParkType
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(
                    tag,
                    "updateEndNodeInfo endNodeUid = $endNodeUid, mParkType = $parkType"
                )
            }
        }
    }

    override fun execute(api: ApiRequest): ApiResult? {
        // API id 10001 is only logged and answered with null; every other id goes to the base
        // service.
        return if (api.getApiId() == 10001) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "execute SHOW_BOTTOM_REMAIN_STALL_CARD")
            }
            null
        } else {
            super.execute(api)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting the one-shot flag and the end point data lets a later lifecycle start polling
        // from scratch.
        hasRequestedRemainStall = false
        endNodeUid = null
        curRemainStallModel = null
        parkType = 0
        stopRequestLoop()
    }

    private fun registerObservers() {
        viewModel.getRemainStallVisible().observe(this) {
            onRemainStallVisibleChanged(it)
        }
        IndoorParkController.getInstance().getRemainStallClosed().observe(this) {
            onRemainStallDismissed(it)
        }
    }

    /**
     * remainTime is arg2 of message 4107. With the default threshold of 900, a value of 850
     * triggers one attempt and 1000 does nothing. Car-link and offline ASR mode block the attempt
     * entirely.
     */
    private fun onEtaInfoUpdate(remainTime: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                tag,
                "onEtaInfoUpdate hasRequestRemainStallData = $hasRequestedRemainStall, remainTime = $remainTime"
            )
        }

        val isFromCarLink = RouteGuideManager.getInstance().isFromCarLink()
        val isOffLineMode = AsrHelper.isOfflineMode()

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "onEtaInfoUpdate isFromCarLink = $isFromCarLink, isOffLineMode = $isOffLineMode")
        }
        // hasRequestRemainStallData 表示是否向服务端请求过剩余停车位数据，防止重复请求
        // remainTime 表示剩余时间，如果不超过配置的值，则请求服务端数据
        if (!isFromCarLink && !isOffLineMode && !hasRequestedRemainStall && remainTime <= remainStallDistanceInner) {
            // Set before the end node is checked, so an end point that is not an iCarPark also
            // uses up the single attempt until a route change resets it.
            hasRequestedRemainStall = true
            updateEndNodeInfo()
            val isICarPark = SystemUtils.isICarPark(parkType)
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "onEtaInfoUpdate isICarPark = $isICarPark")
            }
            // 终点 uid 不为空且为 iCarPark 时才进行请求
            if (!TextUtils.isEmpty(endNodeUid) && isICarPark) {
                isLoop = true
                // Cancelling first keeps only one copy of the task queued.
                LiteWorker.cancelTask(requestRemainStallTask)
                LiteWorker.submitTask(requestRemainStallTask, MSG_REQUEST_REMAIN_STALL)
            }
        }
    }

    /**
     * The support flag is read from the old model before the end node is refreshed, because it
     * decides whether the card for the previous destination must be hidden.
     */
    private fun handleRouteChange() {
        val isSupportSmartParkingNavi = curRemainStallModel?.isSupportSmartParkingNavi() == true
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                tag,
                "handleRouteChange isSupportSmartParkingNavi = $isSupportSmartParkingNavi"
            )
        }
        updateEndNodeInfo()
        val isBSParking: Boolean = SystemUtils.isSmartParkingSpace(parkType)
        // When the new end point is a smart parking space, the flag, the loop and the card are
        // left untouched.
        if (isBSParking) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "handleRouteChange 当前终点为智能停车位")
            }
            return
        }
        // 重新算路成功，重置状态
        hasRequestedRemainStall = false
        stopRequestLoop()
        // Only a card that could have been shown is cleared: the stall data is set to null and the
        // card is hidden on the UI thread.
        if (isSupportSmartParkingNavi) {
            hideParkingTipPanel()
            LiteWorker.executeOnUi(HideRemainStallCardTask())
        }
    }

    private fun handleEngineMsg(msg: Message?) {
        when (msg?.what) {
            4107 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(
                        tag,
                        "handleEngineMsg --> MSG_NAVI_REMAIN_INFO_UPDATE  arg1 = ${msg.arg1}, arg2 = ${msg.arg2}"
                    )
                }
                onEtaInfoUpdate(msg.arg2)
            }

            4432 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(
                        tag,
                        "handleEngineMsg --> MSG_NAVI_Type_DrivingRouteChange arg1 = ${msg.arg1}, arg2 = ${msg.arg2}"
                    )
                }
                handleRouteChange()
            }

            4172 -> {
                val actionType: Int = msg.arg1
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(
                        tag,
                        "handleEngineMsg --> MSG_NAVI_CHECK_OTHER_ROUTE!  subType = $actionType, arg2 = ${msg.arg2}"
                    )
                }
                // Sub-types 11 and 6 always count as a route change, sub-type 0 only when arg2 is
                // 1, and other sub-types are ignored.
                when (actionType) {
                    11, 6 -> {
                        handleRouteChange()
                    }

                    0 -> {
                        if (msg.arg2 == 1) {
                            handleRouteChange()
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops polling and posts null, which clears the stall data that observers see;
     * curRemainStallModel itself is left as it is.
     */
    private fun hideParkingTipPanel() {
        stopRequestLoop()
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("$tag:", "hideParkingTipPanel")
        }
        viewModel.getRemainStallModel().postValue(null)
    }

    companion object {
        private const val TAG = "RGSmartSpaceParkService"
        /**
         * Used as the message id when the poll task is queued or delayed.
         */
        private const val MSG_REQUEST_REMAIN_STALL = 10001
    }
}
