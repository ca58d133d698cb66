package com.baidu.navisdk.pronavi.logic.service.eta

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.pronavi.data.model.HudDataModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.SystemUtils
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.worker.WorkerMessage
import com.baidu.navisdk.util.worker.WorkerTask
import com.baidu.navisdk.util.worker.TaskScheduler

/**
 * Keeps the HUD model's remaining distance, time, traffic-light and via-point figures in step with
 * route-guide messages, and re-pushes the totals on a one-minute cycle.
 */
class RGEtaService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val etaModel: HudDataModel = context.getModel(HudDataModel::class.java)
    private var refreshTask: WorkerTask<String, String>? = null

    override fun getName(): String {
        return "RGEtaService"
    }

    override fun getObservedMsgTypes(): IntArray {
        return intArrayOf(4437, 4107, 4425)
    }

    /**
     * Built once and reused, so every cancelTask and postDelayed call refers to the same task instance.
     * Each run reads the totals from the guide bundle, uses the SystemUtils defaults for a null
     * bundle or a missing key, and then schedules itself again.
     */
    private fun getRefreshTask(): WorkerTask<String, String> {
        if (refreshTask == null) {
            refreshTask =
                object : WorkerTask<String, String>("refreshTotalRemainDistTimeTask", null) {
                    override fun execute(): String? {
                        val bundle = getGuideBundle()
                        val nDist = if (bundle != null && bundle.containsKey("totaldist")) {
                            bundle.getInt("totaldist")
                        } else {
                            SystemUtils.defaultDist()
                        }

                        val nTime = if (bundle != null && bundle.containsKey("totaltime")) {
                            bundle.getInt("totaltime")
                        } else {
                            SystemUtils.defaultTime()
                        }

                        updateTotalRemainDistAndTime2(nDist, nTime)

                        // This is the same cancel-then-postDelayed pair used for message 4107.
                        // Because the task reschedules itself, the 60 * 1000 ms = 60 s cycle keeps
                        // going without a new 4107 message.
                        TaskScheduler.getInstance().cancelTask(refreshTask, false)
                        TaskScheduler.getInstance()
                            .postDelayed(refreshTask, WorkerMessage(2, 0), 60 * 1000L)
                        return null
                    }
                }
        }
        return refreshTask!!
    }

    fun getGuideBundle(): Bundle? {
        return etaModel.getDataHolder().getBundle()
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4437 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_Type_RemainLightsUpdate msg=" + msg
                    )
                }
                // arg1 carries the remaining-lights count and arg2 the via-lights count.
                etaModel.setRemainLights(msg.arg1)
                etaModel.setViaLights(msg.arg2)
            }

            // arg1 is the remaining distance and arg2 the remaining time, the same order
            // updateTotalRemainDistAndTime2 takes. Each update cancels the pending refresh run and
            // schedules its next run 60 s out.
            4107 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_REMAIN_INFO_UPDATE msg = ${msg.arg1}, ${msg.arg2}"
                    )
                }
                // 剩余时间
                updateTotalRemainDistAndTime2(msg.arg1, msg.arg2)
                // 定时刷新
                TaskScheduler.getInstance().cancelTask(getRefreshTask(), false)
                TaskScheduler.getInstance()
                    .postDelayed(getRefreshTask(), WorkerMessage(2, 0), 60 * 1000L)

                RouteGuideControl.updateRemainTime(msg.arg2)
            }

            4425 -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_ViaRemain_Info_Update msg = " + msg
                    )
                }
                etaModel.setViaRemain(msg.arg1, msg.arg2)
            }
        }
    }

    fun updateTotalRemainDistAndTime2(nDist: Int, nTime: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(
                tag,
                "updateTotalRemainDistAndTime() nDist=$nDist, nTime=$nTime"
            )
        }
        // Statistics receive every value passed in, including the fallback defaults used by the
        // refresh task.
        ProNaviStatItem.getInstance().recordDistance(nDist.toLong())

        etaModel.updateRemain(nDist, nTime)
    }

    override fun onDestroy() {
        super.onDestroy()

        TaskScheduler.getInstance().cancelTask(refreshTask, false)
    }
}
