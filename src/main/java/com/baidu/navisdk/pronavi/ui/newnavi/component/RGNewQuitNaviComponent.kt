/*
 * Drives the exit button on the navigation bottom bar and the exit confirmation panels it opens. A
 * click on the button or its icon either opens a confirmation panel or, when the last scroll
 * status is not BOTTOM, asks QuitViewModel to close the detail view; cutScrollStatus holds that
 * status and decides which path a click takes. Observers on ExitBtnViewModel and QuitViewModel
 * push visibility, scroll and quit-visibility changes into the views, and execute lets other code
 * show, hide or query the button through numeric API ids. Confirming in a panel runs
 * clickQuitNavi, and the report button of the full panel also schedules QuitNavToH5Task so the
 * collected replenish details are saved.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import behavior.BehaviorRecorder
import com.baidu.navisdk.NavFeatureFlags
import com.baidu.navisdk.adapter.impl.LogHelper
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.behavrules.util.BehaviorUtils
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.config.ConfigManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.pronavi.hd.ApiHandler
import com.baidu.navisdk.model.datastruct.ScrollStatus
import com.baidu.navisdk.module.abtest.model.ABTestModel
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pronavi.data.vm.ExitBtnViewModel
import com.baidu.navisdk.pronavi.data.vm.QuitPanelViewModel
import com.baidu.navisdk.pronavi.data.vm.QuitViewModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.carlife.controller.CarLifeController
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetails
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.QuitNaviInterceptor
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.NotificationPanel
import com.baidu.navisdk.ui.routeguide.utils.DimenUtils
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.TimeFormatUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import com.baidu.navisdk.util.worker.lite.LiteWorker

/**
 * Registered as the click listener for the bar, button and icon in initExitBtn, and as ApiHandler
 * so execute can answer API requests.
 */
class RGNewQuitNaviComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context),
    ApiHandler,
    View.OnClickListener {
    private var rightLayout: View? = null
    private var quitBtn: TextView? = null
    private var quitIcon: ImageView? = null
    private var reportView: View? = null
    /**
     * Only its visibility is read: the quit view counts as showing when this is non-null and
     * VISIBLE, and hiding sets it GONE.
     */
    private var quitContainer: View? = null //退出之后容器
    /**
     * Starts at BOTTOM, so a click before any scroll update opens a quit panel.
     */
    private var cutScrollStatus = ScrollStatus.BOTTOM //仿车机进入全览或者详情界面
    /**
     * Last value passed to updateQuitView, replayed on configuration change so the icon, text size
     * and typeface are worked out again for the new orientation.
     */
    private var showQuite = true

    override fun getName(): String {
        return "RGNewQuitNaviComponent"
    }

    override fun getViewId(): Int {
        return R.id.bn_rg_bottombar_new_ll
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateQuitView(showQuite)
    }

    override fun onInitView() {
        super.onInitView()
        initExitBtn()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bnav_rg_bottombar_new_right_btn,
            R.id.bnav_rg_bottombar_new_right_icon -> {
                if (LogModule.PRO_NAV.isDebug()) LogModule.PRO_NAV.debug(tag, "rightBtnClick: cutScrollStatus = $cutScrollStatus")
                // At BOTTOM the click means quit: lite and car-lite modes get the plain panel from
                // showQuitDialog, while other modes get the report panel with a 10000 ms timeout
                // plus the virtual-human event; the panel-showing flag is set in both cases. Any
                // other status means the button shows close-detail text, so the click closes the
                // detail view instead.
                if (cutScrollStatus == ScrollStatus.BOTTOM) {
                    if (getUiContext().getNaviListener() != null) {
                        getUiContext().getNaviListener()!!.onQuitPressed()
                    }
                    if (NavFeatureFlags.isLiteMode() || NavFeatureFlags.isCarLiteMode()) {
                        showQuitDialog()
                    } else {
                        onNeedResetTimeOut(true)
                        sendVirtualHumanEvent()
                    }
                    getUiContext().getViewModel(QuitPanelViewModel::class.java)?.setQuitPanelShowing(true)
                } else {
                    getUiContext().getViewModel(QuitViewModel::class.java)?.setCloseDetail(true)
                }
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        // The scroll observer receives this same view model so it can read the current visibility
        // when the status returns to BOTTOM.
        getUiContext().getViewModel(ExitBtnViewModel::class.java)?.let {
            it.getVisibilityData().observe(this) { visibility -> setExitBtnVisibility(visibility) }
            it.getScrollStatusData().observe(this) { status -> onCutScrollChanged(status, it) }
        }
        getUiContext().getViewModel(QuitViewModel::class.java)?.let {
            it.getQuitShowData().observe(this) { quiteShow -> onQuitVisibleChanged(quiteShow) }
        }
    }

    override fun getDependentEvents(): Array<out String> {
        return arrayOf("bottom_eta_init")
    }

    override fun onBackPressed(): Boolean {
        // 退出界面显示时返回上一页销毁退出界面
        if (isQuitViewShowing()) {
            hideQuitView()
            // Returning true consumes the back press; false leaves it to the default handling.
            return true
        }
        return false
    }

    override fun onHide() {
        hideQuitView()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideQuitView()
    }

    /**
     * Answers requests by id: 7001 shows the exit bar, 7002 makes it INVISIBLE so it keeps its
     * space, 7004 returns this component as the result data, 7005 opens the report panel, and 7006
     * hides the quit view; unknown ids go to the base class.
     */
    override fun execute(api: ApiRequest): ApiResult? {
        return when (api.getApiId()) {
            7001 -> {
                rightLayout?.visibility = View.VISIBLE
                null
            }

            7002 -> {
                rightLayout?.visibility = View.INVISIBLE
                null
            }

            7004 -> {
                ApiResult.create().setData(this)
            }

            7005 -> {
                // The cast throws if the request carries no Boolean under need_reset_time_out.
                val needResetTimeOut: Boolean = api.get("need_reset_time_out") as Boolean
                onNeedResetTimeOut(needResetTimeOut)
                null
            }

            7006 -> {
                if (isQuitViewShowing()) {
                    hideQuitView()
                }
                null
            }

            else -> super.execute(api)
        }
    }

    /**
     * Also cancels the timeout started by onNeedResetTimeOut; onHide, onDestroy, back press,
     * quit-visibility changes and API 7006 all go through here.
     */
    private fun hideQuitView() {
        quitContainer?.visibility = View.GONE
        cancelTimeout()
    }

    private fun initExitBtn() {
        // Views are looked up under rootView; an id missing from the layout leaves its field null,
        // and the safe calls below then skip it.
        rightLayout =
            rootView.findViewById(
                R.id.bn_rg_bottombar_new_right_ly
            )
        if (LogModule.PRO_NAV.isDebug()) LogModule.PRO_NAV.debug(tag, "initExitBtn exitBtn width = ${rightLayout?.width} ")
        quitBtn = rootView.findViewById(R.id.bnav_rg_bottombar_new_right_btn)
        quitIcon = rootView.findViewById(R.id.bnav_rg_bottombar_new_right_icon)
        reportView = rootView.findViewById(R.id.add_report)
        rightLayout?.setOnClickListener(this)
        quitBtn?.setOnClickListener(this)
        quitIcon?.setOnClickListener(this)
        reportView?.setOnClickListener(this)
        CarLifeController.getInstance().setQuitView(quitBtn)
        // Custom configuration replaces the layout's button text with the exit string.
        if (ConfigManager.getInstance().isCustomConfig()) {
            quitBtn?.text = UiUtils.getString(
                R.string.nsdk_string_exit
            )
        }
    }

    private fun getQuitTypeface(): Typeface {
        // Bold only in car mode with orientation equal to 2; the same test picks the car text size
        // in updateQuitView.
        return if (isCarMode() && orientation == 2) {
            Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    /**
     * Always shows the report panel and records a show for statistic 3.7.5; only when the flag is
     * true is the timeout cancelled and started again at 10000 ms.
     */
    private fun onNeedResetTimeOut(needResetTimeOut: Boolean) {
        showReportDialog()
        if (needResetTimeOut) {
            cancelTimeout()
            startTimeout(10000)
        }
        UserOpStatistic.getInstance().recordShow("3.7.5")
    }

    private fun sendVirtualHumanEvent() {
        val logicContext: LogicContext = RouteGuideManager.getInstance().logicContext
        logicContext.sendServiceEvent("RGVirtualHumanService", 1, "1307")
    }

    private fun clickQuitNavi() {
        if (LogModule.PRO_NAV.isDebug()) LogModule.PRO_NAV.debug(tag, "clickQuitNavi: ")
        val subViewListener = getUiContext().getSubViewListener()
        // Without a sub-view listener nothing happens, so the AB test notice and the statistic and
        // behavior records are made only when the quit is actually forwarded.
        if (subViewListener != null) {
            subViewListener.onQuitNavi()
            ABTestModel.getInstance().onQuitNavi()
            UserOpStatistic.getInstance().add("3.7.5", "2")
            UserOpStatistic.getInstance().add("3.v.a", "1", "1", null)
            BehaviorRecorder.record("asr_e_c_quit_navi", BehaviorUtils.getEventParams())
        }
    }

    /**
     * Reads distance and time from the bundle filled by getRouteDrivingInfo; a missing or negative
     * entry counts as 0 and is shown as a dash placeholder in English or Chinese units depending
     * on custom config. For example, distance 1500 and time 600 give the traveled label,
     * formatDistance(1500) and formatTime(600), joined by single spaces.
     */
    private fun getDrivingInfoText(): String? {
        val bundle = Bundle()
        val routeDrivingInfo = BNRouteGuider.getInstance().getRouteDrivingInfo(bundle)
        val log = LogModule.PRO_NAV
        if (log.isDebug()) log.debug(tag, "getDrivingInfo: $routeDrivingInfo,$bundle")
        var drivingDistance = 0
        if (bundle.containsKey("distance")) {
            val distance = bundle.getLong("distance")
            if (distance >= 0L) {
                // toInt wraps values above Int.MAX_VALUE to a negative number, which then fails
                // the check below and makes the method return null.
                drivingDistance = distance.toInt()
            }
        }
        var drivingTime = 0L
        if (bundle.containsKey("time")) {
            val time = bundle.getLong("time")
            if (time >= 0L) {
                drivingTime = time
            }
        }
        if (log.isDebug()) log.debug(tag, "getDrivingInfo: drivingDistance = $drivingDistance, drivingTime = $drivingTime")
        // After the clamping above, only such a wrapped distance fails this check.
        if (drivingDistance >= 0 && drivingTime >= 0L) {
            val distanceText = if (drivingDistance > 0) {
                TimeFormatUtils.formatDistance(drivingDistance)
            } else if (ConfigManager.getInstance().isCustomConfig()) {
                "--m"
            } else {
                "--米"
            }
            val timeText = if (drivingTime > 0L) {
                TimeFormatUtils.formatTime(drivingTime)
            } else if (ConfigManager.getInstance().isCustomConfig()) {
                "--min"
            } else {
                "--分钟"
            }
            val info = String.format(
                "%s %s %s",
                UiUtils.getString(R.string.nsdk_string_browser_bottom_traveled),
                distanceText,
                timeText
            )
            if (log.isDebug()) log.debug(tag, "getDrivingInfo: $info")
            return info
        }
        if (log.isWarn()) log.warn(tag, "getDrivingInfo data not valid")
        return null
    }

    private fun showReportDialog() {
        // A null info text becomes an empty message; the panel is still shown.
        val text: CharSequence = getDrivingInfoText() ?: ""
        val report = if (ConfigManager.getInstance().isCustomConfig()) "Report" else "完善上报"
        // Panel 10086 auto-hides after 20000 ms; the extra report button gets a name only when
        // ReplenishDetails has entries, so with an empty list its name is null.
        RGControlManager.getInstance()
            .createPanel(10086)
            .setPriority(100)
            .setAutoHideTime(20 * 1000)
            .setTitle(
                UiUtils.getString(
                    R.string.nsdk_string_exit_if
                )
            )
            .setContentMsg(text)
            .setMsgType(2)
            .setCancelShowCD(false).setOkName(
                UiUtils.getString(
                    R.string.nsdk_string_exit
                )
            )
            .setExtraName(if (ReplenishDetails.list().isEmpty()) null else report)
            .setCancelName(UiUtils.getString(R.string.nsdk_string_negative))
            .enableExtraBtn()
            .setActionListener(object : NotificationPanel.PanelActionListener {
                override fun onShow() {
                }

                override fun onCancel() {
                    if (LogModule.PRO_NAV.isDebug()) LogModule.PRO_NAV.debug(
                        tag,
                        "onHideQuiteBtn: "
                    )
                    // Cancel and the close button below both reset the panel-showing flag set in
                    // onClick and record choice 1 for 3.7.5.
                    getUiContext().getViewModel(QuitPanelViewModel::class.java)?.setQuitPanelShowing(false)
                    UserOpStatistic.getInstance().add("3.7.5", "1")
                }

                override fun onConfirm() {
                    // Details are dropped before quitting here; only the extra button keeps them,
                    // for QuitNavToH5Task to save.
                    ReplenishDetails.clear()
                    clickQuitNavi()
                    CarLifeController.getInstance().onQuitConfirm()
                }

                override fun onExtraClick() {
                    clickQuitNavi()
                    // 退出导航后，延迟处理补充上报数据
                    LiteWorker.postDelayed(QuitNavToH5Task(), 2000)
                    // Vehicle type 1 is recorded as 2, and any other type as 1.
                    UserOpStatistic.getInstance()
                        .add(
                            "8.8.1.3",
                            VehicleManager.getInstance().getVehicleType().let {
                                if (it == 1) "2" else "1"
                            },
                            "2"
                        )
                }
            })
            .setCloseClickListener {
                getUiContext().getViewModel(QuitPanelViewModel::class.java)?.setQuitPanelShowing(false)
                UserOpStatistic.getInstance().add("3.7.5", "1")
            }
            .show()
        CarLifeController.getInstance().onQuitDialogShow()
    }

    private fun showQuitDialog() {
        if (QuitNaviInterceptor.isIntercepted() || !BNSettingManager.isQuitNaviEnable()) {
            return
        }
        // Panel 149 has the same title and buttons as the report panel but no message, no extra
        // button and no close listener; its cancel only resets the panel-showing flag and records
        // no statistic.
        RGControlManager.getInstance()
            .createPanel(149)
            .setTitle(
                UiUtils.getString(
                    R.string.nsdk_string_exit_if
                )
            )
            .setMsgType(2)
            .setOkName(
                UiUtils.getString(
                    R.string.nsdk_string_exit
                )
            )
            .setCancelName(UiUtils.getString(R.string.nsdk_string_negative))
            .setPriority(100)
            .setCancelShowCD(false)
            .setAutoHideTime(20000)
            .setActionListener(object : NotificationPanel.PanelActionListener {
                override fun onShow() {
                }

                override fun onCancel() {
                    getUiContext().getViewModel(QuitPanelViewModel::class.java)?.setQuitPanelShowing(false)
                }

                override fun onConfirm() {
                    ReplenishDetails.clear()
                    clickQuitNavi()
                    CarLifeController.getInstance().onQuitConfirm()
                }
            })
            .show()
    }

    private fun setExitBtnVisibility(viewVisibility: Int) {
        rightLayout?.visibility = viewVisibility
    }

    private fun isNormalQuitMode(): Boolean {
        // True unless in car mode with orientation 2; the quit icon is shown only in this mode.
        return !isCarMode() || orientation != 2
    }

    private fun isQuitViewShowing(): Boolean {
        return quitContainer?.visibility == View.VISIBLE
    }

    /**
     * False selects the pack icon, used while the button acts as close-detail; true selects the
     * exit icon.
     */
    private fun getQuitIconRes(showQuit: Boolean): Int {
        if (!showQuit)
            return R.drawable.bnav_bottom_new_right_pack
        return R.drawable.bnav_bottom_new_right_exit
    }

    /**
     * Called with true when the scroll status returns to BOTTOM, with false for other statuses,
     * and with the stored value on configuration change.
     */
    private fun updateQuitView(showQuit: Boolean) {
        if (LogModule.PRO_NAV.isDebug()) LogHelper.logBoolean("changeQuiteViewChange: isShowQuite = ", showQuit, LogModule.PRO_NAV, tag)
        this.showQuite = showQuit
        val icon = quitIcon
        if (icon != null) {
            if (isNormalQuitMode()) {
                icon.visibility = View.VISIBLE
                UiUtils.setImageResource(
                    icon,
                    getQuitIconRes(showQuit)
                )
            } else {
                icon.visibility = View.GONE
            }
        }
        if (quitBtn != null) {
            // The button is made visible on every call, whatever its earlier visibility.
            quitBtn?.visibility = View.VISIBLE
            if (!showQuit) {
                quitBtn?.text =
                    UiUtils.getString(
                        R.string.nsdk_string_close_detail
                    )
            } else {
                quitBtn?.text = UiUtils.getString(
                    R.string.nsdk_string_exit
                )
            }
            // Car mode with orientation 2 uses the car text size; every other case uses the 14dp
            // dimension, both applied in pixels.
            if (isCarMode() && orientation == 2) {
                quitBtn?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    DimenUtils.getDimension(
                        R.dimen.nsdk_rg_icar_eta_quite_txt_size
                    )
                )
            } else {
                quitBtn?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    DimenUtils.getDimension(
                        R.dimen.navi_dimens_14dp
                    )
                )
            }
            quitBtn?.typeface = getQuitTypeface()
        }
    }

    private fun onQuitVisibleChanged(quiteShow: Boolean?) {
        // Only an explicit false hides the view; null and true are ignored, and nothing happens if
        // the view is already hidden.
        if (quiteShow != null && !quiteShow && isQuitViewShowing()) {
            hideQuitView()
        }
    }

    private fun onCutScrollChanged(status: ScrollStatus?, vm: ExitBtnViewModel) {
        // A null status is ignored, so cutScrollStatus keeps its last value.
        if (status == null) {
            return
        }
        cutScrollStatus = status
        if (status == ScrollStatus.BOTTOM) {
            // Restores the visibility that the view model holds; the !! throws if that LiveData
            // has no value yet.
            rightLayout?.visibility = vm.getVisibilityData().value!!
            updateQuitView(true)
        } else {
            // Away from BOTTOM the bar is forced VISIBLE whatever the view model's visibility, any
            // open quit view is hidden, and the button switches to close-detail.
            rightLayout?.visibility = View.VISIBLE
            if (isQuitViewShowing()) {
                hideQuitView()
            }
            updateQuitView(false)
        }
    }

}
