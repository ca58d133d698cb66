/*
 * Turns tip data from the HUD view model into notification panels and keeps map and button state
 * in step with them. observeViewModels routes bluetooth tips to handleBluetoothTip and yellow tips
 * to handleYellowTip, which sends type 4 tips on to handleLocalLimitTip. A local-limit panel that
 * shows successfully posts a delayed show message, shows the route bubble, calls
 * ButtonCollectLogic.onShow and sets RGControlManager's isLocalLimitShowing flag. Both hide paths
 * reverse these steps only while that flag is true. The bluetooth tip registers a receiver for
 * adapter state changes that dismisses panel 129 once bluetooth is on, and onRelease unregisters
 * it.
 */
package com.baidu.navisdk.pronavi.ui.other

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View

import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.MessageBean
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.vm.HudViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.ButtonCollectLogic
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.control.RGTtsControl
import com.baidu.navisdk.ui.routeguide.control.indoorpark.BluetoothListenerReceiver
import com.baidu.navisdk.ui.routeguide.mapmode.subview.NotificationPanel
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteWorker
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipInfo
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipItem

class RGCommonComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    /**
     * Non-null only while a receiver is registered. registerBluetoothReceiver checks it to avoid
     * registering twice, and unregisterBluetoothReceiver clears it so a later tip can register
     * again.
     */
    private var bluetoothReceiver: BluetoothListenerReceiver? = null

    override fun getComponentName(): String = "RGCommonComponent"

    /**
     * Both observers are bound to this component through observe(this). If the view model lookup
     * returns null, that stream is simply not observed.
     */
    override fun observeViewModels() {
        super.observeViewModels()
        uiContext.getViewModel(HudViewModel::class.java)?.bluetoothTipLiveData()
            ?.observe(this) { handleBluetoothTip(it) }
        uiContext.getViewModel(HudViewModel::class.java)?.yellowTipLiveData()
            ?.observe(this) { handleYellowTip(it) }
    }

    /**
     * A switch to the North2D or Car3D path closes any local-limit panel through the same teardown
     * as the panel's own hide callbacks.
     */
    override fun onEvent(name: String?, path: String?, bundle: Bundle?) {
        super.onEvent(name, path, bundle)
        if (path == "North2D" || path == "Car3D") {
            hideLocalLimitNotification()
        }
    }

    /**
     * Unregisters the bluetooth receiver so it does not outlive the component, and dismisses panel
     * 129 if it is still up.
     */
    override fun onRelease() {
        super.onRelease()
        dismissBluetoothTip()
    }

    /**
     * Called on release, when tip data asks for a hide, and from the receiver callback when
     * bluetooth turns on.
     */
    private fun dismissBluetoothTip() {
        unregisterBluetoothReceiver()
        RGTtsControl.getInstance().dismiss(129)
    }

    /**
     * Posts the hide message right away, while the matching show message in postShowLocalLimitInfo
     * is delayed.
     */
    private fun hideLocalLimitInfo() {
        LiteWorker.postNow(HideLocalLimitTask("BNWorkerCenter-hideLocalLimitInfo"))
    }

    private fun hideLocalLimitNotification() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.e(
                tag,
                "hideLocalLimitNotification: panel_show = ${RGControlManager.getInstance().isLocalLimitShowing}"
            )
        }
        // Same teardown as handleLocalNotificationHide, including resetting the button
        // collection.
        if (RGControlManager.getInstance().isLocalLimitShowing) {
            // The flag is cleared before dismissing panel 145. If dismissing calls back into
            // handleLocalNotificationHide, that call finds the flag false and does nothing, so the
            // teardown runs once.
            RGControlManager.getInstance().isLocalLimitShowing = false
            RGTtsControl.getInstance().dismiss(145)
            hideLocalLimitInfo()
            setRouteBubbleShow(false)
            // ButtonCollectLogic.onHide runs as a LiteWorker task instead of inline, matching
            // handleLocalNotificationHide.
            LiteWorker.postNow(object : LiteTask("BNWorkerCenter-hideLocalLimitNotification") {
                override fun run() {
                    ButtonCollectLogic().onHide(context as RGUiContext)
                }
            })
        }
    }

    private fun registerBluetoothReceiver() {
        if (bluetoothReceiver == null) {
            // Hide the bluetooth tip once bluetooth gets switched on
            bluetoothReceiver = BluetoothListenerReceiver { isOpen ->
                if (isOpen) {
                    dismissBluetoothTip()
                }
            }
            val filter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            }
            // On API level 33 and above, the overload that takes an export flag is used and the
            // receiver is marked not exported. Older levels use the two-argument overload.
            if (Build.VERSION.SDK_INT >= 33) {
                uiContext.getAndroidContext()?.registerReceiver(bluetoothReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                uiContext.getAndroidContext()?.registerReceiver(bluetoothReceiver, filter)
            }
        }
    }

    private fun unregisterBluetoothReceiver() {
        // Does nothing when no receiver is registered, so calling it repeatedly, for example from
        // release after a bluetooth-on dismiss, is harmless.
        bluetoothReceiver?.let {
            uiContext.getAndroidContext().unregisterReceiver(it)
            bluetoothReceiver = null
        }
    }

    private fun postShowLocalLimitInfo() {
        // Sends the show message 300 ms after the panel appears, not at the moment it is shown.
        LiteWorker.post(ShowLocalLimitTask("BNWorkerCenter-showLocalLimitInfo"), 300L)
    }

    private fun setRouteBubbleShow(isShow: Boolean) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.e(tag, "setRouteBubbleShow --> isShow is $isShow")
        }
        // Toggles map element 6. Local-limit show passes true and both hide paths pass false.
        BNMapController.getInstance().setMapElementShow(6, isShow)
    }

    private fun handleYellowTip(yellowTip: YellowTipItem?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.e(tag, "handleYellowTip: $yellowTip")
        }
        // A null tip or a tip without info is ignored.
        val info = yellowTip?.info ?: return
        // Type 4 tips get the local-limit panel with its extra side effects instead of the plain
        // panel below.
        if (info.type == 4) {
            handleLocalLimitTip(info)
            return
        }
        // The config value is in seconds. For example, 8 becomes 8000 ms.
        val autoHideTime =
            CloudConfigManager.getInstance().config.commonPopWindowAutoHideSeconds * 1000
        // Prefers tipsBroadcast when it is non-empty. An empty string falls back to title, and
        // title may itself be null or empty.
        val text =
            if (info.tipsBroadcast != null && info.tipsBroadcast.isNotEmpty()) info.tipsBroadcast else info.title
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.e(
                tag,
                "handleYellowTip: autoHideTime= $autoHideTime, showPanel:${info.isShowPanel}, title:${info.title}, " +
                        "tipsBroadcast=${info.tipsBroadcast}, text=$text"
            )
        }
        // Shows only when the tip asks for a panel, there is text, and RGTtsControl allows panel
        // 145. consumeYellowTip is called only on this branch, so a tip that fails these checks is
        // not consumed here.
        if (info.isShowPanel && !text.isNullOrEmpty() &&
            RGTtsControl.getInstance().allowShow(145)
        ) {
            RGControlManager.getInstance().panel(145)
                .setContent(text)
                .setOffsetY(300)
                .setConfirmText("知道了")
                .setAutoHideTime(autoHideTime)
                .setCloseable(true)
                .setCancelable(true)
                .show()
            uiContext.getViewModel(HudViewModel::class.java)?.consumeYellowTip()
        }
    }

    /**
     * The reason is used only for logging. All five panel callbacks share this teardown, and the
     * flag check makes later calls no-ops.
     */
    private fun handleLocalNotificationHide(reason: String?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.e(tag, "handleLocalNotificationHide: reason = $reason")
        }
        if (RGControlManager.getInstance().isLocalLimitShowing) {
            RGControlManager.getInstance().isLocalLimitShowing = false
            RGTtsControl.getInstance().dismiss(145)
            hideLocalLimitInfo()
            setRouteBubbleShow(false)
            LiteWorker.postNow(object : LiteTask("BNWorkerCenter-handleLocalNotificationHide") {
                override fun run() {
                    ButtonCollectLogic().onHide(context as RGUiContext)
                }
            })
        }
    }

    /**
     * Uses the same text and timeout rules as handleYellowTip. The panel adds an icon and a
     * countdown, is not closeable, and routes every way of closing to handleLocalNotificationHide.
     */
    private fun handleLocalLimitTip(yellowTipInfo: YellowTipInfo) {
        val autoHideTime =
            CloudConfigManager.getInstance().config.commonPopWindowAutoHideSeconds * 1000
        val text =
            if (yellowTipInfo.tipsBroadcast != null && yellowTipInfo.tipsBroadcast.isNotEmpty()) yellowTipInfo.tipsBroadcast else yellowTipInfo.title
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.e(
                tag,
                "handleLocalLimitTip: autoHideTime= $autoHideTime, showPanel:${yellowTipInfo.isShowPanel}, title:" +
                        "${yellowTipInfo.title}, tipsBroadcast=${yellowTipInfo.tipsBroadcast}, text=$text"
            )
        }
        if (yellowTipInfo.isShowPanel && !text.isNullOrEmpty() &&
            RGTtsControl.getInstance().allowShow(145)
        ) {
            // show() returns whether the panel actually appeared. The side effects below depend on
            // that result.
            val result = RGControlManager.getInstance().panel(145)
                .setContent(text)
                .setOffsetY(300)
                .setShowIcon(true)
                .setShowCountdown(true)
                .setAutoHideTime(autoHideTime)
                .setConfirmText("知道了")
                .setCloseable(false)
                .setCancelable(true)
                .setActionListener(object : NotificationPanel.PanelActionListener {
                    override fun onAutoHide() {
                        handleLocalNotificationHide("auto_hide")
                    }
                    override fun onCancel() {
                        handleLocalNotificationHide("cancel")
                    }
                    override fun onConfirm() {
                        handleLocalNotificationHide("confirm")
                    }
                })
                .setViewHolder(View.OnClickListener { handleLocalNotificationHide("close_btn") })
                .setDismissCallback { handleLocalNotificationHide("dismiss") }
                .show()
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.e(tag, "handleLocalLimitTip: result = $result")
            }
            // The flag is set last, after the bubble and button state are switched on, so the hide
            // paths undo exactly this set.
            if (result) {
                UserOpStatistic.getInstance().record("11.0.19.1701")
                postShowLocalLimitInfo()
                setRouteBubbleShow(true)
                ButtonCollectLogic().onShow(context as RGUiContext)
                RGControlManager.getInstance().isLocalLimitShowing = true
            }
            // Unlike the side effects above, the tip is consumed even when show() returned false.
            uiContext.getViewModel(HudViewModel::class.java)?.consumeYellowTip()
        }
    }

    private fun handleBluetoothTip(bluetoothTipData: HudViewModel.BluetoothTipData?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.e(tag, "handleBlueToothTip: $bluetoothTipData")
        }
        // A null bluetoothTipData does not match this check, because null == false is false. It
        // goes on to the show path with a null message.
        if (bluetoothTipData?.isShow() == false) {
            dismissBluetoothTip()
            return
        }
        // An already visible bluetooth panel is left alone rather than rebuilt.
        if (RGTtsControl.getInstance().isShowing(129)) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.e(tag, "showOpenBluetoothNotification: is showed")
            }
            return
        }
        if (RGTtsControl.getInstance().allowShow(129)) {
            // The receiver is registered before the panel appears, so turning bluetooth on while
            // the panel is up dismisses it.
            registerBluetoothReceiver()
            RGControlManager.getInstance().panel(129)
                .setOffsetY(100)
                .setIcon(JarUtils.getResources().getDrawable(R.drawable.nsdk_notification_indoor_park_bluetooth_icon))
                .setContent(bluetoothTipData?.getMessage())
                .setStyle(2)
                .setAutoHideTime(20000)
                .setShowCountdown(false)
                .setCloseButton(false)
                .setConfirmText("去设置")
                .setCancelText("知道了")
                .setActionListener(object : NotificationPanel.PanelActionListener {
                    override fun onAutoHide() {

                    }

                    override fun onCancel() {

                    }

                    override fun onConfirm() {
                        // Only the confirm action does anything. Auto-hide and cancel leave the
                        // receiver registered until release or a hide tip.
                        RouteGuideUtils.openBluetoothSettings(uiContext.getAndroidContext())
                    }
                })
                .show()
            // Stores the show time in whole seconds. For example, 123456789 ms is stored as
            // 123456.
            BNSettingManager.putBluetoothDialogShowTime(System.currentTimeMillis() / 1000)
            return
        }
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.e(tag, "showOpenBluetoothNotification allowOperableNotificationShow return false!")
        }
    }

    /**
     * Posts MessageBean(6) to MessageCenter. It runs from hideLocalLimitInfo.
     */
    class HideLocalLimitTask(name: String) : LiteTask(name) {
        override fun run() {
            val message = MessageBean(6)
            MessageCenter.getInstance().post(message)
        }
    }

    /**
     * Posts MessageBean(4) to MessageCenter. It runs 300 ms after a successful local-limit show.
     */
    class ShowLocalLimitTask(name: String) : LiteTask(name) {
        override fun run() {
            val message = MessageBean(4)
            MessageCenter.getInstance().post(message)
        }
    }
}
