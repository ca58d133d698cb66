/*
 * In landscape, shows a popup under an anchor button that lists the multimap mode buttons
 * vertically when the fixed-button view model reports VISIBLE. The popup closes in several cases:
 * visibility turns off, the screen turns portrait, the component is destroyed, 10 seconds pass, or
 * a mode is picked. Every close goes through the popup's dismiss listener, which cancels the timer
 * and sets fixed-button visibility to GONE. Picking a mode switches the map mode and marks it
 * selected. The popup reads the button list's current value when it opens.
 */
package com.baidu.navisdk.pronavi.icar.ui.multimap

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.pronavi.data.vm.MultiMapViewModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MultiMapMode
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.data.ButtonData
import com.baidu.navisdk.pronavi.ui.buttoncollect.fixed.FixedButtonViewModel
import com.baidu.navisdk.pronavi.ui.buttoncollect.multimapswitch.MultiMapSwitchViewModel
import com.baidu.navisdk.pronavi.ui.buttoncollect.naviplay.RGNaviPlayView
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class RGICar2D3DBtnComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context),
    RGNaviPlayView.TimeOutListener {

    private var popupWindow: PopupWindow? = null

    // 按钮列表数据的观察者，回调为空实现
    private val observer: Observer<ArrayList<*>?> by lazy {
        Observer<ArrayList<*>?> { }
    }

    override fun getTag(): String {
        return "RGICar2D3DBtnComponent"
    }

    override fun prepareData() {
        super.prepareData()
        uiContext.getViewModel(FixedButtonViewModel::class.java)?.getVisibilityChange()?.observe(this) {
            onVisibilityChanged(it)
        }
        uiContext.getViewModel(MultiMapSwitchViewModel::class.java)?.getBtnDataList()?.observe(this, observer)
    }

    private fun onVisibilityChanged(value: Int?) {
        // A null value counts as hidden.
        if (value != null && value == View.VISIBLE) {
            // VISIBLE in portrait does nothing.
            if (preOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                showNaviPlay()
            }
        } else {
            dismissPopup()
        }
    }

    override fun onConfigChanged(newConfig: Configuration) {
        super.onConfigChanged(newConfig)
        if (preOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            dismissPopup()
        } else {
            // A missing view model or unset value counts as GONE.
            val visibility =
                uiContext.getViewModel(FixedButtonViewModel::class.java)?.getVisibility()?.value ?: View.GONE
            if (visibility == View.VISIBLE) {
                showNaviPlay()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissPopup()
    }

    private fun dismissPopup() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    private fun showNaviPlay() {
        // Stops a second popup from stacking on one already open.
        if (popupWindow?.isShowing == true) {
            return
        }
        val anchorView = getAnchorView()
        if (anchorView == null) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isOpen()) {
                logModule.e(logTag, "showNaviPlay: anchor view is null")
            }
            return
        }
        // A new view is built each time the popup opens, so it picks up the current list.
        val view = RGNaviPlayView(uiContext.applicationContext)
        val list = uiContext.getViewModel(MultiMapSwitchViewModel::class.java)?.getBtnDataList()?.value
        view.apply {
            orientation = LinearLayout.VERTICAL
            UiUtils.setBackgroundResource(this, R.drawable.bnav_rg_btn_new_transparency_bg)
            updateBg(list, 2)
            // Clicks and timeouts come back to this component through
            // RGNaviPlayView.TimeOutListener.
            setOnClickListener(this@RGICar2D3DBtnComponent)
        }
        val portBgPaddingRect = getPortBgPadding(R.drawable.bnav_rg_btn_new_transparency_bg)
        // icar 下列表竖排显示，高度不固定
        val listHeight = view.getListHeight(list?.size ?: 0) + portBgPaddingRect.top + portBgPaddingRect.bottom
        val width = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_land_btn_size)
        popupWindow = PopupWindow(
            view,
            width,
            listHeight, true
        )
        popupWindow?.isOutsideTouchable = true
        // This also runs on outside touches. Setting GONE calls onVisibilityChanged, which finds
        // the popup already closed and does nothing.
        popupWindow?.setOnDismissListener {
            cancelHideTimeOut()
            uiContext.getViewModel(FixedButtonViewModel::class.java)?.updateVisibility(View.GONE)
        }
        // The x offset centres the popup under the anchor: for an anchor 120 wide and a popup 80
        // wide, the offset is 20.
        popupWindow?.showAsDropDown(anchorView, (anchorView.width - width) / 2, 0)
        // Timeout in milliseconds; hideByTimeOut closes the popup.
        startHideTimeOut(10000)
    }

    private fun getPortBgPadding(drawableId: Int): Rect {
        val rect = Rect()
        // On failure the rect stays all zero, so no padding is added to the height.
        try {
            JarUtils.getResources().getDrawable(drawableId)?.getPadding(rect)
        } catch (e: Exception) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isOpen()) {
                logModule.e(logTag, "portBgPaddingRect exception: $e")
            }
        }
        return rect
    }

    private fun getAnchorView(): View? {
        // Returns null when the call gives no result; a non-null result that is not a View makes
        // the cast throw.
        return NewGuideSettings.callComponentApi(
            uiContext,
            "RGBucketGroupComponent",
            2020
        )?.getResult("resultA") as View?
    }

    override fun hideByTimeOut() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "hideByTimeOut: ")
        }
        dismissPopup()
    }

    override fun onClickMultiMapSwitchBtn(btnData: ButtonData, view: View) {
        val itemName = btnData.getItemName()
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "onClickMultiMapSwitchBtn: $btnData, $itemName")
        }
        // valueOf throws IllegalArgumentException if the item name matches no MultiMapMode
        // constant, and then neither the switch nor the dismiss happens.
        uiContext.getViewModel(MultiMapViewModel::class.java)?.switchMultiMap(MultiMapMode.valueOf(itemName))
        uiContext.getViewModel(MultiMapSwitchViewModel::class.java)?.updateSelected(MultiMapMode.valueOf(itemName))
        dismissPopup()
    }
}
