/*
 * Keeps the multi-route overview button text and the route tab list in step with guidance events
 * from the native engine. Observed route-guide messages and one API request reset the button,
 * re-read remaining-route data into MultiRouteModel, or start a refresh of preferred-route state
 * into MultiRouteStateModel. That refresh goes through one shared LiteTask, which runs either
 * after a 5000 ms delay or at once, and each run first sets the load type back to 0. Both models
 * are fetched lazily from the logic context, so whichever path uses them first creates them.
 */
package com.baidu.navisdk.pronavi.logic.service.multiroute

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.config.ConfigManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.data.RouteItem
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteModel
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteStateModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.TimeFormatUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker

class RGMultiRouteService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * Receives the parsed tab list, which is replaced as a whole on every tab update rather than
     * merged.
     */
    private val tabModel: MultiRouteModel by lazy {
        context.getModel(MultiRouteModel::class.java)
    }

    /**
     * Holds the load type, button text, preferred-route flag and count, written only by the reset,
     * the loading branch and the preferred-route parse.
     */
    private val stateModel: MultiRouteStateModel by lazy {
        context.getModel(MultiRouteStateModel::class.java)
    }

    /**
     * When the switch is off the array is empty, so no guidance messages reach handleRouteGuideMsg
     * and the models change only through handleApiRequest.
     */
    override fun getObservedMsgTypes(): IntArray =
        if (FunctionSwitch.FUNC_NAVI_FIXED_BTN_ALL.isEnabled()) intArrayOf(
            4527,
            4432,
            4404,
            4172,
            4107,
            4174
        ) else intArrayOf()

    override fun getTag(): String = "RGMultiRouteService"

    /**
     * Only request id 69633 has an effect, resetting the button; null is returned for every id,
     * including that one.
     */
    override fun handleApiRequest(api: ApiRequest): ApiResult? {
        if (api.getApiId() == 69633) {
            resetOverviewButton()
        }
        return null
    }

    /**
     * 4432 and 4172 reset the button and then rebuild the tabs, 4107 only rebuilds the tabs, and
     * 4404 and 4174 rebuild the tabs depending on their args.
     */
    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4527 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(
                        logTag,
                        "handel NL_UI_MESSAGE_TYPE_PREFER_ROUTE_LOADING"
                    )
                }

                // 用户行为统计
                UserOpStatistic.getInstance().recordOp("11.0.16.1630");
                // 更新数据
                stateModel.setLoadType(1)
                // 设置文案
                stateModel.setButtonText(stateModel.getLoadingText())
                // Load type 1 and the loading text stay until the delayed worker runs 5000 ms
                // later and writes the parsed text, unless a 4404 with nonzero arg2 arrives first
                // and parses at once.
                scheduleStateUpdate()
            }
            4432 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(logTag, "handel MSG_NAVI_Type_DrivingRouteChange")
                }

                resetOverviewButton()
                updateTabData()
            }
            4107 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(logTag, "handel MSG_NAVI_REMAIN_INFO_UPDATE")
                }
                updateTabData()
            }
            4172 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(logTag, "handel MSG_NAVI_CHECK_OTHER_ROUTE")
                }
                resetOverviewButton()
                updateTabData()
            }
            4404 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(
                        logTag,
                        "handel MSG_NAVI_TYPE_DrivingRoute_HasHide arg2 = ${msg.arg2}"
                    )
                }
                updateTabData()
                // A nonzero arg2 reads the preferred-route state now instead of waiting for a
                // pending delayed refresh.
                if (msg.arg2 != 0) {
                    updateStateImmediately()
                }
            }
            4174 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(logTag, "handel MSG_NAVI_UpdateRoadCondition")
                }
                // Tabs are rebuilt only when arg1 is 1; any other value leaves the tab list as it
                // was.
                if (msg.arg1 == 1) {
                    updateTabData()
                }
            }

        }
    }

    /**
     * 重新获取偏好路线信息，更新按钮的文本
     */
    private val updateWorker = object : LiteTask<Any>("BNWorkerCenterrequestStateInfo") {
        // Clears the loading type before parsing, so the text written by the parse is shown in the
        // non-loading state; this runs on the worker when delayed and on the caller's thread when
        // invoked directly.
        override fun run() {
            stateModel.setLoadType(0)
            val bundle = Bundle()
            JNIGuidanceControl.getInstance().getRouteInfoInUniform(49, 0, bundle)
            parsePreferRouteInfo(bundle)
        }
    }

    private fun scheduleStateUpdate() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "updateStateData")
        }

        // A second 4527 before the delay ends submits the same task object again with the same
        // 10001 and 5000 ms.
        LiteWorker.submitDelayed(updateWorker, 10001, 5000L)
    }

    private fun updateStateImmediately() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "updateStateDataWithoutDelay")
        }

        // The pending delayed submission of the same task is cancelled before the task runs
        // synchronously here, so the refresh happens now instead of after the delay.
        LiteWorker.cancel(updateWorker)
        updateWorker.run()
    }

    private fun updateTabData() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "updateTabData")
        }

        val bundle = Bundle()
        // The engine fills a fresh Bundle, and parseRemainRouteInfo turns it into the replacement
        // tab list.
        JNIGuidanceControl.getInstance().getRemainRouteInfo(bundle)
        parseRemainRouteInfo(bundle)
    }

    /**
     * 重置 Overview Button 按钮的文字状态
     */
    private fun resetOverviewButton() {
        // Returns the button to its plain overview state: not loading, no preferred route, count
        // 0, and the overview string resource as text.
        stateModel.setLoadType(0)
        stateModel.setHasPreferRoute(false)
        val normalText = UiUtils.getString(R.string.nsdk_string_btn_over_view)
        stateModel.setButtonText(normalText)
        stateModel.setPreferRouteCount(0)
    }

    /**
     * 解析偏好路线状态数据
     */
    private fun parsePreferRouteInfo(bundle: Bundle) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "prasePreferRouteInfo bundel = $bundle")
        }
        // 是否存在偏好路线
        val hasPreferRoute = bundle.getBoolean(
            "has_prefer_route",
            false
        )
        // The flag is stored as read and does not pick the text; only prefer_route_count decides
        // between the preferred and the normal text below.
        stateModel.setHasPreferRoute(hasPreferRoute)

        val preferRouteCount =
            bundle.getInt("prefer_route_count", 0)
        if (preferRouteCount > 0) {
            var preferText = bundle.getString(
                "prefer_text_info", stateModel.getDefaultPreferContent()
            )
            // The default argument applies only when the key is absent, so an empty stored string
            // is replaced here as well; for example, count 2 with prefer_text_info "" shows
            // getDefaultPreferContent().
            if (preferText.isEmpty()) {
                preferText = stateModel.getDefaultPreferContent()
            }
            stateModel.setButtonText(preferText)
        } else {
            var normalRoute = bundle.getString(
                "normal_text_info", stateModel.getDefaultBestContent()
            )
            // Same fallback for the normal text: a count of 0 or below with an empty or absent
            // normal_text_info shows getDefaultBestContent().
            if (normalRoute.isEmpty()) {
                normalRoute = stateModel.getDefaultBestContent()
            }
            stateModel.setButtonText(normalRoute)
        }
        stateModel.setPreferRouteCount(preferRouteCount)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                logTag,
                "prasePreferRouteInfo stateModel = $stateModel"
            )
        }
    }

    /**
     * 解析路线Tab数据
     */
    private fun parseRemainRouteInfo(bundle: Bundle) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "praseRemainRouteInfo bundel = $bundle")
        }
        var list = arrayListOf<RouteItem>()
        // 当前路线放在第一位
        val curRouteTabData = RouteItem().apply {
            // The current route is built from the cur_ keys and placed first; absent keys fall
            // back to 0 or "".
            val remainDis = bundle.getInt("remainDis", 0)
            setRemainDistance(remainDis)
            val remainTime = bundle.getInt("remainTime", 0)
            // For the current route the description is the formatted remaining time, whereas
            // alternatives use their label as the description.
            setRouteDesc(formatRemainTime(remainTime) ?: "")
            setTrafficLights(bundle.getInt("cur_traffic_lights", 0))
            // International builds take the tab name from a string resource; all others use a
            // fixed Chinese label.
            val label = if (ConfigManager.getInstance().isInternational()) UiUtils.getString(R.string.nsdk_string_navi_cur_route) else "当前路线"
            setTabName(label)
            setRemainToll(bundle.getInt("cur_remain_toll", 0))
            setMd5(bundle.getString("cur_route_md5", ""))
            setMrsl(bundle.getString("cur_route_mrsl", ""))
        }
        // The current route is added only when getRouteId() is non-empty, so the list may start
        // with an alternative or stay empty.
        if (!curRouteTabData.getRouteId().isNullOrEmpty()) {
            list.add(curRouteTabData)
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "praseRemainRouteInfo curRouteTabData = $curRouteTabData")
        }

        val auxRemainDis = bundle.getIntArray("auxiliary_remaining_distance")
        val auxLabel = bundle.getStringArray("auxiliary_label")
        val auxTrafficLights =
            bundle.getIntArray("auxiliary_traffic_lights")
        val auxTabLabel = bundle.getStringArray("auxiliary_tab_label")
        val auxRemainTollInfo =
            bundle.getIntArray("auxiliary_remain_toll_info")
        // MD5id
        val auxMd5 = bundle.getStringArray("auxiliary_md5")
        val auxMrsl = bundle.getStringArray("auxiliary_mrsl")
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                logTag,
                "praseRemainRouteInfo auxLabelList = ${
                    bundle.getStringArray(
                        "auxiliary_label"
                    )?.getOrNull(0)
                }"
            )
        }
        // Alternatives are indexed by auxiliary_md5; without that array none are added, even if
        // the other auxiliary arrays are present.
        if (auxMd5 != null) {
            for (i in auxMd5.indices) {
                // Entries with a distance of 0 or below, or with an empty label or mrsl, are
                // skipped; for example, distances [1200, 0, 800] with every label and mrsl set
                // keep indices 0 and 2, in that order, after the current route.
                val auxRouteTabData = RouteItem()
                // 过滤异常数据: 没有距离||label 为空||mrsl 为空
                if ((auxRemainDis?.get(i) ?: 0) <= 0 || auxLabel?.get(i).isNullOrEmpty() || auxMrsl?.get(
                        i
                    ).isNullOrEmpty()
                ) {
                    continue
                }
                auxRouteTabData.run {
                    setRemainDistance(auxRemainDis?.get(i) ?: 0)
                    setRouteDesc(auxLabel?.get(i) ?: "")
                    setTrafficLights(auxTrafficLights?.get(i) ?: 0)
                    // The tab label array supplies the tab name, separate from the label used as
                    // the description.
                    setTabName(auxTabLabel?.get(i) ?: "")
                    setRemainToll(auxRemainTollInfo?.get(i) ?: 0)
                    setMd5(auxMd5.get(i) ?: "")
                    setMrsl(auxMrsl?.get(i) ?: "")
                }
                list.add(auxRouteTabData)
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(
                        logTag,
                        "praseRemainRouteInfo auxRouteTabData $i = $auxRouteTabData"
                    )
                }
            }
        }
        // The list is set even when it is empty, so tabs from an earlier parse are cleared.
        tabModel.setTabDataList(list)
    }

    /**
     * 格式化剩余时间
     */
    private fun formatRemainTime(remainTime: Int): String? {
        // International builds format the value with TimeFormatUtils; all others ask the engine
        // for the ETA text, and a null result becomes "" in the caller.
        return if (ConfigManager.getInstance().isInternational()) {
            TimeFormatUtils.formatTime(remainTime.toLong())
        } else {
            JNIGuidanceControl.getInstance().getETAInCarPage(remainTime)
        }
    }
}
