/*
 * Manages the pop-up dialogs shown during route guidance: the exit-route confirmation, GPS and
 * power-save prompts, tunnel tip, floating-window guide and permission, day-night guide, volume,
 * volume hint, loading and OSC dialogs. Each dialog is built on demand and kept in a nullable
 * field, so a later call can check whether it is showing, reuse it or dismiss it. Requests arrive
 * through handleApi by numeric id. Lifecycle callbacks, bus events and a view-model signal all
 * lead into hideAllDialogs. Most show paths check that the activity exists and is not finishing,
 * and catch exceptions. The guides check each other's visibility before they open.
 */
package com.baidu.navisdk.pronavi.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import androidx.lifecycle.Observer
import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.SystemSettingHelper
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.bluetooth.BNBluetoothManager
import com.baidu.navisdk.comapi.commontool.BNCommonTool
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.HDDataBridge
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.model.datastruct.LocData
import com.baidu.navisdk.module.dynamicui.DynamicUiManager
import com.baidu.navisdk.module.newguide.NewGuideManager
import com.baidu.navisdk.module.pronavi.ProNaviState
import com.baidu.navisdk.pronavi.data.model.CameraModel
import com.baidu.navisdk.pronavi.data.vm.RGDialogVM
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RGTtsControl
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.widget.volume.RGBluetoothVolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.RGNormalVolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.RGVolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.RGVolumeDialogFactory
import com.baidu.navisdk.ui.routeguide.widget.volume.RGVolumeHintDialog
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.ui.widget.BNBaseDialog
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog
import com.baidu.navisdk.ui.widget.BNImageCheckboxDialog
import com.baidu.navisdk.ui.widget.BNImageTextDialog
import com.baidu.navisdk.ui.widget.BNMessageDialog
import com.baidu.navisdk.ui.widget.dialog.BNDialog
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NaviEnvUtil
import com.baidu.navisdk.util.common.PowerSaveUtil
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.logic.BNLocationManager
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic

/**
 * Registered under the name returned by getComponentName. Every dialog field belongs to this
 * instance, and the listeners it installs call back into its private methods.
 */
class RGDialogsComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    /**
     * Rebuilt on every showExitRouteDialog call and set to null by dismissExitRouteDialog.
     */
    private var exitRouteDialog: BNDialog? = null
    private var powerSaveDialog: BNDialog? = null
    private var gpsNotOpenDialog: BNDialog? = null
    private var tunnelTipDialog: BNImageTextDialog? = null
    private var progressDialog: BNCommonProgressDialog? = null
    /**
     * Created once and reused; dismissVolumeHintDialog hides it but keeps the instance.
     */
    private var volumeHintDialog: RGVolumeHintDialog? = null
    private var firstTipDialog: BNDialog? = null
    private var floatOpenGuideDialog: BNImageTextDialog? = null

    /**
     * Holds either the Bluetooth or the normal variant. showVolumeDialog swaps the instance when
     * the other variant is needed, and the dialog's dismiss listener sets this field back to null.
     */
    private var volumeDialog: RGVolumeDialog? = null
    /**
     * Non-null only while the day-night guide is up. Both listener paths and
     * dismissDayNightGuideDialog clear it.
     */
    private var dayNightGuideDialog: BNImageCheckboxDialog? = null
    private var floatPermissionDialog: BNDialog? = null
    /**
     * Built once by showOscDialog and kept for reuse. hideAllDialogs does not touch it; only id
     * 10006 or its own buttons close it.
     */
    private var oscDialog: BNMessageDialog? = null
    /**
     * Set true in onResumed and never reset in this class, so the float-open guide checked in
     * onStarted can appear only after at least one resume.
     */
    private var isResumed = false

    override fun getComponentName(): String {
        return "RGDialogsComponent"
    }

    /**
     * When the dialog-notification switch is off, every id, including hide-all, is ignored and
     * null is returned. Only ids 10014 and 10017 return a value; the other known ids act and then
     * fall through to return null, and unknown ids go to the base class.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        if (!FunctionSwitch.FUNC_NAVI_DIALOG_NOTIFICATION.isEnable()) {
            return null
        }
        when (api.getApiId()) {
            10001 -> hideAllDialogs()
            10002 -> handleFirstTunnelGuide()
            10003 -> showFloatPermissionDialog()
            10004 -> showDayNightGuide()

            // The "as T?" casts yield null when the parameter is absent, but throw
            // ClassCastException if the caller stored an object of another type.
            10005 -> showOscDialog(
                api.getObject("paramA") as BNBaseDialog.OnNaviClickListener?,
                api.getObject("paramB") as DialogInterface.OnDismissListener?,
                api.getBoolean("paramC")
            )

            10006 -> dismissOscDialog()
            10007 -> showFirstTipDialog()
            10008 -> showGpsNotOpenDialog()
            10009 -> dismissGpsNotOpenDialog()
            10010 -> showPowerSaveDialog()
            10011 -> showLoadingDialog(api.getString("paramA"))
            10012 -> dismissProgressDialog()
            10013 -> showExitRouteDialog()
            // Wraps the combined visibility check so callers can test whether any managed dialog
            // is on screen.
            10014 -> return ApiResult.create().withResult(isAnyDialogShowing())
            10015 -> showVolumeHint(api.getInt("paramA"))
            10016 -> dismissVolumeHintDialog()
            10017 -> return ApiResult.create().withResult(isVolumeDialogShowing())
            // The four int parameters are the stream type, minimum, maximum and current volume, in
            // that order, followed by the direction flag.
            10018 -> showVolumeDialog(api.getInt("paramA"), api.getInt("paramB"), api.getInt("paramC"), api.getInt("paramD"), api.getBoolean("volumeUp"))
            else -> return super.handleApi(api)
        }
        return null
    }

    /**
     * The float-open guide is the only dialog offered automatically on start; every other dialog
     * waits for an API request.
     */
    override fun onStarted() {
        super.onStarted()
        showFloatOpenGuideIfNeeded()
    }

    /**
     * Pausing, stopping and destroying all clear the screen, so no dialog outlives the visible
     * activity state.
     */
    override fun onPaused() {
        super.onPaused()
        hideAllDialogs()
    }

    override fun onStopped() {
        super.onStopped()
        hideAllDialogs()
    }

    override fun onDestroyed() {
        super.onDestroyed()
        hideAllDialogs()
    }

    /**
     * Navigation becoming ready, arrival and indoor-park entry close everything. A voice event
     * closes only the tunnel tip and the volume hint, because both would overlap the spoken
     * prompt.
     */
    override fun onEvent(sender: String?, key: String?, data: Bundle?) {
        super.onEvent(sender, key, data)
        when (key) {
            "NaviReady" ->{
                hideAllDialogs()
            }
            "ArriveDest" ->{
                hideAllDialogs()
            }
            "IndoorPark" -> {
                hideAllDialogs()
            }
            "Voice" -> {
                dismissTunnelTipDialog()
                dismissVolumeHintDialog()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The observer is bound to this component's lifecycle; only a true emission triggers
        // hideAllDialogs, and false values are ignored.
        context.getViewModel(RGDialogVM::class.java)?.getHideDialogsEvent()?.observe(this, Observer {
            if (it) {
                hideAllDialogs()
            }
        })
    }

    override fun onResumed() {
        super.onResumed()
        isResumed = true
    }

    /**
     * hideAllDialogs leaves the day-night guide alone, so release dismisses it separately to drop
     * the last reference.
     */
    override fun onRelease() {
        super.onRelease()
        hideAllDialogs()
        dismissDayNightGuideDialog()
    }

    /**
     * The elvis fallback makes the activity test true only when an activity exists and is not
     * finishing; otherwise the dialog is left as is.
     */
    private fun dismissOscDialog() {
        if (oscDialog?.isShowing == true && context.getActivity() != null
            && context.getActivity()?.isFinishing?.not() ?: false
        ) {
            oscDialog?.dismiss()
        }
    }

    /**
     * All seven gates must pass: float enabled, guide not yet shown, resumed, no day-night guide
     * or dynamic UI, float setting switch on, and not in an indoor park.
     */
    private fun showFloatOpenGuideIfNeeded() {
        if (RouteGuideManager.isFloatEnable()
            && !BNCommSettingManager.getInstance().isRGFloatOpenGuideHasShow()
            && isResumed
            && !isDayNightGuideShowing()
            && !DynamicUiManager.getInstance().isDynamicUiShowing()
            && FunctionSwitch.FUNC_FLOAT_SETTING.isEnable()
            && !IndoorParkController.getInstance().isInIndoorPark()
        ) {
            // A missing camera model counts as speed 0. Any speed above 1 just logs and skips, so
            // the guide is offered only while nearly stationary.
            val carSpeed = context.getModel(CameraModel::class.java)?.getCarSpeed() ?: 0
            if (carSpeed > 1) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "showRGFloatOpenGuidDialog onForeground carSpeed: " + carSpeed)
                }
            } else {
                // The call passes arguments 3 and 3000. Only a non-null result with gpsState 1
                // continues; any other result leaves the shown flag unset, so the check runs again
                // on the next start.
                val locData = BNLocationManager.getInstance().getLocation(3, 3000)
                if (locData != null && locData.gpsState == 1) {
                    // With float mode 1, the guide is marked as shown even when the float switch
                    // is already on and no dialog appears. For example, switch on means the flag
                    // is set and the guide is never offered again.
                    if (BNCommSettingManager.getInstance().getFloatMode() == 1) {
                        if (!BNCommSettingManager.getInstance().getPrefFloatSwitch()) {
                            showFloatOpenGuideDialog()
                        }
                        BNCommSettingManager.getInstance().setRGFloatOpenGuideHasShow()
                    }
                } else if (LogUtil.LOGGABLE) {
                    LogUtil.e(tag, "showRGFloatOpenGuidDialog-> \u4e22\u661f\uff01")
                }
            }
        }
    }

    /**
     * The dialog argument is unused; cancelling the loading dialog is reported to the sub-view
     * listener as a cancelled route plan.
     */
    private fun onSubviewDismissed(di: DialogInterface?) {
        context.getSubViewListener()?.onCancelRoutePlan()
    }

    /**
     * Reached from the float-open guide's accept button. The float preference is switched on
     * first; then the overlay permission decides between asking for it and showing the float view
     * right away.
     */
    private fun showFloatSwitchDialog(component: RGDialogsComponent) {
        UserOpStatistic.getInstance().addOp(
            "3.x.7",
            "2", null, null
        )
        BNCommSettingManager.getInstance().setPrefFloatSwitch(true)
        if (!HDDataBridge.hasPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            component.showFloatPermissionDialog()
        } else {
            RGTtsControl.getInstance().showFloatView()
        }
    }

    /**
     * Every early return keeps the stored first-guide flag untouched, so the tip is retried on the
     * next request until it actually shows. The flag defaults to true when no value is saved.
     */
    private fun handleFirstTunnelGuide() {
        if (!BNCommSettingManager.getInstance().getFirstGuide(
                "LONG_TUNNEL_TIPS", true
            )
        ) {
            return
        }
        if (context.isBlockingViewShowing()) {
            return
        }
        if (BNRoutePlaner.getInstance().isCalcRouting()) {
            return
        }
        if (isFloatOpenGuideShowing()) {
            return
        }
        if (isDayNightGuideShowing()) {
            return
        }
        if (DynamicUiManager.getInstance().isDynamicUiShowing()) {
            return
        }
        // Route info is queried only while guiding, after navigation has started and with tips
        // enabled; the call fills the bundle using arguments 21 and 0.
        if (RouteGuideManager.getInstance().isGuiding() && context.isNaviStarted() && NavFeatureFlags.isTipsEnabled()) {
            val intent = Bundle()
            BNRouteGuider.getInstance().getRouteInfoInUniform(21, 0, intent)
            val isHasLongTunnel = intent.getBoolean("bHasLongTunnel", false)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(tag, "handleFirstGuideNotification-> hasLongTunnel=" + isHasLongTunnel)
            }
            // The flag is cleared only after a long tunnel was found and the tip shown. A route
            // without one keeps the flag, so a later route can still trigger the tip.
            if (isHasLongTunnel) {
                showTunnelTipDialog()
                BNCommSettingManager.getInstance().saveFirstGuide("LONG_TUNNEL_TIPS", false)
            }
        }
    }

    /**
     * A still-showing dialog is kept. Otherwise a new one is built each time, so stale listeners
     * never carry over.
     */
    private fun showFloatPermissionDialog() {
        if (context.getActivity() != null && context.getActivity()?.isFinishing == true) {
            return
        }
        if (floatPermissionDialog?.isShowing == true) {
            return
        }

        floatPermissionDialog = BNDialog(context.getActivity())
        floatPermissionDialog?.setContentMessage(
            UiUtils.getString(R.string.nsdk_string_rg_float_dialog_description)
        )
        floatPermissionDialog?.setFirstBtnText(
            UiUtils.getString(R.string.nsdk_string_rg_float_dialog_cancle)
        )
        // Only the second button gets a click action, which opens the overlay-permission settings
        // screen. The first button is given text only.
        floatPermissionDialog?.setSecondBtnTextColorHighLight()
        floatPermissionDialog?.setSecondBtnText(
            UiUtils.getString(R.string.nsdk_string_rg_float_dialog_ok)
        )
        floatPermissionDialog?.setOnSecondBtnClickListener {
            SystemSettingHelper.open(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        }
        // The finishing check is repeated right before show, and show is wrapped in try, because
        // show can fail once the activity has stopped running.
        try {
            if (context.getActivity() != null && context.getActivity()?.isFinishing == true) {
                return
            }
            floatPermissionDialog?.show()
        } catch (e: Exception) {
            LogUtil.e(tag, "dialog show failed because activity is NOT running!")
        }
    }

    /**
     * The field is cleared only after an actual dismiss or on an exception. If the activity is not
     * alive, the reference is kept.
     */
    private fun dismissVolumeDialog() {
        try {
            if (isActivityAlive()) {
                if (volumeDialog != null && volumeDialog?.isShowing == true) {
                    volumeDialog?.dismiss()
                    volumeDialog = null
                }
            }
        } catch (e: Exception) {
            volumeDialog = null
        }
    }

    /**
     * The dialog shell is built once. The dismiss and confirm listeners are replaced only when
     * non-null, so listeners from an earlier call stay in effect when a caller passes null. Button
     * colours and style are refreshed on every show so they follow the current theme.
     */
    private fun showOscDialog(
        onNaviClickListener: BNBaseDialog.OnNaviClickListener?,
        onDismissListener: DialogInterface.OnDismissListener?,
        canceledOutSize: Boolean
    ) {
        if (isActivityAlive()) {
            try {
                if (oscDialog == null) {
                    oscDialog = BNMessageDialog(context.getActivity()).setTitleText(null)
                        .setMessage(UiUtils.getString(R.string.alert_bt_osc_msg))
                        .setFirstBtnText(UiUtils.getString(R.string.alert_cancel))
                        .setSecondBtnText(UiUtils.getString(R.string.alert_bt_osc_open))
                        .setOnFirstBtnClickListener { dismissOscDialogSafely(this) }
                        .setMessageGravity(Gravity.START)
                }
                if (onDismissListener != null) {
                    oscDialog?.setOnDismissListener(onDismissListener)
                }
                if (onNaviClickListener != null) {
                    oscDialog?.setOnSecondBtnClickListener { onOscConfirmClicked(onNaviClickListener, this) }
                }
                if (oscDialog?.isShowing != true && isActivityAlive()) {
                    oscDialog?.let {
                        it.setFirstBtnTextColor(
                            UiUtils.getColor(R.color.nsdk_color_dialog_content_text)
                        )
                        it.setSecondBtnTextColor(
                            UiUtils.getColor(R.color.nsdk_color_dialog_other_btn_text)
                        )
                        it.updateStyle()
                        it.setCanceledOnTouchOutside(canceledOutSize)
                        it.show()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Dismisses only a showing dialog while the activity is alive; errors are ignored.
     */
    private fun dismissOscDialogSafely(component: RGDialogsComponent) {
        try {
            if (component.oscDialog?.isShowing == true && component.isActivityAlive()) {
                component.oscDialog?.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The caller's callback runs before the dismiss, so it still sees the dialog as showing.
     */
    private fun onOscConfirmClicked(
        onNaviClickListener: BNBaseDialog.OnNaviClickListener,
        component: RGDialogsComponent
    ) {
        onNaviClickListener.onClick()
        try {
            if (component.oscDialog?.isShowing == true && component.isActivityAlive()) {
                component.oscDialog?.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Gates the day-night guide. Navigation type 2 always blocks it. Otherwise a fix with gpsState
     * 1 is required and speed must not exceed 1.0: speed 0.5 returns true, 3.2 returns false, and
     * a null location or another gpsState returns false.
     */
    private fun canShowDialog(): Boolean {
        val locData: LocData?
        return if (2 == ProNaviState.naviType) {
            false
        } else {
            locData = BNLocationManager.getInstance().getLocation(3, 3000)
            if (locData != null && locData.gpsState == 1) {
                if (locData.speed > 1.0f) {
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e(
                            tag,
                            "isDialogCanShow-> return false! locData.speed=" + locData.speed
                        )
                    }
                    return false
                }
                return true
            }
            if (LogUtil.LOGGABLE) {
                LogUtil.e(
                    tag,
                    "isDialogCanShow-> return false! locData=" + if (locData != null) locData.gpsState else "null"
                )
            }
            false
        }
    }

    /**
     * The hint dialog is created on first use and reused; showHint receives the raw state value
     * unchanged.
     */
    private fun showVolumeHint(volumeState: Int) {
        if (isActivityAlive()) {
            if (volumeHintDialog == null) {
                volumeHintDialog = RGVolumeHintDialog(context.getActivity(), context)
            }
            volumeHintDialog?.showHint(volumeState)
        }
    }

    /**
     * Nothing happens without an activity. Any exception is only logged, so a failed swap can
     * leave volumeDialog holding the new, unshown instance.
     */
    private fun showVolumeDialog(
        nType: Int,
        nStreamMin: Int,
        nStreamMax: Int,
        nStreamCur: Int,
        isVolumeUp: Boolean
    ) {
        if (context.getActivity() != null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(tag, "Show BNVolumeDialog Loading ")
            }
            try {
                // The Bluetooth variant is chosen while a headset is connected, no volume dialog
                // is showing and the sub-view controller has not disabled Bluetooth volume.
                // Otherwise a normal variant replaces any other kind. In both cases a visible old
                // instance is dismissed before the field is overwritten.
                if (BNBluetoothManager.getInstance().isConnected() && !isVolumeDialogShowing()
                    && !RouteGuideManager.getInstance().getSubViewController().isBluetoothVolumeDisabled()
                ) {
                    if (volumeDialog !is RGBluetoothVolumeDialog) {
                        if (volumeDialog != null && volumeDialog?.isShowing == true && isActivityAlive()) {
                            volumeDialog?.dismiss()
                        }
                        volumeDialog = RGVolumeDialogFactory.createBluetoothDialog(context.getActivity(), context)
                    }
                } else if (volumeDialog !is RGNormalVolumeDialog) {
                    if (volumeDialog != null && volumeDialog?.isShowing == true && isActivityAlive()) {
                        volumeDialog?.dismiss()
                    }
                    volumeDialog = RGVolumeDialogFactory.createNormalDialog(context.getActivity(), context)
                }

                // The dismiss listener is attached just before showing, so the field is cleared
                // whenever the user or system closes the dialog.
                if (volumeDialog?.isShowing != true && isActivityAlive()) {
                    volumeDialog?.setOnDismissListener {
                        volumeDialog = null
                    }
                    volumeDialog?.show()
                }
                // The volume is pushed only if the show succeeded, together with the current guide
                // style and status-bar height for layout.
                if (volumeDialog?.isShowing == true) {
                    volumeDialog?.updateVolume(
                        nType,
                        nStreamMin,
                        nStreamMax,
                        nStreamCur,
                        isVolumeUp,
                        NewGuideManager.getInstance().getStyle(),
                        ScreenUtil.getInstance().getStatusBarHeight(context.getActivity())
                    )
                }
            } catch (e: java.lang.Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(tag, "showVolume,error = " + e)
                }
            }
        }
    }

    /**
     * Counts most managed dialogs. The OSC dialog and the volume hint are not consulted, so either
     * can be up while this returns false.
     */
    private fun isAnyDialogShowing(): Boolean {
        return if (exitRouteDialog?.isShowing == true
            || tunnelTipDialog?.isShowing == true
            || isFloatOpenGuideShowing()
            || floatPermissionDialog?.isShowing == true
            || firstTipDialog?.isShowing == true
            || gpsNotOpenDialog?.isShowing == true
            || powerSaveDialog?.isShowing == true
            || progressDialog?.isShowing == true
            || exitRouteDialog?.isShowing == true
            || isVolumeDialogShowing()
            || isDayNightGuideShowing()) {
            true
        } else false
    }

    /**
     * Used by the GPS dialog's second button: a toast asks the user to turn on GPS.
     */
    private fun showOpenGpsToast() {
        TipTool.onCreateToastDialog(context.getActivity(), UiUtils.getString(R.string.nsdk_string_rg_open_gps))
    }

    /**
     * If starting the settings activity throws, for example because no activity handles the
     * action, a no-GPS toast is shown instead.
     */
    private fun openLocationSettingsRequest() {
        try {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            context.getActivity().startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e("", e.toString())
            TipTool.onCreateToastDialog(context.getActivity(), UiUtils.getString(R.string.nsdk_string_rg_no_gps))
        }
    }

    /**
     * Returns the dialog it showed, or null when there is no activity or picture-in-picture is
     * active. The message and cancel listener are reapplied on every call, so a showing dialog
     * gets its text updated without being shown again.
     */
    private fun showLoadingDialog(dialogMessage: String?): BNCommonProgressDialog? {
        if (context.getActivity() == null) {
            return null
        }
        // 未开启画中画时才显示
        if (!RouteGuideManager.getInstance().isInPip()) {
            try {
                if (progressDialog == null && context.getActivity() != null) {
                    progressDialog = BNCommonProgressDialog(context.getActivity())
                }
                progressDialog?.setMessage(dialogMessage)
                // Cancelling the loading dialog cancels the route plan through onSubviewDismissed.
                progressDialog?.setOnCancelListener { onSubviewDismissed(it) }
                if (progressDialog?.isShowing != true && isActivityAlive()) {
                    progressDialog?.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return progressDialog
        } else {
            if (LogModule.ROUTE_GUIDE.isEnabled()) {
                LogModule.ROUTE_GUIDE.log(tag, "showLoading but in pip, return")
            }
        }
        return null
    }

    /**
     * Any orientation other than portrait closes the tunnel tip. The volume dialog then relays out
     * for the new orientation and style.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            dismissTunnelTipDialog()
        }
        volumeDialog?.onOrientationChanged(
            orientation,
            NewGuideManager.getInstance().getStyle(),
            ScreenUtil.getInstance().getStatusBarHeight(context.getActivity())
        )
    }

    /**
     * Cancels the route calculation first, then exits route guidance.
     */
    private fun cancelRoutePlanning() {
        BNRoutePlaner.getInstance().cancelCalcRoute()
        BNRoutePlaner.getInstance().exitRouteGuide()
    }

    /**
     * The day-night flag is forwarded unchanged so the volume dialog can restyle itself.
     */
    override fun onDayNightChanged(z: Boolean) {
        super.onDayNightChanged(z)
        volumeDialog?.updateStyle(z)
    }

    /**
     * Without an activity the dialog cannot show, so route planning is cancelled outright, as if
     * the user had confirmed exiting.
     */
    private fun showExitRouteDialog() {
        if (context.getActivity() == null) {
            LogUtil.e(tag, "showReCalRouteQuitDialog mActivity == null")
            cancelRoutePlanning()
            return
        }
        try {
            if (exitRouteDialog?.isShowing == true) {
                return
            }
            // The message depends on whether GPS demo mode is active. Confirm cancels planning and
            // exits guidance; the first button resumes route calculation.
            exitRouteDialog = BNDialog(context.getActivity())
                .enableBackKey(true)
                .setTitleText(UiUtils.getString(R.string.nsdk_string_rg_nav_title_tip))
                .setContentMessage(
                    if (NaviEnvUtil.isGpsDemo()) UiUtils.getString(R.string.nsdk_string_rg_nav_gps_demo_exit) else UiUtils.getString(
                        R.string.nsdk_string_rg_nav_yaw_exit
                    )
                )
                .setSecondBtnText(
                    UiUtils.getString(R.string.nsdk_string_rg_exit_check)
                )
                .setSecondBtnTextColorHighLight()
                .setOnSecondBtnClickListener { cancelRoutePlanning() }
                .setFirstBtnText(
                    UiUtils.getString(R.string.nsdk_string_rg_nav_dialog_cancel)
                )
                .setOnFirstBtnClickListener { BNRoutePlaner.getInstance().continueCalcRoute() }
            // Made non-cancelable, so only the two buttons close it.
            exitRouteDialog?.setCancelable(false)
            if (exitRouteDialog?.isShowing == true) {
                return
            }
            if (isActivityAlive()) {
                exitRouteDialog?.show()
            }
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(tag, e)
            }
        }
    }

    /**
     * A new dialog is built only when none is showing. On failure the field is cleared so the next
     * call starts fresh.
     */
    private fun showFirstTipDialog() {
        if (isActivityAlive() && firstTipDialog?.isShowing != true) {
            try {
                firstTipDialog = BNDialog(context.getActivity()).enableBackKey(true)
                    .setTitleText(UiUtils.getString(R.string.nsdk_string_rg_nav_title_tip))
                    .setContentMessage(UiUtils.getString(R.string.nsdk_string_rg_its_first_tip))
                    .setFirstBtnText(UiUtils.getString(R.string.nsdk_string_alert_iknown))
                    .setOnFirstBtnClickListener { dismissFirstTipDialog() }
                    .setSecondBtnEnabled(false)
                if (firstTipDialog?.isShowing != true) firstTipDialog?.show()
            } catch (e: Exception) {
                firstTipDialog = null
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException(tag, e)
                }
            }
        }

    }

    /**
     * Short-circuits on a null activity before the non-null assertion is reached.
     */
    private fun isActivityAlive(): Boolean {
        return context.getActivity() != null && !context.getActivity()?.isFinishing!!
    }

    /**
     * The field is cleared in every path, shown or not, so each showFirstTipDialog builds a new
     * instance.
     */
    private fun dismissFirstTipDialog() {
        try {
            if (firstTipDialog != null && isActivityAlive()) {
                if (firstTipDialog?.isShowing == true) {
                    firstTipDialog?.dismiss()
                }
            }
            firstTipDialog = null
        } catch (e: Exception) {
            firstTipDialog = null
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(tag, e)
            }

        }
    }

    /**
     * Hides the hint but keeps the instance for the next showVolumeHint.
     */
    private fun dismissVolumeHintDialog() {
        if (volumeHintDialog != null && isActivityAlive()) {
            volumeHintDialog?.dismiss()
        }
    }

    /**
     * Built once and reused until dismissGpsNotOpenDialog or an exception clears the field. Below
     * API level 29, the high-accuracy variant of the message is used when the location manager
     * reports that high-accuracy mode is needed.
     */
    private fun showGpsNotOpenDialog() {
        try {
            if (gpsNotOpenDialog == null && isActivityAlive()) {
                var content = UiUtils.getString(R.string.nsdk_string_rg_gps_not_open_and_set)

                if (android.os.Build.VERSION.SDK_INT < 29) {
                    val isHighHideGps: Boolean = BNLocationManager.getInstance().needHighAccuracyMode(context.getActivity())
                    if (isHighHideGps) {
                        content = UiUtils.getString(R.string.nsdk_string_rg_high_gps_not_open_and_set)
                    }
                }
                gpsNotOpenDialog = BNDialog(context.getActivity())
                    .setTitleText(UiUtils.getString(R.string.nsdk_string_rg_nav_title_tip))
                    .setContentMessage(content)
                    .setFirstBtnText(UiUtils.getString(R.string.nsdk_string_rg_alert_setting))
                    .setFirstBtnTextColorHighLight()
                    .setOnFirstBtnClickListener { openLocationSettingsRequest() }
                    .setSecondBtnText(UiUtils.getString(R.string.nsdk_string_rg_nav_dialog_cancel))
                    .setOnSecondBtnClickListener { showOpenGpsToast() }
            }
            // The show is repeated on a reused instance only if it is not already visible.
            if (isActivityAlive() && gpsNotOpenDialog?.isShowing != true) gpsNotOpenDialog?.show()
        } catch (e: Exception) {
            gpsNotOpenDialog = null
        }
    }

    /**
     * Clears the reference even when the activity is not alive, so the next show builds a new
     * dialog.
     */
    private fun dismissGpsNotOpenDialog() {
        try {
            if (gpsNotOpenDialog != null && isActivityAlive()) {
                if (gpsNotOpenDialog?.isShowing == true) {
                    gpsNotOpenDialog?.dismiss()
                }
            }
            gpsNotOpenDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A new instance replaces the field unless the current one is showing. Confirm opens the
     * power-save settings with request value 4101 through PowerSaveUtil.
     */
    private fun showPowerSaveDialog() {
        if (isActivityAlive() && powerSaveDialog?.isShowing != true) {
            powerSaveDialog = BNDialog(context.getActivity())
            powerSaveDialog?.setContentMessage(
                UiUtils.getString(R.string.nsdk_string_power_save_mode_dialog_content)
            )
            powerSaveDialog?.setFirstBtnText(
                UiUtils.getString(R.string.nsdk_string_power_save_mode_dialog_cancel)
            )
            powerSaveDialog?.setSecondBtnTextColorHighLight()
            powerSaveDialog?.setSecondBtnText(
                UiUtils.getString(R.string.nsdk_string_power_save_mode_dialog_ok)
            )
            powerSaveDialog?.setOnSecondBtnClickListener {
                PowerSaveUtil.openSettings(context.getActivity(), 4101)
            }
            try {
                if (isActivityAlive()) powerSaveDialog?.show()
            } catch (e: Exception) {
                LogUtil.e(tag, "dialog show failed because activity is NOT running!")
            }
        }
    }

    /**
     * The field is cleared only when the activity is alive; otherwise the old reference remains.
     */
    private fun dismissPowerSaveDialog() {
        if (powerSaveDialog != null && isActivityAlive()) {
            try {
                if (powerSaveDialog?.isShowing == true) {
                    powerSaveDialog?.dismiss()
                }
            } catch (e: Exception) {

            }
            powerSaveDialog = null
        }
    }

    /**
     * Rebuilt and shown without checking for an existing tip; handleFirstTunnelGuide's one-shot
     * flag keeps repeats rare. The dialog is given an auto-hide value of 10000.
     */
    private fun showTunnelTipDialog() {
        if (context.getActivity() == null) return
        if (context.getActivity()?.isFinishing == true) return
        try {
            tunnelTipDialog = BNImageTextDialog(context.getActivity()).enableBackKey(true)
                .setTopImageDrawable(UiUtils.getDrawable(R.drawable.nsdk_drawable_tunnel_tips_dialog))
                .setBottomImageDrawable(UiUtils.getDrawable(R.drawable.nsdk_drawable_image_text_btn_bottom_bg))
                .setTitleTextStyle(false)
                .setTitleText(UiUtils.getString(R.string.nsdk_string_rg_tunnel_tips_dialog_text_title))
                .setSecondBtnText(UiUtils.getString(R.string.nsdk_string_rg_tunnel_tips_dialog_confirm))
                .setSecondBtnChecked()
                .setAutoHideTime(10000)
            tunnelTipDialog?.show()
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                e.printStackTrace()
                LogUtil.printException(tag, e)
            }
        }
    }

    /**
     * Clears the field whenever a tip and an activity exist, even if the dismiss threw or was
     * skipped because the activity is finishing.
     */
    private fun dismissTunnelTipDialog() {

        if (tunnelTipDialog != null && context.getActivity() != null) {
            try {
                if (!context.getActivity()?.isFinishing!!) {
                    if (tunnelTipDialog?.isShowing == true) {
                        tunnelTipDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException(tag, e)
                }

            }
            tunnelTipDialog = null
        }
    }

    /**
     * Runs each dismiss in sequence. The day-night guide and the OSC dialog are not included and
     * are closed only through their own paths.
     */
    private fun hideAllDialogs() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "hideAllDialogs: ")
        }
        dismissFirstTipDialog()
        dismissTunnelTipDialog()
        dismissFloatOpenGuideDialog()
        dismissFloatPermissionDialog()
        dismissGpsNotOpenDialog()
        dismissPowerSaveDialog()
        dismissProgressDialog()
        dismissExitRouteDialog()
        dismissVolumeHintDialog()
        dismissVolumeDialog()
    }

    /**
     * Has no activity check. The field is always set to null, so the next exit request builds a
     * fresh dialog.
     */
    private fun dismissExitRouteDialog() {
        try {
            if (exitRouteDialog?.isShowing == true) {
                exitRouteDialog?.dismiss()
            }
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(tag, e)
            }

        }
        exitRouteDialog = null
    }

    /**
     * Keeps the instance so showLoadingDialog can reuse it; the field is cleared only when dismiss
     * throws.
     */
    private fun dismissProgressDialog() {
        try {
            if (progressDialog != null && isActivityAlive()) {
                progressDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            progressDialog = null
        }
    }

    private fun isVolumeDialogShowing(): Boolean {
        return volumeDialog?.isShowing ?: false
    }

    private fun isDayNightGuideShowing(): Boolean {
        return dayNightGuideDialog != null && dayNightGuideDialog?.isShowing == true
    }

    /**
     * Each check can veto the guide: the location and speed gate, dynamic UI, an explicitly saved
     * day-night mode key, a previous showing, and a running common tool. It passes only when the
     * current mode is 2; for example, mode 1 returns false.
     */
    private fun shouldShowDayNightGuide(): Boolean {
        if (!canShowDialog()) {
            return false
        }

        if (DynamicUiManager.getInstance().isDynamicUiShowing()) {
            return false
        }

        if (BNCommSettingManager.getInstance().containsKey("NAVI_MODE_DAY_AND_NIGHT")) {
            return false
        }

        val hasShow = BNCommSettingManager.getInstance().isDayNightGuideHasShowed
        if (hasShow) {
            return false
        }
        if (BNCommonTool.getInstance().isRunning()) {
            return false
        }

        return if (BNCommSettingManager.getInstance().naviDayAndNightMode != 2) {
            false
        } else {
            true
        }
    }

    /**
     * Marks the guide as shown right after show, so shouldShowDayNightGuide never offers it again.
     * The tunnel tip is closed first so the two never overlap.
     */
    private fun showDayNightGuide() {
        if (shouldShowDayNightGuide()) {
            if (context.getActivity() == null || context.getActivity()?.isFinishing == true) {
                return
            }

            val listener: BNImageCheckboxDialog.OnClickListener =
                object : BNImageCheckboxDialog.OnClickListener {
                    // When the guide auto-hides, the highlighted index is still applied: index 2
                    // stores mode 1 and any other index stores mode 2. The field is cleared
                    // without calling dismiss.
                    override fun onAutoHide(checkedIndex: Int) {
                        if (checkedIndex == 2) {
                            UserOpStatistic.getInstance().addOp(
                                "3.13.1.3", "2",
                                null, null
                            )
                            BNCommSettingManager.getInstance()
                                .setNaviDayAndNightMode(1)
                        } else {
                            UserOpStatistic.getInstance().addOp(
                                "3.13.1.3", "1",
                                null, null
                            )
                            BNCommSettingManager.getInstance()
                                .setNaviDayAndNightMode(2)
                        }
                        dayNightGuideDialog = null
                    }

                    // An explicit choice dismisses first and then stores the mode with the same
                    // mapping as auto-hide, under a separate statistic id.
                    override fun onItemChecked(checkedIndex: Int) {
                        dismissDayNightGuideDialog()
                        if (checkedIndex == 2) {
                            UserOpStatistic.getInstance().addOp(
                                "3.13.1.2", "2",
                                null, null
                            )
                            BNCommSettingManager.getInstance()
                                .setNaviDayAndNightMode(1)
                        } else {
                            UserOpStatistic.getInstance().addOp(
                                "3.13.1.2", "1",
                                null, null
                            )
                            BNCommSettingManager.getInstance()
                                .setNaviDayAndNightMode(2)
                        }
                    }
                }

            dismissTunnelTipDialog()

            dayNightGuideDialog = BNImageCheckboxDialog(context.getActivity(), false)
            dayNightGuideDialog!!.setBottomBackground(R.drawable.bnav_shape_drawable_round_b_white)
            dayNightGuideDialog!!.setTopImageDrawable(R.drawable.nsdk_drawable_day_night_guide_top)
            dayNightGuideDialog!!.setTitle(
                UiUtils.getString(R.string.nsdk_day_night_guide_title)
            )
            dayNightGuideDialog!!.setFirstItemMainText(
                UiUtils.getString(R.string.nsdk_day_night_guide_day_mian_title)
            )
            dayNightGuideDialog!!.setSecondItemMainText(
                UiUtils.getString(R.string.nsdk_day_night_guide_auto_main_title)
            )
            dayNightGuideDialog!!.setOnClickListener(listener)
            // The auto-hide value is 20000; expiry goes through onAutoHide above.
            dayNightGuideDialog!!.setAutoHideTime(20000)
            dayNightGuideDialog!!.show()

            BNCommSettingManager.getInstance().setDayNightGuideHasShow()

            UserOpStatistic.getInstance().addCount("3.13.1.1")
        }
    }

    /**
     * Public so code outside this component can close the guide. The finally block clears the
     * field even when the activity is finishing or dismiss throws.
     */
    fun dismissDayNightGuideDialog() {
        if (dayNightGuideDialog != null && context.getActivity() != null) {
            try {
                if (!context.getActivity()?.isFinishing!!) {
                    if (dayNightGuideDialog != null && dayNightGuideDialog?.isShowing == true) {
                        dayNightGuideDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException("hideDayNightGuideDialog", e)
                }
            } finally {
                dayNightGuideDialog = null
            }
        }
    }

    private fun isFloatOpenGuideShowing(): Boolean {
        return floatOpenGuideDialog != null && floatOpenGuideDialog?.isShowing == true
    }

    /**
     * Returns early only when an activity exists and is finishing. Accept goes through
     * showFloatSwitchDialog, and decline only records a statistic.
     */
    private fun showFloatOpenGuideDialog() {
        if (context.getActivity() != null && context.getActivity().isFinishing) {
            return
        }
        try {
            floatOpenGuideDialog =
                BNImageTextDialog(context.getActivity()).enableBackKey(true)
                    .setTopImageDrawable(UiUtils.getDrawable(R.drawable.nsdk_drawable_float_guid_dialog))
                    .setBottomImageDrawable(UiUtils.getDrawable(R.drawable.nsdk_drawable_image_text_btn_bottom_bg))
                    .setTitleText(UiUtils.getString(R.string.nsdk_string_rg_float_open_guide_title))
                    .setContentMessage(UiUtils.getString(R.string.nsdk_string_rg_float_open_guide_message))
                    .setFirstBtnText(UiUtils.getString(R.string.nsdk_string_rg_float_open_guide_text_no_use))
                    .setSecondBtnText(UiUtils.getString(R.string.nsdk_string_rg_float_open_guide_text_use))
                    .setSecondBtnChecked().setOnSecondBtnClickListener { showFloatSwitchDialog(this) }
                    .setOnFirstBtnClickListener {
                        UserOpStatistic.getInstance().addOp("3.x.7", "3", null, null)
                    }
            // The impression is recorded only after show succeeds, and the tunnel tip is then
            // closed so the guide is the only one visible.
            floatOpenGuideDialog?.show()
            UserOpStatistic.getInstance().addOp(
                "3.x.7", "1", null, null
            )
            dismissTunnelTipDialog()
        } catch (e: java.lang.Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(tag, e)
            }
        }
    }

    /**
     * Clears the field whenever a guide and an activity exist, regardless of whether dismiss ran.
     */
    private fun dismissFloatOpenGuideDialog() {
        if (floatOpenGuideDialog != null && context.getActivity() != null) {
            try {
                if (!context.getActivity().isFinishing) {
                    if (floatOpenGuideDialog != null && floatOpenGuideDialog?.isShowing == true) {
                        floatOpenGuideDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException(tag, e)
                }
            }
            floatOpenGuideDialog = null
        }
    }

    /**
     * Acts when the activity is null or not finishing. If the activity is finishing, the reference
     * is kept untouched.
     */
    private fun dismissFloatPermissionDialog() {
        if (floatPermissionDialog != null) {
            if (context.getActivity() == null || !context.getActivity().isFinishing) {
                try {
                    if (floatPermissionDialog != null && floatPermissionDialog?.isShowing == true) {
                        floatPermissionDialog?.dismiss()
                    }
                } catch (e: Exception) {

                }
                floatPermissionDialog = null
            }
        }
    }
}
