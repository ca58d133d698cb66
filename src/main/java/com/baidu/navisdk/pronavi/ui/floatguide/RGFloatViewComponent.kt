/*
 * Decides whether to show a floating guide view while route guidance runs, and hides it when the
 * UI stops, resets, is destroyed, or receives an arrival or indoor-park event. The component's
 * lifecycle callbacks drive this: onStart tries to show the view, and the teardown callbacks and
 * those two nav events hide it. Showing passes through a chain of early returns: UI finishing,
 * guide mode, arrival or indoor park, the feature switch, an earlier user close, whether the route
 * guide allows it, then overlay permission and the user preference. The FloatGuideView is created
 * lazily, reused across shows, and dropped only on reset.
 */
package com.baidu.navisdk.pronavi.ui.floatguide

import android.os.Bundle
import android.provider.Settings
import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.framework.HDDataBridge
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.pronavi.model.ProNaviStateModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.FloatGuideView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic

class RGFloatViewComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    override fun getComponentName(): String = "RGFloatViewComponent"

    /**
     * Created on the first successful show and reused after that; onReset sets it back to null so
     * the next show builds a new one.
     */
    private var floatView: FloatGuideView? = null

    override fun onStart() {
        super.onStart()
        // Showing is only attempted while navigation is running; onStart otherwise leaves any
        // existing view as it is.
        if (RouteGuideManager.isNaviRunning()) {
            showFloatViewIfNeeded()
        }
    }

    override fun onStop() {
        super.onStop()
        hideFloatView()
    }

    override fun onNavEvent(source: String?, eventType: String?, data: Bundle?) {
        super.onNavEvent(source, eventType, data)
        // Only these two event types react, and they only hide; no event here ever shows the view
        // again.
        when (eventType) {
            "ArriveDest", "IndoorPark" -> hideFloatView()
        }
    }

    override fun onReset() {
        super.onReset()
        // The hide runs inside try so a failure is logged and does not escape reset; the reference
        // is cleared only when hide did not throw.
        try {
            hideFloatView()
            floatView = null
        } catch (e: Exception) {
            LogUtil.e(tag, "reset hideRGFloatView e:" + e.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideFloatView()
    }

    /**
     * Safe to call repeatedly or before any show: a null view or one not currently showing is
     * skipped, and the log records whether the view is null.
     */
    private fun hideFloatView() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "hideRGFloatView : " + (floatView == null))
        }
        floatView?.takeIf { it.isShowing() }?.run {
            hide()
        }
    }

    private fun showFloatViewIfNeeded() {
        // Guide mode 0 suppresses the view entirely, as does a finishing UI context.
        if (uiContext.isFinishing() || RouteGuideUtils.getGuideMode() == 0) {
            return
        }
        if (RouteGuideManager.isNaviRunning()) {
            // 到达终点之后应该不显示
            if (uiContext.isInState("ArriveDest") || IndoorParkController.getInstance().isInIndoorPark()) {
                return
            }
            // The feature switch only blocks inside the host app; outside it this check is
            // skipped.
            if (!FunctionSwitch.FUNC_FLOAT_SETTING.isEnabled() && NavFeatureFlags.isHostApp()) {
                LogUtil.e(
                    tag,
                    "FUNC_FLOAT_SETTING = false!"
                )
                return
            }
            // Once the user has closed the view, this flag keeps it from reappearing on later
            // starts.
            if (ProNaviStateModel.hasClosedFloatView) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "showRGFloatViewIfNeeded: hasClosedFoatView")
                }
                return
            }
            if (RouteGuideManager.getInstance().isFloatViewAllowed()) {
                // Outside the host app the overlay permission is not checked, so the show path is
                // taken without it.
                if (HDDataBridge.hasPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION) || !NavFeatureFlags.isHostApp()) {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(tag, "showRGFloatView success has permission")
                    }
                    // The user's float preference gates the show in the host app only; outside it
                    // the view is shown whenever earlier checks pass.
                    if (BNCommSettingManager.getInstance()
                            .getPrefFloatSwitch() || !NavFeatureFlags.isHostApp()
                    ) {
                        if (floatView == null) floatView = FloatGuideView()
                        floatView?.show()
                    }
                } else {
                    // With no overlay permission in the host app, the attempt is only recorded and
                    // logged; nothing is shown.
                    UserOpStatistic.getInstance().addOp("3.x.6")
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(tag, "showRGFloatView success has no permission")
                    }
                }
            }
        }
    }


}
