/*
 * Drives a navigation full-view button whose icon, title, text colour and route-count badge follow
 * a MultiRouteViewModel. create stores a UI context and lifecycle owner weakly; attaching to a
 * window subscribes LiveData observers, and detaching removes them. Each observer updates the
 * isFull, isSearch or routeNum state, and the icon and title are then recomputed from that state.
 * A changed icon or title is swapped through an alpha fade whose listeners apply the new content,
 * while an unchanged one is set again directly. While searching outside full view, the icon is a
 * day or night animated image loaded with Glide.
 */
package com.baidu.navisdk.pronavi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.config.ConfigManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.util.NaviUtils
import com.baidu.navisdk.ui.alphaanim.AlphaAnimHelper
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.UiUtils
import com.baidu.navisdk.util.common.LogModule
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

/**
 * 全览按钮，支持加载检索路线动图
 */
class RGFullViewBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.drawable.bnav_rg_btn_new_transparency_bg,
) : RGImageTextBtn(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Full-view and search flags are written only by the observers. getBtnIcon, getBtnTitle and
     * getTitleColor check isFull first, so full view wins over search.
     */
    private var isFull = false
    private var isSearch = false
    /**
     * Last route count from the view model; the badge shows it only when it is above zero.
     */
    private var routeNum = 0
    /**
     * Animated search icons. setIcon picks one of the two with UiUtils.isDayMode each time the
     * -100 sentinel is set.
     */
    private val dayGifUrl =
        "https://lbsnavi.cdn.bcebos.com/base/online/20230406141653/route_exploring_day@3x.gif"
    private val nightGifUrl =
        "https://lbsnavi.cdn.bcebos.com/base/online/20230406164553/route_exploring_night@3x.gif"
    /**
     * Fade helpers built in inflateAndInitView and null until then; the listeners added in
     * initAnimationListeners perform the actual content swap.
     */
    private var iconAnimHelper: AlphaAnimHelper? = null
    private var textAnimHelper: AlphaAnimHelper? = null
    private var subscriptView: TextView? = null
    /**
     * Held weakly, so the button does not keep the UI context or owner reachable. Once either
     * reference is cleared, bindData does nothing.
     */
    private var uiContextRef: WeakReference<RGUiContext>? = null
    private var ownerRef: WeakReference<LifecycleOwner>? = null

    companion object {
        /**
         * Factory that stores the UI context and owner before the button can be attached to a
         * window. This order matters because onAttachedToWindow calls bindData, which needs both.
         */
        fun create(
            context: Context,
            iconResID: Int,
            textContent: CharSequence,
            id: Int,
            defStyleRes: Int,
            margin: Int,
            padding: Int,
            uiContext: RGUiContext?,
            owner: LifecycleOwner?,
            textColor: Int
        ): RGImageTextBtn {
            if (LogModule.PRO_NAV.isDebug()) {
                LogModule.PRO_NAV.e("RGFullViewBtn", "create RGFullViewBtn")
            }
            return RGFullViewBtn(context, defStyleRes = defStyleRes).apply {
                setUiContext(uiContext)
                setOwner(owner)
                orientation = HORIZONTAL
                createView(id, margin, padding)
                setTextContent(textContent)
                setIcon(iconResID)
                setTextColor(textColor)
            }
        }
    }

    /**
     * Observers are kept as fields so unBindData removes the same instances that bindData
     * registered.
     */
    private val fullStateObserver = Observer<Boolean> {
        onUpdateFullState(it)
    }
    private val routeNumObserver = Observer<Int> {
        onRouteNumChanged(it)
    }
    private val searchStateObserver = Observer<Int> {
        onUpdateSearchState(it)
    }
    private val resultContentObserver = Observer<String> {
        onResultContentChanged(it)
    }
    private val fixedBtnObserver = Observer<Boolean> {
    }

    /**
     * Helpers are created after findViewById because they wrap the icon and text views. Listeners
     * are added last, since the ?. calls would skip them while the helpers are still null.
     */
    override fun inflateAndInitView(context: Context) {
        isICar = NaviUtils.instance.isICar()
        refreshSkin()
        UiUtils.inflate(context, R.layout.nsdk_layout_rg_image_text_full_btn, this, true)
        icon = findViewById(R.id.bn_img_txt_btn_icon)
        text = findViewById(R.id.bn_img_txt_btn_text)
        subscriptView = findViewById(R.id.bn_img_txt_btn_subscript)
        iconAnimHelper = AlphaAnimHelper(this, icon)
        textAnimHelper = AlphaAnimHelper(this, text)
        initAnimationListeners()
    }

    private fun setUiContext(uiContext: RGUiContext?) {
        uiContextRef = WeakReference(uiContext)
    }

    private fun setOwner(owner: LifecycleOwner?) {
        ownerRef = WeakReference(owner)
    }

    /**
     * @return 当前全览按钮icon图标资源id
     * 1. 全览态->退出全览图标
     * 2. 退出全览态且非搜索态->展示全览图标
     * 3. 退出全览态且搜索态->返回 -100，由 setIcon 加载检索路线动图
     */
    private fun getBtnIcon(): Int {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e(
                "RGFullViewBtn",
                "getBtnIcon isFull = $isFull isSearch = $isSearch"
            )
        }
        // Example: isFull false and isSearch true give -100, which setIcon turns into the animated
        // image. isFull true returns the exit icon whatever isSearch is.
        return when {
            isFull -> {
                R.drawable.nsdk_drawable_common_ic_fullview_exit
            }
            isSearch -> {
                -100
            }
            else -> {
                R.drawable.nsdk_drawable_common_ic_fullview_mode
            }
        }
    }

    /**
     * @return 当前全览按钮文案
     * 1. 全览态->退出全览文案
     * 2. 退出全览态且搜索态->探测路线文案
     * 3. 其他->多路线结果文案，为空时展示全览文案
     */
    private fun getBtnTitle(): String {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e(
                "RGFullViewBtn",
                "getBtnTitle isFull = $isFull isSearch = $isSearch"
            )
        }
        return when {
            isFull -> {
                UiUtils.getString(R.string.nsdk_string_btn_over_view_exit)
            }
            isSearch -> {
                if (ConfigManager.getInstance().isOverseas()) {
                    "Searching"
                } else if (ConfigManager.getInstance().isOverseas()) {
                    "Detect"
                } else {
                    "探测路线"
                }
            }
            else -> {
                // The title is read through RouteGuideManager's UI context, not uiContextRef. A
                // null at any step, or an empty string, falls back to the plain full-view string.
                val btnTitle =
                    RouteGuideManager.getInstance()?.uiContext?.getViewModel(
                        MultiRouteViewModel::class.java
                    )?.resultRoutePCContent

                if (btnTitle.isNullOrEmpty()) {
                    UiUtils.getString(R.string.nsdk_string_btn_over_view)
                } else {
                    btnTitle
                }
            }
        }
    }

    /**
     * @return 当前全览按钮文案颜色
     * 1. 全览态->退出全览文案颜色
     * 2. 退出全览态且非搜索态->默认高亮色
     * 3. 退出全览态且搜索态->搜索高亮色
     */
    private fun getTitleColor(): Int {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e(
                "RGFullViewBtn",
                "getTitleColor isFull = $isFull isSearch = $isSearch"
            )
        }
        return when {
            isFull -> {
                R.color.nsdk_exit_full_view_btn_text_color
            }
            isSearch -> {
                R.color.nsdk_full_view_btn_search_text_color
            }
            else -> {
                R.color.nsdk_cl_text_h
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e("RGFullViewBtn", "onAttachedToWindow")
        }
        // Observers are active only between attach and detach, so state changes made while the
        // button is off-window are picked up when LiveData redelivers on the next bind.
        bindData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e("RGFullViewBtn", "onDetachedFromWindow")
        }
        unBindData()
    }

    override fun setIcon(iconResId: Int) {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e("RGFullViewBtn", "setIcon resID = $iconResId")
        }
        this.iconResId = iconResId
        // The sentinel is stored in iconResId too. Later comparisons with getBtnIcon therefore see
        // the animated icon as current and set it directly instead of starting a fade.
        if (iconResId == -100) {
            val url = if (UiUtils.isDayMode()) dayGifUrl else nightGifUrl
            // The route-search placeholder is shown while the image loads.
            Glide.with(this.context).asDrawable().load(url)
                .placeholder(R.drawable.nsdk_drawable_common_ic_route_search).into(icon)
        } else {
            UiUtils.setImage(icon, iconResId)
        }
    }

    override fun unBindData() {
        super.unBindData()
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e("RGFullViewBtn", "unBindData")
        }
        uiContextRef?.get()?.getViewModel(MultiRouteViewModel::class.java)?.let {
            it.fullState.removeObserver(fullStateObserver)
            it.routeNum.removeObserver(routeNumObserver)
            it.searchState.removeObserver(searchStateObserver)
            it.resultContentPC.removeObserver(resultContentObserver)
            it.fixedButtonState.removeObserver(fixedBtnObserver)
        }
    }

    override fun bindData() {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e("RGFullViewBtn", "bindData")
        }
        // Nothing is observed without an owner. With an owner, all five LiveData are observed
        // under its lifecycle.
        if (ownerRef?.get() != null) {
            uiContextRef?.get()?.getViewModel(MultiRouteViewModel::class.java)?.let {
                it.fullState.observe(ownerRef?.get()!!, fullStateObserver)
                it.routeNum.observe(ownerRef?.get()!!, routeNumObserver)
                it.searchState.observe(ownerRef?.get()!!, searchStateObserver)
                it.resultContentPC.observe(ownerRef?.get()!!, resultContentObserver)
                it.fixedButtonState.observe(ownerRef?.get()!!, fixedBtnObserver)
            }
        }
    }

    /**
     * The count is written even while the badge is hidden, so it is already current when
     * updateSubScriptVisibility shows it.
     */
    fun setSubScriptText(routeNum: Int) {
        subscriptView?.text = "$routeNum"
    }

    fun updateSubScriptVisibility() {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e(
                "RGFullViewBtn",
                "updateSubScriptVisibility isFull = $isFull isSearch = $isSearch preferRouteNum = $routeNum"
            )
        }
        // Example: isFull false, isSearch false and routeNum 2 show the badge. A routeNum of 0, or
        // either flag true, hides it with GONE.
        if (!isFull && !isSearch && routeNum > 0) {
            subscriptView?.visibility = View.VISIBLE
        } else {
            subscriptView?.visibility = View.GONE
        }
    }

    fun initAnimationListeners() {
        iconAnimHelper?.addAnimationFirstHalfListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.isDebug()) {
                    LogModule.PRO_NAV.e("RGFullViewBtn", "iconAnimationHelper show start")
                }
                // The new icon is applied at this start, with getBtnIcon read at that moment, so a
                // state change that arrives during the hide fade is still reflected.
                setIcon(getBtnIcon())
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        iconAnimHelper?.addAnimationEndListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.isDebug()) {
                    LogModule.PRO_NAV.e("RGFullViewBtn", "iconAnimationHelper hide start")
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                // When the hide fade ends, show() is started so the icon fades back in carrying
                // the new image.
                iconAnimHelper!!.show()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        textAnimHelper?.addAnimationFirstHalfListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.isDebug()) {
                    LogModule.PRO_NAV.e("RGFullViewBtn", "textAnimationHelper show start")
                }
                // Title and colour are both read from the current state here, so they always match
                // each other after the swap.
                setTextContent(getBtnTitle())
                setTextColor(getTitleColor())
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        textAnimHelper?.addAnimationEndListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.isDebug()) {
                    LogModule.PRO_NAV.e("RGFullViewBtn", "textAnimationHelper hide start")
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Same hand-off as for the icon: the end of the text hide fade starts show().
                textAnimHelper!!.show()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
    }

    private fun onUpdateFullState(isFull: Boolean) {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e("RGFullViewBtn", "onUpdateFullState to $isFull")
        }
        // The flag and badge change here, and the icon and text are re-checked against the new
        // state.
        this.isFull = isFull
        // Comparing against iconResId, the value setIcon last stored, chooses between a fade and a
        // direct set. Example: entering full view while the mode icon is shown differs, so hide()
        // starts and the exit icon arrives through the listener.
        if (getBtnIcon() != iconResId) {
            iconAnimHelper?.hide()
        } else {
            setIcon(getBtnIcon())
        }
        refreshTitle()
        // Called after the flag changes, because the badge is hidden whenever full view is on.
        updateSubScriptVisibility()
    }

    private fun onRouteNumChanged(num: Int) {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e("RGFullViewBtn", "RouteNum onChanged to $num")
        }
        // Stored before updateSubScriptVisibility, which reads the field rather than the argument.
        routeNum = num
        setSubScriptText(num)
        updateSubScriptVisibility()
    }

    private fun onUpdateSearchState(state: Int) {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e("RGFullViewBtn", "onUpdateSearchState to $state")
        }
        // Only 1 counts as searching; every other value clears the flag.
        if (state == 1) {
            isSearch = true
            // In full view the icon and title already follow isFull and do not change, so only the
            // badge needs updating.
            if (!isFull) {
                if (getBtnIcon() != iconResId) {
                    iconAnimHelper?.hide()
                } else {
                    setIcon(getBtnIcon())
                }
                refreshTitle()
            }
        } else {
            // On leaving search the icon and the title are re-checked.
            isSearch = false
            if (getBtnIcon() != iconResId) {
                iconAnimHelper?.hide()
            } else {
                setIcon(getBtnIcon())
            }
            refreshTitle()
        }
        updateSubScriptVisibility()
    }

    private fun onResultContentChanged(text: String) {
        if (LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.e("RGFullViewBtn", "ResultContent onChanged to $text")
        }
        // The passed text is only logged; refreshTitle recomputes the title from the view model
        // through getBtnTitle.
        refreshTitle()
    }

    /**
     * A different title is swapped through the text fade; an unchanged one is set straight away
     * with its colour.
     */
    private fun refreshTitle() {
        // The title shown is compared with the computed one.
        if (getBtnTitle() != text.text) {
            textAnimHelper?.hide()
        } else {
            setTextContent(getBtnTitle())
            setTextColor(getTitleColor())
        }
    }

}
