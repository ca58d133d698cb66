/*
 * Lazily builds an RGBottomBarSettingsPage when an API request with code 5003 asks for it, then
 * drives it from NaviStatusViewModel and ArcRoadViewModel updates. Before that request, every
 * observer, resume and refresh call on the page is skipped through safe calls. Codes 5001 and 5002
 * toggle the root view's visibility, 5005 refreshes the page, and other codes go to the base
 * class.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.RGBottomBarSettingsPage
import com.baidu.navisdk.pronavi.data.vm.ArcRoadViewModel
import com.baidu.navisdk.pronavi.data.vm.NaviStatusViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext

/**
 * 底部设置面板 UI Component
 *
 * 封装 RGBottomBarSettingsPage，管理底部区域的面板行为。
 *
 * 消费 NaviStatusViewModel 和 ArcRoadViewModel 的状态数据，
 * 通过 handleApi 向外部暴露控制接口。
 */
class RGNewBottomComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {
    override fun onResume() {
        super.onResume()
        bottomSettingsPage?.resume()
    }

    /**
     * Stays null until getOrCreateSettingsPage runs; once set, it is reused for the component's
     * lifetime.
     */
    private var bottomSettingsPage: RGBottomBarSettingsPage? = null

    override fun componentName(): String = "RGNewBottomComponent"

    override fun containerId(): Int = R.id.bn_rg_bottombar_container

    override fun observeViewModels() {
        super.observeViewModels()

        context.getViewModel(NaviStatusViewModel::class.java)?.let { vm ->
            vm.panelToggleData().observe(this) { data ->
                data?.let {
                    // Null toggle values are ignored; true expands the page and false collapses
                    // it.
                    if (it) {
                        bottomSettingsPage?.expand()
                    } else {
                        bottomSettingsPage?.collapse()
                    }
                }
            }

            // Null values leave the page's enabled state unchanged.
            vm.panelEnabledData().observe(this) { data ->
                data?.let { bottomSettingsPage?.setEnabled(it) }
            }

            // true shows the page and false dismisses it; there is no null check here.
            vm.statusShowData().observe(this) { data ->
                if (data) bottomSettingsPage?.show() else bottomSettingsPage?.dismiss()
            }
        }

        context.getViewModel(ArcRoadViewModel::class.java)?.let { vm ->
            vm.modeData().observe(this) {
                // The emitted value is not read; full mode is recomputed from panelMode on each
                // emission, e.g. panelMode 1 gives true and 2 gives false.
                bottomSettingsPage?.setFullMode(panelMode != 2)
            }
        }
    }

    private fun getOrCreateSettingsPage(): RGBottomBarSettingsPage {
        if (bottomSettingsPage == null) {
            // The page is given this component as its last argument, along with the host, context,
            // panel state and panel controller.
            bottomSettingsPage = RGBottomBarSettingsPage(
                context.host,
                context,
                context.panelState,
                context.panelController,
                this
            )
        }
        return bottomSettingsPage ?: throw NullPointerException(
            "null cannot be cast to non-null type com.baidu.navisdk.module.newguide.settings.RGBottomBarSettingsPage"
        )
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        return when (api.code) {
            5001 -> {
                rootView.setVisibility(View.VISIBLE)
                null
            }

            5002 -> {
                rootView.setVisibility(View.GONE)
                null
            }

            5003 -> {
                // Every 5003 request returns the same cached page instance under key "resultA".
                ApiResult.obtain().put("resultA", getOrCreateSettingsPage())
            }

            5005 -> {
                // Does nothing if no 5003 request has created the page yet.
                bottomSettingsPage?.refresh()
                null
            }

            else -> super.handleApi(api)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

}
