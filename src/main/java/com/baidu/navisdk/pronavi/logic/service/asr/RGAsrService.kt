/*
 * Fetches a recommend panel over HTTP into NavModel and moves the recommend state from REJECT to
 * RELISTEN after a delay. onCreate requests the panel once, requests it again each time
 * VirtualHumanModel's voiceLive changes, and observes recommendState. A REJECT schedules
 * workerTask after RELISTEN_DELAY milliseconds, and any other state posts it at once; the task
 * acts only if the state is still REJECT when it runs. API code 1 registers the ASR listener and
 * posts a MessageCenter event, and code 3 stores an AsrModelData in NavModel. onDestroy removes
 * the listener.
 */
package com.baidu.navisdk.pronavi.logic.service.asr

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.asr.AsrEngine
import com.baidu.navisdk.asr.i.AsrListener
import com.baidu.navisdk.framework.HDDataBridge
import com.baidu.navisdk.framework.MessageCenter
import com.baidu.navisdk.framework.lifecycle.NaviLiveData
import com.baidu.navisdk.comapi.tts.TtsManager
import com.baidu.navisdk.model.asr.AsrModelData
import com.baidu.navisdk.module.routeresultbase.view.support.module.msg.bean.RouteMsgBean
import com.baidu.navisdk.pronavi.data.model.NavModel
import com.baidu.navisdk.pronavi.data.model.VirtualHumanModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.RecommendState
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.RecommendStatus
import com.baidu.navisdk.util.common.DeviceInfo
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.http.HttpConfig
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import com.baidu.navisdk.util.http.center.HttpParam
import com.baidu.navisdk.util.http.center.HttpParamBuilder
import com.baidu.navisdk.util.logic.LocationLogic
import com.baidu.navisdk.util.logic.LocationProvider
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class RGAsrService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val navModel: NavModel = context[NavModel::class.java]
    private val asrModel: VirtualHumanModel = context[VirtualHumanModel::class.java]
    /**
     * One shared task that checks the state when it runs, not when it is posted. Example: REJECT
     * at 0 ms becomes RELISTEN at 3000 ms only if nothing replaced it first. Setting RELISTEN
     * fires the observer again, which posts this task at once, and that run finds RELISTEN and
     * does nothing.
     */
    private val workerTask: LiteTask = object : LiteTask("BNWorkerCenter") {
        override fun run() {
            if (navModel.recommendState().value?.status() == RecommendStatus.REJECT) {
                navModel.recommendState().setValue(RecommendState(RecommendStatus.RELISTEN))
            }
        }
    }

    /**
     * The listener overrides nothing; it is added on API code 1 and removed in onDestroy.
     */
    private val asrListener: AsrListener = object : AsrListener {}

    override fun serviceName(): String {
        return "RGAsrService"
    }

    override fun onApiRequest(api: ApiRequest): ApiResult? {
        when(api.code()) {
            1 -> {
                AsrEngine.getInstance().addListener(asrListener)
                MessageCenter.getInstance().post(15, 16);
            }
            3 -> {
                val data  = api.param("paramA")
                // The param is cast to AsrModelData?, so null is stored as null and a value of
                // another type throws ClassCastException.
                navModel.asrResult().setValue(data as AsrModelData?)
            }
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()
        requestRecommendPanel()
        // The callback ignores the new voice value and starts a fresh request; the panel itself is
        // set later by the HTTP callback.
        navModel.recommendPanel().addSource(asrModel.voiceLive()) { requestRecommendPanel() }
        navModel.recommendState().observe(object : NaviLiveData.Observer<RecommendState> {
            override fun onChanged(state: RecommendState?) {
                if (state?.status() == RecommendStatus.REJECT) {
                    LiteWorker.postDelayed(
                        this@RGAsrService.workerTask,
                        RELISTEN_DELAY.toLong()
                    )
                } else {
                    // Any state other than REJECT posts the task with no delay, where it only acts
                    // if the state is REJECT by then.
                    LiteWorker.post(this@RGAsrService.workerTask)
                }
            }
        })
    }

    override fun onDestroy() {
        AsrEngine.getInstance().removeListener(asrListener)
        super.onDestroy()
    }


    private fun requestRecommendPanel() {
        val url: String = HttpConfig.getInstance().getUrl("xdRecommendPanel")
        HttpCenter.getInstance().request(url, buildRequestParams(), object : HttpCallback {
            override fun onSuccess(code: Int, string: String) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(serviceName(), "onSuccess, string = $string")
                }
                // If parsing returns null, the panel keeps its previous value.
                val recommendMsg = RouteMsgBean.parse(string)
                if (recommendMsg != null) {
                    navModel.recommendPanel().setValue(recommendMsg.panelData);
                }
            }

            // Failures only log, so the panel keeps whatever was last set.
            override fun onFailure(code: Int, string: String?, t: Throwable?) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(serviceName(), "onFailure, string = $string cose = $code")
                }
            }
        }, null)
    }

    /**
     * Collects the query parameters in order. If an encoding exception occurs, the parameters
     * added before it are still converted and sent.
     */
    private fun buildRequestParams(): HashMap<String, String>? {
        val arrayList = ArrayList<HttpParam>()
        try {
            arrayList.add(HttpParam("cuid", URLEncoder.encode(DeviceInfo.getCuid(), "utf-8")))
            // The current time in milliseconds since the epoch.
            arrayList.add(HttpParam("tm", "" + Date().time))
            arrayList.add(HttpParam("os", "Android"))
            arrayList.add(
                HttpParam(
                    "sv",
                    URLEncoder.encode(DeviceInfo.getSystemVersion(), "utf-8")
                )
            )
            // LocationLogic's fix is used only when it is present and valid; otherwise
            // LocationProvider's location is used, which may also be null.
            var mCurLoc = LocationLogic.getInstance().location
            if (mCurLoc == null || !mCurLoc.isValid) {
                mCurLoc = LocationProvider.getInstance().location
            }
            val geo = mCurLoc?.point
            // The value is longitude first, in E6 units. For example, longitudeE6 116000000 and
            // latitudeE6 39000000 give "116000000,39000000", and no point at all gives "0,0".
            arrayList.add(
                HttpParam(
                    "loc",
                    if (geo == null) "0,0" else "" + geo.longitudeE6 + "," + geo.latitudeE6
                )
            )
            // city_id and map_cityid both carry the same HDDataBridge city id.
            arrayList.add(HttpParam("city_id", "" + HDDataBridge.getCityId()))
            arrayList.add(HttpParam("map_cityid", "" + HDDataBridge.getCityId()))
            arrayList.add(
                HttpParam(
                    "device", URLEncoder.encode(
                        DeviceInfo.MODEL, "utf-8"
                    )
                )
            )
            arrayList.add(
                HttpParam(
                    "phone_brand",
                    URLEncoder.encode(DeviceInfo.getPhoneBrand(), "utf-8")
                )
            )

            arrayList.add(HttpParam("pgtype", "NaviPage"));
            arrayList.add(HttpParam("qt", "wakeup"));
            // j_mode and duplex_mode are sent as "1" or "0" flags.
            arrayList.add(
                HttpParam(
                    "j_mode",
                    if (TtsManager.getInstance().isJModeEnabled)
                        "1"
                    else
                        "0"
                )
            )
            arrayList.add(
                HttpParam(
                    "duplex_mode",
                    if (HDDataBridge.isDuplexMode()) "1" else "0")
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return HttpParamBuilder.toMap(arrayList)
    }

    companion object {
        /**
         * The delay in milliseconds before a REJECT becomes RELISTEN, converted to Long where it
         * is posted.
         */
        val RELISTEN_DELAY = 3000
    }

}
