/*
 * Keeps the enlarged road map in step with screen orientation and turns repeated requests into a
 * prompt to switch the feature off. On init it observes the model's enlarge state. Each state
 * change and each configuration change ends in applyOrientation, which refreshes the map through
 * MapModeController only when the model reports it showing and the orientation is portrait. Each
 * 10001 request increments a counter; from the second request on, a two-button notification asks
 * to turn the feature off. Confirming clears the preference and shows a short tip. The companion
 * functions give outside callers a static way to reach the private showOpenTip and
 * reapplyOrientation.
 */
package com.baidu.navisdk.pronavi.ui.enlarge

import android.content.res.Configuration
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.RGEnlargeRoadMapModel
import com.baidu.navisdk.pronavi.icar.ui.multimap.RouteSwitchObserver
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGOperableNotificationView
import com.baidu.navisdk.ui.util.UiUtils

/**
 * 巨幅地图组件
 * 
 * 功能说明：
 * - 处理屏幕方向变化时的巨幅地图显示
 * - 显示巨幅地图相关提示和确认对话框
 * - 管理巨幅地图的连续请求计数
 */
class RGEnlargeRoadMapComponent(context: RGUiContext): RGUiComponent<RGUiContext>(context) {

    // 巨幅地图请求计数
    private var enlargeRequestCount = 0


    /**
     * 观察巨幅地图状态变化
     * 
     * 订阅巨幅地图模型的状态变化，在状态改变时重新应用方向配置
     */
    private fun observeEnlargeState() {
        // If the context has no enlarge model, nothing is observed, and orientation is then
        // reapplied only on configuration changes.
        uiContext.getModel(RGEnlargeRoadMapModel::class.java)?.let { model ->
            model.getEnlargeState().observe(this, RouteSwitchObserver(this, 19))
        }
    }



    private fun showCloseConfirmDialog(){
        // Notification 148 stays up for up to 20000 ms with confirm and cancel buttons. Cancel and
        // auto-hide do nothing, so the preference is kept unless the user confirms.
        RGControlManager.getInstance()
            .newOperableNotification(148)
            .setPriority(100)
            .setConfirmText(UiUtils.getString(R.string.nsdk_notification_confirm))
            .setCancelText(UiUtils.getString(R.string.nsdk_notification_cancle))
            .setListener(object : RGOperableNotificationView.PanelActionListener {
                override fun onCancelClick() {

                }

                override fun onAutoHide() {

                }
                override fun onConfirmClick() {
                    // The preference is turned off first, then the tip built in showOpenTip is
                    // shown through the companion helper.
                    BNCommSettingManager.getInstance().setPrefRealEnlargementNavi(false)
                    notifyOpenTip(this@RGEnlargeRoadMapComponent)
                }
            })
            .setContent(UiUtils.getString(R.string.nsdk_close_enlarge_view_content))
            .setButtonCount(2)
            .setDuration(20000)
            .show()
    }



    /**
     * 显示巨幅地图开启方式的提示
     * 
     * 通过RGControlManager显示提示消息
     */
    private fun showOpenTip(){
        // Notification 131 shows a success icon and the open-path title for 5000 ms at priority
        // 100.
        RGControlManager.getInstance().newCommonNotification(131)
            .setIcon(UiUtils.getDrawable(R.drawable.nsdk_notification_success))
            .setPriority(100)
            .setTitle(UiUtils.getString(R.string.nsdk_open_enlarge_view_path_tips))
            .setDuration(5000)
            .show()
    }

    /**
     * 组件初始化方法
     * 
     * 初始化巨幅地图状态观察
     */
    override fun onInit() {
        super.onInit()
        // 观察巨幅地图状态
        observeEnlargeState()
    }

    /**
     * 根据屏幕方向应用巨幅地图
     * 
     * @param state 巨幅地图状态
     */
    private fun reapplyOrientation(state: RGEnlargeRoadMapModel.EnlargeState) {
        // The state value is not read; the component's current orientation is used, so every model
        // change reruns the same portrait check.
        applyOrientation(orientation)
    }

    /**
     * 组件名称
     * 
     * @return 组件名称字符串
     */
    override fun getComponentName(): String {
        return "RGEnlargeRoadMapComponent"
    }

    /**
     * 配置变化处理方法
     * 
     * 处理屏幕方向变化，重新应用巨幅地图配置
     * 
     * @param config 配置变化信息
     */
    override fun onConfigurationChanged(config: Configuration?) {
        super.onConfigurationChanged(config)
        // A null config is treated as portrait, so it still triggers a refresh when the map is
        // showing.
        applyOrientation(config?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * 根据屏幕方向应用巨幅地图
     * 
     * 如果巨幅地图在展示且当前方向为竖屏，则刷新巨幅地图
     * 
     * @param orientation 屏幕方向（Configuration.ORIENTATION_PORTRAIT或Configuration.ORIENTATION_LANDSCAPE）
     */
    private fun applyOrientation(orientation: Int) {
        // Landscape does nothing here. For example, showing plus ORIENTATION_LANDSCAPE skips the
        // refresh, while showing plus ORIENTATION_PORTRAIT refreshes.
        if(isEnlargeEnabled()){
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                MapModeController.getInstance().refreshEnlargeRoadMap()
            }
        }
    }

    public fun isEnlargeEnabled(): Boolean {
        // Returns false when the model is absent, which also disables the refresh path.
        return uiContext.getModel(RGEnlargeRoadMapModel::class.java)?.isEnlargeShowing()?:false
    }

    /**
     * API请求处理方法
     * 
     * 处理巨幅地图相关API请求：
     * - 10001: 计数，第二次及以后弹出关闭巨幅地图的确认框
     * 
     * @param request API请求对象
     * @return API处理结果
     */
    override fun handleApi(request: ApiRequest): ApiResult? {
        return when (request.getApiId()) {
             10001 -> {

                 // The counter is private and never reset in this class. The first request makes
                 // it 1 and shows nothing; the second makes it 2 and shows the dialog, as does
                 // every request after that.
                 enlargeRequestCount ++
                if(enlargeRequestCount > 1){
                    showCloseConfirmDialog()
                }
                null
            }
            else -> super.handleApi(request)
        }
    }

    /**
     * Static entry points that forward to private members of the given instance.
     */
    companion object {

        /**
         * 通知巨幅地图开启提示（静态工具方法）
         * 
         * 供确认框监听器调用 [showOpenTip]。
         * 
         * @param component RGEnlargeRoadMapComponent 组件实例
         */
        @JvmStatic
        fun notifyOpenTip(component: RGEnlargeRoadMapComponent) {
            component.showOpenTip()
        }

        /**
         * 巨幅地图状态变化回调（静态工具方法）
         * 
         * 供 [RouteSwitchObserver] 调用，
         * 内部委托给 [reapplyOrientation] 进行屏幕方向配置更新。
         * 
         * @param component RGEnlargeRoadMapComponent 组件实例
         * @param state 巨幅地图状态
         */
        @JvmStatic
        fun onEnlargeChanged(component: RGEnlargeRoadMapComponent, state: RGEnlargeRoadMapModel.EnlargeState) {
            component.reapplyOrientation(state)
        }
    }
}
