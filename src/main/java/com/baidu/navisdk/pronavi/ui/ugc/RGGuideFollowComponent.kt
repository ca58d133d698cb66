/*
 * Hosts a NewGuideView and routes API actions and lifecycle callbacks to it. createFollowView
 * builds the view on its first call. After that, onApiCall actions 10001 to 10003 clear, hide or
 * update it, and visibility and configuration changes are forwarded. onDestroy releases it. Every
 * access goes through the nullable followGuide, so calls before creation or after destruction do
 * nothing.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.newguide.interfaces.NewGuideInterface
import com.baidu.navisdk.module.newguide.subviews.guides.NewGuideView
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.routeguide.model.RouteGuideFollowData
import com.baidu.navisdk.util.common.LogModule

class RGGuideFollowComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    override fun getComponentName(): String = "RGGuideFollowComponent"

    private var followGuide: NewGuideInterface? = null

    /**
     * The view is created only once and gets the passed view as parent only when that is a
     * ViewGroup. Null is returned, so no view is handed back to the caller.
     */
    override fun createFollowView(typeId: Int, view: View?): View? {
        super.createFollowView(typeId, view)
        if (followGuide == null) { // 创建实例
            followGuide = NewGuideView(
                context.getActivity(),
                if (view is ViewGroup) view else null, context.getNavMode()
            )
        }
        return null
    }

    override fun findContainerView(typeId: Int, view: View?): ViewGroup? {
        super.findContainerView(typeId, view)
        return if (view is ViewGroup) view else null
    }

    override fun onApiCall(api: ApiRequest): ApiResult? {
        return when (api.action) {
            10001 -> {
                clearGuideData()
                null
            }
            10002 -> {
                hideFollowGuide(api.getBoolean("paramA"))
                null
            }
            10003 -> {
                // A non-null param that is not RouteGuideFollowData makes this cast throw; a null
                // param is passed on as null.
                updateFollowGuideData(api.getParam("paramA") as RouteGuideFollowData?)
                null
            }
            else -> super.onApiCall(api)
        }
    }

    private fun updateFollowGuideData(followGuideData: RouteGuideFollowData?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print(tag, "updateFollowGuideData: $followGuideData")
        }
        followGuide?.updateData(followGuideData)
    }

    private fun hideFollowGuide(animation: Boolean) {
        // Hiding only happens while the guide is showing; the boolean picks an animated or an
        // immediate hide.
        if (followGuide != null && followGuide!!.isGuideShowing) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.print(tag, "隐藏经典诱导面板随后信息")
            }
            if (animation) {
                followGuide?.hideWithAnimation()
            } else {
                followGuide?.hide()
            }
        }
    }

    private fun clearGuideData() {
        followGuide?.clear(null)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        followGuide?.setVisible(isVisible)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Uses the base class's containerView and orientation rather than newConfig.
        followGuide?.updateLayout(containerView, orientation)
    }

    override fun onDestroy() {
        super.onDestroy()
        followGuide?.release()
        // Clearing the field turns later calls into no-ops, and a later createFollowView would
        // build a new view.
        followGuide = null
    }

    override fun isBackHandled(): Boolean = false
}
