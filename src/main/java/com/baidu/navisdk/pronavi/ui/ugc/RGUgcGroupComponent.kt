/*
 * Routes UGC report API requests to one of two child components: a native report component and a
 * Talos report panel. onCreate finds both children by name and loads the UGC parameter config. It
 * sets useTalos only when the cloud switch is on and the Talos child exists. handleApi forwards
 * new requests that carry only the target id, and showUgcReport picks a panel on each call from
 * ReplenishDetailsManager state. onDestroy releases the parameter config; before onCreate both
 * child fields are null, so the forwarding cases do nothing and return null.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.view.View
import android.view.ViewGroup

import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.UgcSubview
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetailsManager
import com.baidu.navisdk.ugc.utils.UgcUtils

/**
 * UGC组件.
 */
class RGUgcGroupComponent(uiContext: RGUiContext) :
    RGUiModuleGroup<RGUiContext>(uiContext) {
    /**
     * Native report child, found by name in onCreate; when it is null every case that forwards to
     * it is skipped.
     */
    private var ugcComponent: RGUgcComponent? = null
    private var reportPanelTalosComponent: RGUgcReportPanelTalosComponent? = null
    /**
     * Written only in onCreate, so the choice between Talos and native stays fixed for the group's
     * lifetime.
     */
    private var useTalos = false

    override val logTag: String
        get() = "RGUgcGroupComponent"

    /**
     * Each forwarding case builds a new request holding just the target id, so parameters of the
     * incoming request are not passed on; cases that don't return reach the final null.
     */
    override fun handleApi(apiRequest: ApiRequest): ApiResult? {
        when (apiRequest.apiId()) {
            // is the UGC report visible
            10001 ->
                if (useTalos) {
                    if (reportPanelTalosComponent != null) {
                        val req = ApiRequest.obtain().find(10001)
                        return reportPanelTalosComponent!!.handleApi(req)
                    }
                } else if (ugcComponent != null) {
                    val req = ApiRequest.obtain().find(10001)
                    return ugcComponent!!.handleApi(req)
                }
            // Reads the caller's paramA and paramB and lets showUgcReport choose the panel; this
            // case always answers null.
            10002 ->
                showUgcReport(apiRequest.getInt("paramA"), apiRequest.getBoolean("paramB"))
            // hide the UGC report; 12 hides the talos panel
            10003 -> {
                // Hide and destroy both close the Talos panel first and ignore its result, then
                // return the native child's answer, so with no native child they return null even
                // though the Talos panel was closed.
                if (useTalos && reportPanelTalosComponent != null) {
                    reportPanelTalosComponent!!.handleApi(ApiRequest.obtain().find(12))
                }
                if (ugcComponent != null) {
                    val req = ApiRequest.obtain().find(10003)
                    return ugcComponent!!.handleApi(req)
                }
            }
            10012 -> {
                UgcSubview.refreshUgcParamConfig()
            }
            // destroy the UGC views
            10008 -> {
                if (useTalos && reportPanelTalosComponent != null) {
                    reportPanelTalosComponent!!.handleApi(ApiRequest.obtain().find(12))
                }
                if (ugcComponent != null) {
                    val req = ApiRequest.obtain().find(10008)
                    return ugcComponent!!.handleApi(req)
                }
            }
            else -> return super.handleApi(apiRequest)
        }
        return null
    }

    override fun getContainerView(viewId: Int, parent: View?): View? {
        // Children attach straight into the given parent when it is a ViewGroup; any other parent
        // gives null for every viewId.
        return if (parent is ViewGroup) parent else null
    }

    override fun onCreate() {
        super.onCreate()
        // Config is loaded before the children are looked up and is released again in onDestroy.
        UgcSubview.initUgcParamConfig()
        // The cloud switch alone is not enough: if the Talos child is absent, useTalos stays false
        // and no Talos branch ever runs.
        ugcComponent = findComponent("RGUgcComponent") as RGUgcComponent?
        reportPanelTalosComponent =
            findComponent("RGUgcReportPanelTalosComponent") as RGUgcReportPanelTalosComponent?
        useTalos = CloudConfigManager.getInstance().ugcTalosConfig.enabled && reportPanelTalosComponent != null
        NavFeatureFlags.refresh()
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "onCreate: " + useTalos + ", " + CloudConfigManager.getInstance().ugcTalosConfig.enabled + ", " + reportPanelTalosComponent
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A failure while releasing the config is logged instead of thrown, so teardown still
        // completes.
        try {
            UgcSubview.uninitUgcParamConfig()
        } catch (e: Exception) {
            LogModule.PRO_NAV.logError("uninitUgcParamConfig err :" + e.localizedMessage)
        }
    }

    private fun showUgcReport(comeFrom: Int, isFromSetting: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "showUgcReport comeFrom:$comeFrom, $isFromSetting, isTalos:$useTalos "
            )
        }
        // Opens the native report and returns early when Talos is off, or when the verify-panel
        // check for 2 is true even with Talos on.
        if (!useTalos || ReplenishDetailsManager.getInstance().isShowEventVerifyPanel(2)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    tag,
                    "showUgcReport: isShowEventVerifyPanel || isUseTalos:$useTalos"
                )
            }
            if (ugcComponent != null) {
                // 10005 shows the native UGC report
                val req = ApiRequest.obtain().find(10005).setA(comeFrom)
                    .setB(isFromSetting)
                ugcComponent!!.handleApi(req)
            }
            return
        }
        // When replenish details can be shown, the Talos supply_detail page opens with its params,
        // or the native report opens if the details are not Talos-based; otherwise the Talos
        // report page opens.
        if (ReplenishDetailsManager.getInstance().canShowReplenishDetails(2)) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                tag,
                "showUgcReport: " + ReplenishDetailsManager.getInstance().isTalosSupplyDetail()
            )
            if (ReplenishDetailsManager.getInstance().isTalosSupplyDetail()) {
                if (reportPanelTalosComponent != null) {
                    // 11 shows the talos panel with the given page
                    val req = (uiContext as RGUiContext).obtainApi()
                        .to("RGUgcReportPanelTalosComponent").find(11)
                        .setA("supply_detail")
                        .setB(ReplenishDetailsManager.getInstance().talosSupplyDetailParams())
                    reportPanelTalosComponent!!.handleApi(req)
                }
            } else {
                if (ugcComponent != null) {
                    val req = ApiRequest.obtain().find(10005).setA(comeFrom).setB(isFromSetting)
                    ugcComponent!!.handleApi(req)
                }
            }
            // Recorded for every replenish-details attempt, whichever child handles it and even if
            // that child is null.
            UserOpStatistic.getInstance().add("8.8.1.5", UgcUtils.statisticsFrom(), "2", "" + ReplenishDetailsManager.getInstance().statType())
        } else {
            if (reportPanelTalosComponent != null) {
                val req = (uiContext as RGUiContext).obtainApi().to("RGUgcReportPanelTalosComponent")
                    .find(11).setA("report")
                reportPanelTalosComponent!!.handleApi(req)
            }
        }
    }
}
