/*
 * Manages a lazily created UgcSubview and drives it from lifecycle callbacks, bus events, back
 * presses, activity results and API actions. ugcDialog is the shared state. Show paths create it
 * on demand, while dismissing a report or closing a dialog sets it to null, so the next show
 * starts with a new instance. containerView, stored in findContainerView, is the parent the show
 * methods pass on. On destroy the view is reset and closed, and then UgcSubview is disabled at
 * class level.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ugc.UgcManager
import com.baidu.navisdk.ugc.dialog.UgcDialogManager
import com.baidu.navisdk.ugc.external.UgcExternalConfig
import com.baidu.navisdk.ui.routeguide.mapmode.subview.UgcSubview
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic

class RGUgcComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    override fun getComponentName(): String = "RGUgcComponent"

    private var ugcDialog: UgcSubview? = null

    private fun getOrCreateUgcView(): UgcSubview? {
        if (ugcDialog == null) {
            ugcDialog = UgcSubview()
        }
        return ugcDialog
    }

    /**
     * Disposes without clearing the field, so later calls still reach the same instance.
     */
    private fun disposeUgcView() {
        ugcDialog?.dispose()
    }

    /**
     * These checks return false whenever no instance exists.
     */
    private fun isUgcDialogShowing() = ugcDialog != null && ugcDialog!!.isDialogShowing

    private fun isUgcDetailShowing() = ugcDialog != null && ugcDialog!!.isDetailShowing

    private fun isUgcReportShowing() = ugcDialog != null && ugcDialog!!.isReportShowing

    private fun backUgcStep() {
        ugcDialog?.back()
    }

    private fun closeUgcDialog() {
        // Only acts while the dialog is showing; otherwise the instance is kept.
        if (ugcDialog != null && ugcDialog!!.isDialogShowing) {
            ugcDialog?.close()
            ugcDialog = null
        }
    }

    private fun collapseUgcReport() {
        ugcDialog?.collapse()
    }

    private fun dismissUgcReport() {
        if (ugcDialog != null && ugcDialog!!.isReportShowing) {
            ugcDialog?.dismiss()
            ugcDialog = null
        }
    }

    override fun findContainerView(typeId: Int, view: View?): ViewGroup? {
        // Stored before delegating, so showDetail and showEvent later receive this container.
        containerView = if (view is ViewGroup) view else null
        return super.findContainerView(typeId, view)
    }

    override fun onStart() {
        super.onStart()
        // start and stop create the view if needed, while pause only reaches an existing one.
        getOrCreateUgcView()?.start()
    }

    override fun onResume() {
        super.onResume()
        // When UGC is unavailable, any open report or dialog is removed on resume.
        if (!UgcManager.isAvailable()) {
            dismissUgcReport()
            closeUgcDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        ugcDialog?.pause()
    }

    override fun onStop() {
        super.onStop()
        getOrCreateUgcView()?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        ugcDialog?.reset()
        dismissUgcReport()
        closeUgcDialog()
        // This class-level call disables UgcSubview itself, not just this component's instance.
        setUgcEnabled(false)
    }

    override fun onEventReceived(category: String?, eventName: String?, bundle: Bundle?) {
        super.onEventReceived(category, eventName, bundle)
        // These events close the UGC UI. If a report shows, dismissUgcReport runs first and nulls
        // the field, so closeUgcDialog then does nothing. With no report, only the close applies.
        when (eventName) {
            "IndoorPark",
            "ArriveDest",
            "Voice",
            "Colladamap",
            "EnlargeRoadmap" -> {
                dismissUgcReport()
                closeUgcDialog()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        // The base result is ignored. An open report is collapsed rather than dismissed and takes
        // precedence over stepping back in the dialog; false lets others handle back.
        return when {
            isUgcReportShowing() -> {
                collapseUgcReport()
                true
            }
            isUgcDialogShowing() -> {
                backUgcStep()
                true
            }
            else -> false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks run in order, so a code claimed by the detail check is never tried as a report or
        // manager request. The first two checks need an existing ugcDialog.
        when {
            isUgcDetailRequest(requestCode) -> onUgcDetailActivityResult(requestCode, resultCode, data)
            isUgcReportRequest(requestCode) -> onUgcReportActivityResult(requestCode, resultCode, data)
            isUgcManagerRequest(requestCode) -> forwardReportResult(requestCode, resultCode, data)
        }
    }

    override fun onApiCall(api: ApiRequest): ApiResult? {
        return when (api.action) {
            10001 -> ApiResult.getInstance().withResult(isUgcReportShowing())
            10002 -> ApiResult.getInstance().withResult(isUgcDetailShowing())
            10003 -> {
                disposeUgcView()
                null
            }
            10004 -> ApiResult.getInstance().withResult(isUgcReportShowing() || isUgcDetailShowing())
            // Acts as a toggle. An open report is dismissed; otherwise a statistic is recorded and
            // details are shown with paramA as type and paramB as the offline flag.
            10005 -> {
                if (isUgcReportShowing()) {
                    dismissUgcReport()
                } else {
                    UserOpStatistic.getInstance().recordEvent("3.u", "2", null, null)
                    showUgcDetail(api.getInt("paramA"), api.getBoolean("paramB"))
                }
                null
            }
            10007 -> ApiResult.getInstance().withResult(isUgcDialogShowing())
            10008 -> {
                dismissUgcReport()
                closeUgcDialog()
                null
            }
            10009 -> {
                // The safe cast turns a non-Bundle paramB into null rather than throwing.
                showUgcEvent(api.getString("paramA", null), api.getParam("paramB") as? Bundle, api.getBoolean("paramC"))
                null
            }
            10010 -> {
                // A missing or non-Message param becomes null and is ignored by handleUgcMessage.
                handleUgcMessage(api.getParam("paramA") as? Message)
                null
            }
            else -> super.onApiCall(api)
        }
    }

    /**
     * Creates the view if needed; containerView may still be null if findContainerView has not
     * run.
     */
    private fun showUgcDetail(type: Int, offlineData: Boolean) {
        if (ugcDialog == null) {
            ugcDialog = UgcSubview()
        }
        ugcDialog?.showDetail(
            context,
            containerView,
            context.getNavMode(),
            type,
            offlineData
        )
    }

    private fun showUgcEvent(eventClazz: String?, bundle: Bundle?, fullScreen: Boolean) {
        if (ugcDialog == null) {
            ugcDialog = UgcSubview()
        }
        ugcDialog?.showEvent(
            containerView,
            context.getNavMode(),
            eventClazz, bundle, fullScreen
        )
    }

    private fun handleUgcMessage(msg: Message?) {
        if (msg != null) {
            if (ugcDialog == null) {
                ugcDialog = UgcSubview()
            }
            ugcDialog?.handleMessage(msg)
        }
    }

    private fun setUgcEnabled(enabled: Boolean) {
        UgcSubview.setEnabled(enabled)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        ugcDialog?.apply {
            // The view is reset on every configuration change. Layout is updated only when the
            // external config enables it, using portrait when newConfig is null.
            reset()
            if (UgcExternalConfig.isEnabled) {
                updateLayout(
                    containerView,
                    newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT
                )
            }
        }
    }

    private fun isUgcDetailRequest(requestCode: Int): Boolean {
        return ugcDialog != null && ugcDialog!!.handlesDetailRequest(requestCode)
    }

    private fun isUgcReportRequest(requestCode: Int): Boolean {
        return ugcDialog != null && ugcDialog!!.handlesReportRequest(requestCode)
    }

    private fun isUgcManagerRequest(requestCode: Int): Boolean {
        return UgcDialogManager.getInstance().isManagerRequest(requestCode)
    }

    private fun onUgcDetailActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (LogModule.UGC.isEnabled) {
            LogModule.UGC.print(tag, "onUgcDetailActivityResult: $requestCode,$resultCode")
        }
        ugcDialog?.onDetailResult(requestCode, resultCode, data)
    }

    private fun onUgcReportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print(tag, "onUgcReportActivityResult: $requestCode,$resultCode")
        }
        ugcDialog?.onReportResult(requestCode, resultCode, data)
    }

    private fun forwardReportResult(requestCode: Int, resultCode: Int, data: Intent?) {
        UgcDialogManager.getInstance().forwardResult(requestCode, resultCode, data)
    }
}
