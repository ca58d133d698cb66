/*
 * Owns the voice panel and ASR view of this UI state group, creating the panel on first need and
 * driving it through show, hide, pause, resume and orientation changes. Both execute and
 * createContentView call ensurePanel first, so the panel exists before any command or content
 * request touches it. onShow also attaches one reused ASR view under the voice panel layout. A
 * separate VoiceCardView, returned from getViews, reports an artificial visible rectangle at the
 * bottom of the screen whose height depends on the current ASR state in RGJPanelViewModel.
 */
package com.baidu.navisdk.pronavi.jmode.ui.bottom

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.MapViewProvider
import com.baidu.navisdk.pronavi.jmode.asr.AsrState
import com.baidu.navisdk.pronavi.jmode.asr.view.RGVoiceAsrView
import com.baidu.navisdk.pronavi.jmode.panel.IRGJPanel
import com.baidu.navisdk.pronavi.jmode.panel.RGJPanelView
import com.baidu.navisdk.pronavi.jmode.panel.RGJPanelViewModel
import com.baidu.navisdk.pronavi.state.RGUiStateModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule

/**
 *
 * 面板容器
 * 处理了面板的容器视图，进行面板的初始化，显示/隐藏等操作
 */
class RGXDVoiceComponent(context: RGUiContext) : RGUiStateModuleGroup<RGUiContext>(context),
    MapViewProvider {

    /**
     * Guards panel creation in ensurePanel.
     */
    private val lock = Any()
    private var panelView: IRGJPanel? = null
    private var asrView: RGVoiceAsrView? = null

    /**
     * Created once, on first access from getViews, without thread synchronization.
     */
    private val lazyVoiceCard by lazy(LazyThreadSafetyMode.NONE) {
        VoiceCardView(context)
    }

    override fun getViewId() = R.id.bn_rg_xd_view

    override fun getComponentName(): String? {
        return "RGXDVoiceComponent"
    }

    override fun isOverlay(): Boolean {
        return false
    }

    override fun getViews(): Array<View> {
        return arrayOf(lazyVoiceCard)
    }

    /**
     * Checks before and after taking the lock so concurrent callers create and bind only one
     * panel; the new panel is bound to the context's panel config right away.
     */
    private fun ensurePanel() {
        if (panelView == null) {
            synchronized(lock) {
                if (panelView == null) {
                    panelView =
                        RGJPanelView(this, mContext.activity, context as RGUiContext).apply {
                            bind((this@RGXDVoiceComponent.context as RGUiContext).panelConfig)
                        }
                }
            }
        }
    }

    override fun execute(api: ApiRequest): ApiResult? {
        ensurePanel()
        return when (api.code) {
            1111 -> {
                panelView?.let { ((it as RGJPanelView).reset()) }
                null
            }

            1112 -> {
                val listener = api.getParam<View.OnClickListener>("close_click_listener")
                panelView?.let { (it as RGJPanelView).closeListener = listener }
                null
            }

            // Codes 2222 and 4444 both return their state under the key resultA; the value is null
            // when no panel exists.
            2222 -> {
                val panelState = panelView?.let { ((it as RGJPanelView).panelStateA) }
                ApiResult.obtain().put("resultA", panelState)
            }

            4444 -> {
                val panelState = panelView?.let { ((it as RGJPanelView).panelStateB) }
                ApiResult.obtain().put("resultA", panelState)
            }

            // Triggers the panel action only when the ASR state is ONLY_ACTION; any other state,
            // or a missing view model, does nothing.
            3333 -> {
                val viewModel = mContext?.getComponent(RGJPanelViewModel::class.java)
                val asrState = viewModel?.asrState?.value
                if (asrState == AsrState.ONLY_ACTION) {
                    panelView?.let { (it as RGJPanelView).triggerAction() }
                }
                null
            }

            else -> super.execute(api)
        }
    }

    /**
     * A null configuration is treated as portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        (panelView as RGJPanelView).orientation = newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT
    }

    override fun createContentView(orientation: Int, parent: View?): View? {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.log(logTag, "onContentViewCreate ")
        }
        // Ensures the panel before reading its content view, which is returned after the requested
        // orientation is applied.
        ensurePanel()
        (panelView as RGJPanelView).orientation = orientation
        return panelView!!.contentView
    }

    override fun onShow() {
        super.onShow()
        (panelView as RGJPanelView).orientation = mOrientation
        (panelView as RGJPanelView).show(mOrientation)
        // The ASR view is built once and reused across shows, with full width and wrapped height.
        if (asrView == null) {
            asrView = RGVoiceAsrView(this, mContext.activity, context as RGUiContext)
            asrView!!.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        (asrView!!.parent as? ViewGroup)?.removeView(asrView)
        // Detaching from any earlier parent just above is required, because adding a view that
        // still has a parent throws IllegalStateException.
        mRootView.findViewById<RelativeLayout>(R.id.bnav_rg_voice_panel_layout)
            .addView(asrView)
        asrView!!.visibility = View.VISIBLE
    }

    override fun onHide() {
        super.onHide()
        panelView?.hide()
    }

    override fun onPause() {
        super.onPause()
        panelView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        panelView?.onResume()
    }

    /**
     * Invisible view whose getGlobalVisibleRect reports a screen area chosen from the ASR state
     * rather than from its own layout.
     */
    @SuppressLint("ViewConstructor")
    class VoiceCardView(val uiContext: RGUiContext) : View(uiContext.context) {

        /**
         * Full-width band anchored to the screen bottom; if the dimension resolves to 468px on a
         * 2000px-high screen, top is 1532. Computed on first use and kept afterward.
         */
        private val asrRect by lazy(LazyThreadSafetyMode.NONE) {
            Rect().apply {
                left = 0
                right = uiContext.screenWidth
                bottom = uiContext.screenHeight
                top = bottom - UiUtils.getDimenPx(R.dimen.navi_dimens_156dp)
            }
        }

        /**
         * Same full-width bottom band, sized by navi_dimens_198dp instead, and also computed only
         * once.
         */
        private val notificationRect by lazy(LazyThreadSafetyMode.NONE) {
            Rect().apply {
                left = 0
                right = uiContext.screenWidth
                bottom = uiContext.screenHeight
                top = bottom - UiUtils.getDimenPx(R.dimen.navi_dimens_198dp)
            }
        }

        /**
         * Returns false only for a null rect; otherwise it always fills the rect and returns true,
         * ignoring globalOffset.
         */
        override fun getGlobalVisibleRect(visibleRect: Rect?, globalOffset: Point?): Boolean {
            if (visibleRect == null) return false
            val viewModel = uiContext.getComponent(RGJPanelViewModel::class.java)
            val asrState = viewModel?.asrState?.value
            // HOLDING, a null state and any unlisted state give an empty rect; SHOW_NOTIFICATION
            // uses the notification band; IN_ASR uses it only while showNotification is true,
            // otherwise the ASR band.
            val rect = when (asrState) {
                AsrState.HOLDING -> Rect()
                AsrState.SHOW_NOTIFICATION -> notificationRect
                AsrState.IN_ASR -> {
                    val notification = uiContext.getComponent(RGJPanelViewModel::class.java)
                        ?.showNotification?.value == true
                    if (notification) notificationRect else asrRect
                }

                else -> Rect()
            }
            visibleRect.set(rect)
            return true
        }

    }
}
